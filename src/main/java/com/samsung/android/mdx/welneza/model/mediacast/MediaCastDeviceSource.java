/*
 * Declares address-based cast queries, listing cast devices and checking support, castability and
 * active casting, plus an ItemInfo-based canCast check.
 */
package com.samsung.android.mdx.welneza.model.mediacast;

import java.util.List;

import app.mediaui.ItemInfo;

public interface MediaCastDeviceSource {
    public abstract List<ItemInfo> getCastDevices(String address);

    public abstract boolean isCastSupported(String address);

    public abstract boolean isCastable(String address);

    public abstract boolean isDeviceCasting(String address);

    public abstract boolean canCast(ItemInfo itemInfo);
}
