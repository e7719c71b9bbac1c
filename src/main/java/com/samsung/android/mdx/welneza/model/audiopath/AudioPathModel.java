/*
 * Declares a closeable audio-path model that is also a media event source. Outputs are listed as
 * ItemInfo and resolved to AudioOutput, and each can be enabled, prioritised, selected or
 * connected. ObservableBoolean getters expose loading and enabled state.
 */
package com.samsung.android.mdx.welneza.model.audiopath;

import androidx.databinding.ObservableBoolean;

import com.samsung.android.mdx.welneza.model.entity.AudioOutput;

import java.util.List;

import datasource.MediaEventSource;

import app.mediaui.ItemInfo;

public interface AudioPathModel extends datasource.CloseableDataSource, MediaEventSource {
    AudioOutput getOutput(ItemInfo itemInfo);

    List<ItemInfo> getOutputs();

    boolean isAudioPathActive();

    boolean isSupported();

    boolean isSwitching();

    void setEnabled(ItemInfo itemInfo, boolean enabled);

    void setPriority(ItemInfo itemInfo, int priority);

    void selectDevice(ItemInfo itemInfo);

    void connectDevice(ItemInfo itemInfo);

    void reset();

    ObservableBoolean getLoadingObservable();

    ObservableBoolean getEnabledObservable();
}
