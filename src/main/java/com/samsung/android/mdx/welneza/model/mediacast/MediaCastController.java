/*
 * Declares a closeable media-event source for casting: each call keyed by an ItemInfo starts or
 * stops a cast, checks connection and activity, sets volume or mute and returns the
 * ChromeCastDevice session, while updateCastEnabled switches casting as a whole and getCastRoutes
 * lists ItemInfo routes for an address.
 */
package com.samsung.android.mdx.welneza.model.mediacast;

import java.util.List;

import app.mediaui.ChromeCastDevice;
import app.mediaui.ItemInfo;

import datasource.CloseableDataSource;
import datasource.MediaEventSource;

public interface MediaCastController extends MediaEventSource, CloseableDataSource {
    public abstract void startCasting(ItemInfo itemInfo);

    public abstract boolean stopCasting(ItemInfo itemInfo);

    public abstract boolean isCastConnected(ItemInfo itemInfo);

    public abstract boolean isCastActive(ItemInfo itemInfo);

    public abstract void setCastVolume(ItemInfo itemInfo, int volume);

    public abstract void setCastMuted(ItemInfo itemInfo, boolean muted);

    public abstract ChromeCastDevice getCastSession(ItemInfo itemInfo);

    public abstract boolean updateCastEnabled(boolean enabled);

    public abstract List<ItemInfo> getCastRoutes(String address);
}
