package com.samsung.android.mdx.welneza.view;

/**
 * Holds three color resource ids, each set once when the class initializes.
 */
public abstract class ViewColorIds {
    public static final int colorIdFirst;
    public static final int colorIdSecond;
    public static final int colorIdThird;
    // The window's light status and navigation bar flags, read under these names.
    public static final int statusBarColor;
    public static final int navigationBarColor;

    static {
        colorIdFirst = 2131034115;
        colorIdSecond = 2131034122;
        colorIdThird = 2131034123;
        statusBarColor = colorIdSecond;
        navigationBarColor = colorIdThird;
    }
}
