/*
 * Declares audio-path state as a closeable media event source that is started, stopped and
 * refreshed. It answers per-device questions keyed by ItemInfo, such as ready, connected, selected
 * or switchable, and reports to AudioPathListener instances.
 */
package com.samsung.android.mdx.welneza.model.audiopath;

import java.util.List;

import datasource.MediaEventSource;

import app.mediaui.CastDevice;
import app.mediaui.ItemInfo;

public interface AudioPathState extends datasource.CloseableDataSource, MediaEventSource {

    /**
     * Callback set for change, attach, detach and reset events, registered and unregistered
     * through addListener and removeListener.
     */
    public interface AudioPathListener {
        void onChanged();

        void onAttached();

        void onDetached();

        void onReset();
    }

    void addListener(AudioPathListener audioPathListener);

    boolean canSwitch(ItemInfo deviceState);

    String getCurrentName();

    CastDevice getDeviceState(ItemInfo deviceState);

    List<ItemInfo> getDevices();

    boolean hasAudioPath();

    boolean isAvailable();

    boolean isDeviceActive(ItemInfo deviceState);

    boolean isDeviceReady(ItemInfo deviceState);

    boolean isDeviceConnected(ItemInfo deviceState);

    boolean isDeviceSelectable(ItemInfo deviceState);

    boolean isDeviceSelected(ItemInfo deviceState);

    boolean isEnabled();

    boolean isOutputSupported(ItemInfo deviceState);

    boolean isPlaying();

    boolean isRunning();

    void refresh();

    void removeListener(AudioPathListener audioPathListener);

    void start();

    void stop();
}
