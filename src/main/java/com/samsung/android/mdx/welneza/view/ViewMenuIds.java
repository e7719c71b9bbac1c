package com.samsung.android.mdx.welneza.view;

/**
 * Holds three menu resource ids, each set once when the class initializes.
 */
public abstract class ViewMenuIds {
    public static final int menuAboutPage;
    public static final int menuMedia;
    public static final int menuMediaSettings;

    static {
        menuAboutPage = 2131623936;
        menuMedia = 2131623937;
        menuMediaSettings = 2131623939;
    }
}
