package com.samsung.android.mdx.welneza.view;

/**
 * Holds two style resource ids, each set once when the class initializes.
 */
public abstract class ViewStyleIds {
    public static final int styleIdFirst;
    public static final int styleIdSecond;

    static {
        styleIdFirst = 2131951616;
        styleIdSecond = 2131951617;
    }
}
