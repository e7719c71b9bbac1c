/*
 * Holds one int id constant, assigned once when the class loads.
 */
package com.samsung.android.mdx.welneza.view;

public abstract class ViewLayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2130903040;
    }
}
