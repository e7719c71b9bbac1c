package com.samsung.android.mdx.welneza.service;

/**
 * String ids are assigned below in ascending order, whatever order the fields are declared in.
 */
public abstract class ServiceAttrIds {
    public static final int mtrlExceedMaxBadgeNumberSuffix;
    public static final int stateMirroring;
    public static final int mtrlPickerCancel;
    public static final int notificationChannelName;

    static {
        mtrlExceedMaxBadgeNumberSuffix = 2131755109;
        mtrlPickerCancel = 2131755110;
        notificationChannelName = 2131755151;
        stateMirroring = 2131755152;
    }
}
