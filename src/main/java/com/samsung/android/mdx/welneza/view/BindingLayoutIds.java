/*
 * Gives the data-binding layouts' resource ids names in this view package. Each field reads the
 * R.layout constant of the app package that has the same resource name, so the ids always equal
 * the app's own. LayoutIds and this package's R hold several of the same ids under other names, so
 * code comparing ids by value treats those names as one layout.
 */
package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Ids of the data-binding layouts, as DataBinderMapperImpl registers them.
 */
public final class BindingLayoutIds {
    /**
     * Same id as R.layout.toolbar in this package.
     */
    public static final int activity_collapsing_toolbar = R.layout.activity_collapsing_toolbar;
    /**
     * Same id as R.layout.frame_toolbar in this package.
     */
    public static final int activity_toolbar = R.layout.activity_toolbar;
    public static final int fragment_about_page = R.layout.fragment_about_page;
    /**
     * LayoutIds.layout_audio_output holds this same id.
     */
    public static final int fragment_cover = R.layout.fragment_cover;
    public static final int fragment_media = R.layout.fragment_media;
    public static final int fragment_open_source_licenses = R.layout.fragment_open_source_licenses;
    public static final int layout_about_page_bottom = R.layout.layout_about_page_bottom;
    public static final int layout_about_page_top = R.layout.layout_about_page_top;
    /**
     * Same id as LayoutIds.volumeControlLayout.
     */
    public static final int layout_audio_output_item = R.layout.layout_audio_output_item;
    public static final int layout_audio_output_sub_action = R.layout.layout_audio_output_sub_action;
    public static final int layout_audio_output_sub_display = R.layout.layout_audio_output_sub_display;
    public static final int layout_list_item_single_choice = R.layout.layout_list_item_single_choice;
    public static final int layout_media_card = R.layout.layout_media_card;
    public static final int layout_media_card_contents = R.layout.layout_media_card_contents;
    /**
     * Same id as R.layout.panel in this package.
     */
    public static final int layout_media_card_page = R.layout.layout_media_card_page;
    public static final int layout_media_card_wrap = R.layout.layout_media_card_wrap;
    public static final int layout_music_share = R.layout.layout_music_share;
    public static final int layout_music_share_item = R.layout.layout_music_share_item;
    public static final int layout_music_share_sub_text = R.layout.layout_music_share_sub_text;
    public static final int layout_music_share_sub_title = R.layout.layout_music_share_sub_title;
    public static final int layout_music_share_title = R.layout.layout_music_share_title;
    public static final int layout_window_media_page = R.layout.layout_window_media_page;
}
