/*
 * Holds one int id constant, assigned once when the class loads.
 */
package com.samsung.android.mdx.welneza.service;

public abstract class ServiceDimenIds {
    public static final int dimenId;

    static {
        dimenId = 2131165554;
    }
}
