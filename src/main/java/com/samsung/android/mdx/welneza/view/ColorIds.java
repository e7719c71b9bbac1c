/*
 * Names the app's R.color ids in the view package, one field copying each constant, so a value
 * changes only with the resource. Most names equal the resource name. The ...OnAlbumArt ids are
 * separate resources beside their plain counterparts (subtitle, sourceName), and the caller
 * decides which to use.
 */
package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Colour ids the screens read.
 */
public final class ColorIds {
    /**
     * activeColor and inactiveColor are two separate resources; nothing here ties them to a state,
     * so the caller picks one.
     */
    public static final int activeColor = R.color.activeColor;
    public static final int background = R.color.background;
    public static final int blurOverlayColor = R.color.blurOverlayColor;
    public static final int connectedTextColor = R.color.connectedTextColor;
    public static final int defaultBackgroundColor = R.color.defaultBackgroundColor;
    public static final int defaultTextColor = R.color.defaultTextColor;
    public static final int descriptionBackground = R.color.descriptionBackground;
    public static final int dimmedTextColor = R.color.dimmedTextColor;
    public static final int disconnectedTextColor = R.color.disconnectedTextColor;
    public static final int icon = R.color.icon;
    public static final int iconOnAlbumArt = R.color.iconOnAlbumArt;
    public static final int inactiveColor = R.color.inactiveColor;
    public static final int localTextColor = R.color.localTextColor;
    public static final int primaryText = R.color.primaryText;
    public static final int remoteTextColor = R.color.remoteTextColor;
    public static final int sourceName = R.color.sourceName;
    public static final int sourceNameOnAlbumArt = R.color.sourceNameOnAlbumArt;
    public static final int subtitle = R.color.subtitle;
    public static final int subtitleOnAlbumArt = R.color.subtitleOnAlbumArt;
    public static final int text = R.color.text;
    public static final int textColor = R.color.textColor;
    public static final int textColorHighContrast = R.color.textColorHighContrast;
    /**
     * The one name here that differs from its resource name: the field is camel case, the resource
     * is thumb_color_state_list.
     */
    public static final int thumbColorStateList = R.color.thumb_color_state_list;
    public static final int timeOnAlbumArt = R.color.timeOnAlbumArt;
    public static final int titleOnAlbumArt = R.color.titleOnAlbumArt;
    public static final int warningTextColor = R.color.warningTextColor;
}
