/*
 * Names the app's R.dimen ids in the view package under the resource names, one field per
 * resource. Several come in variants the caller chooses between: width and height fractions for
 * default, foldable phone and tablet, and margins with a Visible or WithTitle form.
 */
package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Dimension ids the screens read; the width and height fractions are float dimens.
 */
public final class DimenIds {
    public static final int controlIconMargin = R.dimen.controlIconMargin;
    /**
     * The three height fractions are distinct resources; the choice of default, foldable phone or
     * tablet is made where they are read.
     */
    public static final int heightFractionDefault = R.dimen.heightFractionDefault;
    public static final int heightFractionFoldablePhone = R.dimen.heightFractionFoldablePhone;
    public static final int heightFractionTablet = R.dimen.heightFractionTablet;
    public static final int mediaTextSize = R.dimen.mediaTextSize;
    public static final int prevIconTopMargin = R.dimen.prevIconTopMargin;
    public static final int rootMargin = R.dimen.rootMargin;
    /**
     * rootMargin and rootMarginVisible are separate ids.
     */
    public static final int rootMarginVisible = R.dimen.rootMarginVisible;
    public static final int subDisplayMargin = R.dimen.subDisplayMargin;
    public static final int subDisplayMarginVisible = R.dimen.subDisplayMarginVisible;
    public static final int subtitleMargin = R.dimen.subtitleMargin;
    public static final int subtitleMarginWithTitle = R.dimen.subtitleMarginWithTitle;
    public static final int textMargin = R.dimen.textMargin;
    public static final int textSize = R.dimen.textSize;
    public static final int toolbarMarginEnd = R.dimen.toolbarMarginEnd;
    public static final int widthFractionDefault = R.dimen.widthFractionDefault;
    public static final int widthFractionFoldablePhone = R.dimen.widthFractionFoldablePhone;
    public static final int widthFractionTablet = R.dimen.widthFractionTablet;
}
