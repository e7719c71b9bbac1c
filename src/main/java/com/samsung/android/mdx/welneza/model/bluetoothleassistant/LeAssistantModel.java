package com.samsung.android.mdx.welneza.model.bluetoothleassistant;

import androidx.databinding.ObservableBoolean;

import java.util.List;

import observable.Observable;

public interface LeAssistantModel extends datasource.CloseableDataSource {

    ObservableBoolean getEnabledObservable();

    List getDevices();

    Observable getState();

    boolean isReady();

    void refresh();
}
