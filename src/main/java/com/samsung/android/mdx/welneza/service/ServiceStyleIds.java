package com.samsung.android.mdx.welneza.service;

/**
 * Holds one style resource id, set in a static block and so read at run time.
 */
public abstract class ServiceStyleIds {
    public static final int themeWelnezaWindow;

    static {
        themeWelnezaWindow = 2131820556;
    }
}
