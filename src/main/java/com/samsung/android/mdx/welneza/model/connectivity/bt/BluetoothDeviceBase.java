/*
 * Declares an empty abstract class; subclasses gain only the shared type.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt;

public abstract class BluetoothDeviceBase {
}
