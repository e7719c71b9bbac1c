/*
 * Holds two int id constants, both assigned in the static initializer at class load.
 */
package com.samsung.android.mdx.welneza.service;

public abstract class ServiceIntegerIds {
    public static final int integerIdFirst;
    public static final int integerIdSecond;

    static {
        integerIdFirst = 2131623938;
        integerIdSecond = 2131623940;
    }
}
