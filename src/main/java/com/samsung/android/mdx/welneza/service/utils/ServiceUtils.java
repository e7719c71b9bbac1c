/*
 * Exposes one eagerly created instance; the class declares no other members.
 */
package com.samsung.android.mdx.welneza.service.utils;

public final class ServiceUtils {
    public static final ServiceUtils INSTANCE = new ServiceUtils();
}
