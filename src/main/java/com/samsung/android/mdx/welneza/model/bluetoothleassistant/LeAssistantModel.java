/*
 * Declares a closeable model exposing an observable enabled flag, a Bluetooth device list, an
 * RxJava state stream, a readiness check and refresh.
 */
package com.samsung.android.mdx.welneza.model.bluetoothleassistant;

import android.bluetooth.BluetoothDevice;

import androidx.databinding.ObservableBoolean;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface LeAssistantModel extends datasource.CloseableDataSource {

    ObservableBoolean getEnabledObservable();

    List<BluetoothDevice> getDevices();

    Observable<?> getState();

    boolean isReady();

    void refresh();
}
