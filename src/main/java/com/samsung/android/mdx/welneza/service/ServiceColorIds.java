/*
 * Holds one int id constant, assigned once when the class loads.
 */
package com.samsung.android.mdx.welneza.service;

public abstract class ServiceColorIds {
    public static final int colorId;

    static {
        colorId = 2131230830;
    }
}
