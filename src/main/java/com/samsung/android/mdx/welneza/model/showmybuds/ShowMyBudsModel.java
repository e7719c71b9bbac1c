package com.samsung.android.mdx.welneza.model.showmybuds;

import java.util.List;

import datasource.CloseableDataSource;
import datasource.MediaEventSource;
import app.mediaui.BudsAlwaysOutput;
import app.mediaui.ItemInfo;

/**
 * getDevices lists the nearby buds as items; toModel gives the row shown for one.
 */
public interface ShowMyBudsModel extends CloseableDataSource, MediaEventSource {
    List<ItemInfo> getDevices();
    BudsAlwaysOutput toModel(ItemInfo sharedObservable);

    void refresh();

    void reset();

    void update(ItemInfo itemInfo);
}
