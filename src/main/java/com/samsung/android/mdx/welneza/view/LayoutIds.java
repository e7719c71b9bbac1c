/*
 * Names the app's R.layout ids in the view package, mixing camel-case names the screens use with
 * resource-style names. Several fields hold the same id, so comparing ids by value treats them as
 * one layout.
 */
package com.samsung.android.mdx.welneza.view;

import com.samsung.android.mdx.welneza.R;

/**
 * Layout ids the screens inflate, under the names the code gives them. A data-binding layout has the
 * same id here as in BindingLayoutIds, so the mapper finds its binding.
 */
public final class LayoutIds {
    public static final int aboutPageBottom = R.layout.layout_about_page_bottom;
    public static final int aboutPageTop = R.layout.layout_about_page_top;
    /**
     * activity_cover, activity_test_settings and welneza are not in BindingLayoutIds.
     */
    public static final int activityCover = R.layout.activity_cover;
    public static final int activityTestSettings = R.layout.activity_test_settings;
    public static final int layoutAudioOutputSubAction = R.layout.layout_audio_output_sub_action;
    public static final int layoutAudioOutputSubDisplay = R.layout.layout_audio_output_sub_display;
    /**
     * Equals aboutPageBottom; layout_about_page_top below likewise equals aboutPageTop.
     */
    public static final int layout_about_page_bottom = R.layout.layout_about_page_bottom;
    public static final int layout_about_page_top = R.layout.layout_about_page_top;
    /**
     * Despite its name, this is the fragment_cover layout.
     */
    public static final int layout_audio_output = R.layout.fragment_cover;
    public static final int layout_media_card = R.layout.layout_media_card;
    public static final int layout_music_share = R.layout.layout_music_share;
    /**
     * Equals layout_media_card above.
     */
    public static final int mediaCard = R.layout.layout_media_card;
    public static final int mediaItem = R.layout.layout_media_card_wrap;
    public static final int musicShareItem = R.layout.layout_music_share_item;
    public static final int progressLayout = R.layout.layout_music_share_title;
    public static final int recyclerList = R.layout.fragment_media;
    public static final int scrollPage = R.layout.fragment_about_page;
    public static final int textItem = R.layout.layout_music_share_sub_text;
    public static final int textViewLayout = R.layout.layout_music_share_sub_title;
    /**
     * Reads layout_audio_output_item, the same id as BindingLayoutIds.layout_audio_output_item.
     */
    public static final int volumeControlLayout = R.layout.layout_audio_output_item;
    public static final int webView = R.layout.fragment_open_source_licenses;
    public static final int welneza = R.layout.welneza;
}
