/*
 * Declares a closeable media-event source for screen mirroring: it reports readiness, active
 * mirroring and the mirror-capable ItemInfo list, and per ItemInfo starts mirroring, toggles it,
 * sets its volume and returns its AudioOutput.
 */
package com.samsung.android.mdx.welneza.model.mirroring;

import com.samsung.android.mdx.welneza.model.entity.AudioOutput;

import java.util.List;

import datasource.CloseableDataSource;
import datasource.MediaEventSource;

import app.mediaui.ItemInfo;

public interface MirroringController extends CloseableDataSource, MediaEventSource {
    public abstract AudioOutput getAudioOutput(ItemInfo itemInfo);

    public abstract List<ItemInfo> getMirrorDevices();

    public abstract boolean isMirrorReady();

    public abstract boolean isMirroring();

    public abstract void setMirrorEnabled(ItemInfo itemInfo, boolean enabled);

    public abstract void setMirrorVolume(ItemInfo itemInfo, int volume);

    public abstract void startMirroring(ItemInfo itemInfo);
}
