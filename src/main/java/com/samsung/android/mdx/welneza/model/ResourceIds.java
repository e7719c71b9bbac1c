/*
 * Holds one fixed Android resource id as a compile-time int constant.
 */
package com.samsung.android.mdx.welneza.model;

public abstract class ResourceIds {
    public static final int RESOURCE_ID = 2131689473;
}
