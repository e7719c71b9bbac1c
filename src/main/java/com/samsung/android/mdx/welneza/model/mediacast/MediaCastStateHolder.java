/*
 * Exposes the cast state as a data-binding ObservableField and answers per-address and global
 * casting queries.
 */
package com.samsung.android.mdx.welneza.model.mediacast;

import androidx.databinding.ObservableField;

public interface MediaCastStateHolder {
    public abstract ObservableField<String> getCastState();

    public abstract boolean isCasting(String address);

    public abstract boolean isMediaCastEnabled();
}
