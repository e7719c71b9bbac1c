/*
 * Declares a closeable media-event source that starts a device disconnect from an ItemInfo, keeps
 * and extends the disconnected ItemInfo list, and reports whether a disconnect is pending.
 */
package com.samsung.android.mdx.welneza.model.disconnecteda2dp;

import java.util.List;

import datasource.CloseableDataSource;
import datasource.MediaEventSource;

import app.mediaui.DisconnectedDevice;
import app.mediaui.ItemInfo;

public interface A2dpDisconnectController extends CloseableDataSource, MediaEventSource {
    DisconnectedDevice startDisconnect(ItemInfo itemInfo);

    List<ItemInfo> getDisconnectedDevices();

    boolean isDisconnectPending();

    void addDisconnectedDevice(ItemInfo itemInfo);
}
