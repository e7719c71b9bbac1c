/*
 * Shared constants for buds scanning. BudsScanUtil reads the 0xFDDB service in SERVICE_UUID when a
 * scan record has no manufacturer data.
 */
package com.samsung.android.mdx.welneza.model.showmybuds;

import android.os.ParcelUuid;

public abstract class BudsConstants {
    public static final byte[] MASK_PREFIX = {-1, -1, Byte.MAX_VALUE, -1, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4};
    public static final byte[] PAIRING_PREFIX = {66, 9, 1, 2, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4};
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000fddb-0000-1000-8000-00805f9b34fb");
}
