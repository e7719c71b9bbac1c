package com.samsung.android.mdx.welneza.service;

import com.samsung.android.mdx.welneza.R;

/**
 * The window root's view that takes the window fragments.
 */
public final class ServiceIds {
    public static final int container = R.id.container;
}
