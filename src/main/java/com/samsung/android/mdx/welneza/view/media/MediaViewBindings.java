/*
 * Joins the dialog contract with the audio output layout's action listener and exposes observable
 * state for binding: three boolean flags, a field per media item and an observable per item info.
 */
package com.samsung.android.mdx.welneza.view.media;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.Observable;

import app.mediaui.ItemInfo;
import app.mediaui.MediaItem;

public interface MediaViewBindings extends MediaDialogContract, AudioOutputLayout.ActionListener {
    ObservableBoolean getVisibleFlag();

    ObservableBoolean getEnabledFlag();

    ObservableField getItemFlag(MediaItem mediaItem);

    ObservableBoolean getLoadingFlag();

    Observable getObservableState(ItemInfo itemInfo);
}
