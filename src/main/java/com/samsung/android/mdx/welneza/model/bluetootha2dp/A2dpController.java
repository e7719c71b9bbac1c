/*
 * Declares a closeable source that connects or finds a device by address, each returning an
 * ImageSource, and reports a device type.
 */
package com.samsung.android.mdx.welneza.model.bluetootha2dp;

import app.mediaui.ImageSource;

public interface A2dpController extends datasource.CloseableDataSource {
    ImageSource connectDevice(String address, boolean flag);

    ImageSource findDevice(String address, boolean flag);

    String getDeviceType(String address);
}
