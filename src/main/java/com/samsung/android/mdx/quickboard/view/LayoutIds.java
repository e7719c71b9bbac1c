/*
 * Republishes one layout resource id from the R class as a plain constant.
 */
package com.samsung.android.mdx.quickboard.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Widget layout of WinsetRadioButtonPreference.
 */
public final class LayoutIds {
    public static final int radioButtonPreference = R.layout.radio_button_preference;
}
