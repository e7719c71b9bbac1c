/*
 * Holds two int id constants, assigned once in the static initializer.
 */
package com.samsung.android.mdx.welneza.service;

public abstract class ServiceStringIds {
    public static final int stringIdFirst;
    public static final int stringIdSecond;

    static {
        stringIdFirst = 2131492901;
        stringIdSecond = 2131492912;
    }
}
