package com.samsung.android.mdx.welneza.service;

/**
 * Holds one layout resource id, set in a static block and so read at run time.
 */
public abstract class ServiceLayoutIds {
    public static final int layoutResId;

    static {
        layoutResId = 2131820556;
    }
}
