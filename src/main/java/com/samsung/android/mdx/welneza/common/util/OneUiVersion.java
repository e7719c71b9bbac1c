/*
 * Reads the system version property once, at class load, with 50100 as the default, and splits it
 * into decimal digit groups.
 */
package com.samsung.android.mdx.welneza.common.util;

import android.os.SemSystemProperties;

public final class OneUiVersion {
    public static final OneUiVersion INSTANCE = new OneUiVersion();
    public static final int ONE_UI_VERSION = SemSystemProperties.getInt("ro.build.version.oneui", 50100);
    /**
     * Minor and patch each take two decimal digits, so 50100 splits into 5, 1 and 0.
     */
    public static final int MAJOR = ONE_UI_VERSION / 10000;
    public static final int MINOR = (ONE_UI_VERSION % 10000) / 100;
    public static final int PATCH = ONE_UI_VERSION % 100;

    public static int getVersion() {
        return ONE_UI_VERSION;
    }

    @Override
    public String toString() {
        return String.valueOf(ONE_UI_VERSION);
    }
}
