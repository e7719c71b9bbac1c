package com.samsung.android.mdx.welneza.service;

/**
 * Attribute ids are assigned below in ascending order, whatever order the fields are declared in.
 */
public abstract class ServiceAttrIds {
    public static final int attrIdFirst;
    public static final int attrIdFourth;
    public static final int attrIdSecond;
    public static final int attrIdThird;

    static {
        attrIdFirst = 2131755109;
        attrIdSecond = 2131755110;
        attrIdThird = 2131755151;
        attrIdFourth = 2131755152;
    }
}
