package com.samsung.android.mdx.welneza.model.showmybuds;

import java.util.List;

import datasource.CloseableDataSource;
import datasource.MediaEventSource;
import app.mediaui.BudsAlwaysOutput;
import app.mediaui.ItemInfo;

/**
 * getDevices returns a raw List, so callers cast elements themselves.
 */
public interface ShowMyBudsModel extends CloseableDataSource, MediaEventSource {
    List getDevices();
    BudsAlwaysOutput toModel(ItemInfo sharedObservable);

    void refresh();

    void reset();

    void update(ItemInfo itemInfo);
}
