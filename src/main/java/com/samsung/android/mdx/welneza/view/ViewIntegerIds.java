package com.samsung.android.mdx.welneza.view;

/**
 * Holds two integer resource ids, each set once when the class initializes.
 */
public abstract class ViewIntegerIds {
    public static final int integerIdFirst;
    public static final int integerIdSecond;

    static {
        integerIdFirst = 2131821000;
        integerIdSecond = 2131821209;
    }
}
