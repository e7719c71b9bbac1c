package com.samsung.android.mdx.welneza.view;

/**
 * Holds three string resource ids, each set once when the class initializes.
 */
public abstract class ViewStringIds {
    public static final int stringIdFirst;
    public static final int stringIdSecond;
    public static final int stringIdThird;

    static {
        stringIdFirst = 2131623936;
        stringIdSecond = 2131623937;
        stringIdThird = 2131623939;
    }
}
