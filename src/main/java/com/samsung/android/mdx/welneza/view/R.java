package com.samsung.android.mdx.welneza.view;

/**
 * The few resource ids the bindings and the music share dialog take from this package, under the
 * names they use (layout.toolbar is activity_collapsing_toolbar, layout.frame_toolbar is
 * activity_toolbar, layout.panel is layout_media_card_page).
 */
public final class R {
    public static final class bool {
        public static final int media_content_playing = com.samsung.android.mdx.welneza.R.bool.media_content_playing;
    }

    public static final class dimen {
        public static final int audio_output_padding = com.samsung.android.mdx.welneza.R.dimen.audio_output_padding;
        public static final int media_card_padding = com.samsung.android.mdx.welneza.R.dimen.media_card_padding;
    }

    public static final class drawable {
        public static final int audio_output_item = com.samsung.android.mdx.welneza.R.drawable.audio_output_item;
    }

    public static final class id {
        public static final int appBar = com.samsung.android.mdx.welneza.R.id.appBar;
        public static final int audio_output_layout = com.samsung.android.mdx.welneza.R.id.audio_output_layout;
        public static final int backButton = com.samsung.android.mdx.welneza.R.id.backButton;
        public static final int divider_view = com.samsung.android.mdx.welneza.R.id.divider_view;
        public static final int frameLayout = com.samsung.android.mdx.welneza.R.id.frameLayout;
        public static final int toolbar = com.samsung.android.mdx.welneza.R.id.toolbar;
    }

    public static final class layout {
        public static final int frame_toolbar = com.samsung.android.mdx.welneza.R.layout.activity_toolbar;
        public static final int layout_media_card_contents = com.samsung.android.mdx.welneza.R.layout.layout_media_card_contents;
        public static final int panel = com.samsung.android.mdx.welneza.R.layout.layout_media_card_page;
        public static final int toolbar = com.samsung.android.mdx.welneza.R.layout.activity_collapsing_toolbar;
    }

    public static final class string {
        public static final int cancel = com.samsung.android.mdx.welneza.R.string.cancel;
        public static final int music_share_bluetooth_off = com.samsung.android.mdx.welneza.R.string.music_share_bluetooth_off;
        public static final int music_share_description_first = com.samsung.android.mdx.welneza.R.string.music_share_description_first;
        public static final int music_share_description_second = com.samsung.android.mdx.welneza.R.string.music_share_description_second;
        public static final int scan = com.samsung.android.mdx.welneza.R.string.scan;
        public static final int stop = com.samsung.android.mdx.welneza.R.string.stop;
    }

    public static final class style {
        public static final int OverlayAlertDialogTheme = com.samsung.android.mdx.welneza.R.style.OverlayAlertDialogTheme;
    }
}
