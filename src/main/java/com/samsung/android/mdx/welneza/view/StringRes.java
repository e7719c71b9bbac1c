package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * String id of the device icon's fallback description.
 */
public final class StringRes {
    public static final int AW_TITLE_DPS = R.string.AW_TITLE_DPS;
}
