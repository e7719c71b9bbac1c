package com.samsung.android.mdx.welneza.view;

/**
 * Holds two xml resource ids, each set once when the class initializes.
 */
public abstract class ViewXmlIds {
    public static final int preferencesCastSetting;
    public static final int preferencesSetting;

    static {
        preferencesCastSetting = 2131951616;
        preferencesSetting = 2131951617;
    }
}
