/*
 * Names the app's R.drawable ids in the view package; unlike most id holders here, the field names
 * differ from the resource names (icPlay is ic_media_play).
 */
package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Drawable ids the media controls, output rows and music share list read.
 */
public final class DrawableIds {
    /**
     * defaultIcon and icon are two resources, media_card_default_icon and media_card_icon.
     */
    public static final int defaultIcon = R.drawable.media_card_default_icon;
    public static final int icFastForward = R.drawable.ic_media_fast_forward;
    public static final int icPause = R.drawable.ic_media_pause;
    public static final int icPlay = R.drawable.ic_media_play;
    public static final int icRewind = R.drawable.ic_media_rewind;
    public static final int icSkipNext = R.drawable.ic_media_skip_next;
    public static final int icSkipPrevious = R.drawable.ic_media_skip_previous;
    public static final int icon = R.drawable.media_card_icon;
    public static final int itemBackground = R.drawable.audio_output_item_background;
    /**
     * A separate resource from itemBackground; which background a row uses is chosen where it is
     * read.
     */
    public static final int itemBackground3dSurface = R.drawable.audio_output_item_background_3d_surface;
    public static final int scrollShadow = R.drawable.music_share_scroll_shadow;
    public static final int seekBarDrawable = R.drawable.media_seek_bar;
    public static final int seekBarThumb = R.drawable.media_seek_bar_thumb;
}
