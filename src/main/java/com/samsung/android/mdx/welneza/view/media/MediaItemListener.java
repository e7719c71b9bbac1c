/*
 * Adds four media item events to the dialog contract: item clicks with a delay, menu clicks on an
 * anchor view, item-view clicks and renames.
 */
package com.samsung.android.mdx.welneza.view.media;

import android.view.View;

import app.mediaui.MediaItem;

public interface MediaItemListener extends MediaDialogContract {
    void onItemClick(MediaItem item, long dismissDelay);

    void onMenuClick(View anchorView);

    void onItemViewClick(View anchorView, MediaItem item, long delay);

    void onItemRenamed(MediaItem item, String name);

}
