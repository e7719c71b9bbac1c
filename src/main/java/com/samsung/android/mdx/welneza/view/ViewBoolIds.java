package com.samsung.android.mdx.welneza.view;

/**
 * Holds three bool resource ids, each set once when the class initializes.
 */
public abstract class ViewBoolIds {
    public static final int isTablet;
    public static final int lightStatusBar;
    public static final int lightNavigationBar;
    // The window's light status and navigation bar flags, read under these names.
    public static final int statusBarColor;
    public static final int navigationBarColor;

    static {
        isTablet = 2131034115;
        lightStatusBar = 2131034122;
        lightNavigationBar = 2131034123;
        statusBarColor = lightStatusBar;
        navigationBarColor = lightNavigationBar;
    }
}
