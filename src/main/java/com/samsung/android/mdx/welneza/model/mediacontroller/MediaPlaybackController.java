/*
 * Declares a closeable media-event source that returns the playback queue as MediaItem values and
 * moves a given item to a position through seekTo or setPlaybackPosition.
 */
package com.samsung.android.mdx.welneza.model.mediacontroller;

import java.util.List;

import datasource.CloseableDataSource;
import datasource.MediaEventSource;

import app.mediaui.MediaItem;

public interface MediaPlaybackController extends CloseableDataSource, MediaEventSource {
    public abstract List<MediaItem> getPlaybackQueue();

    public abstract void seekTo(MediaItem mediaItem, long position);

    public abstract void setPlaybackPosition(MediaItem mediaItem, long position);
}
