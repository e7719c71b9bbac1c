/*
 * Declares a closeable source that maps a device address to a type name, checks support by name
 * and reports scanning.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt;

import datasource.CloseableDataSource;

public interface BluetoothPolicyController extends CloseableDataSource {
    public abstract String getDeviceTypeName(String address);

    public abstract boolean isDeviceSupported(String name);

    public abstract boolean isScanning();
}
