package com.samsung.android.mdx.quickboard.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Padding of a preference row's widget frame.
 */
public final class DimenIds {
    public static final int widgetFramePadding = R.dimen.widgetFramePadding;
}
