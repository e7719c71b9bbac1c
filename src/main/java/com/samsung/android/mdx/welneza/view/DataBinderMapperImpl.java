/*
 * Resolves the view module's 22 data-bound layouts to their generated binding classes. Two static
 * tables drive it. layoutIds turns a layout id into a binder index from 1 to 22, and getDataBinder
 * switches on that index. LayoutTagIds turns a root view's tag string back into a layout id for
 * getLayoutId. getDataBinder checks the root's tag against the exact expected string before it
 * builds a binding, so the tag table, the index table and the switch cases must all name the same
 * layouts. collectDependencies returns the mappers of the modules this one depends on.
 */
package com.samsung.android.mdx.welneza.view;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.welneza.databinding.AboutPageBinding;
import app.welneza.databinding.AboutPageBindingImpl;
import app.welneza.databinding.AudioHeaderBinding;
import app.welneza.databinding.AudioOutputBindingImpl;
import app.welneza.databinding.VolumeControlBindingImpl;
import app.welneza.databinding.AudioOutputItemBinding;
import app.welneza.databinding.CollapsingToolbarBinding;
import app.welneza.databinding.ColoredTextBindingImpl;
import app.welneza.databinding.ListFragmentBindingImpl;
import app.welneza.databinding.MediaCardBindingImpl;
import app.welneza.databinding.MediaCardContentsBinding;
import app.welneza.databinding.MediaCardPageBinding;
import app.welneza.databinding.MediaControlBindingImpl;
import app.welneza.databinding.MediaTabBindingImpl;
import app.welneza.databinding.MusicShareBindingImpl;
import app.welneza.databinding.MusicShareItemBinding;
import app.welneza.databinding.MusicShareTrackBindingImpl;
import app.welneza.databinding.ProgressBindingImpl;
import app.welneza.databinding.SizedLabelBindingImpl;
import app.welneza.databinding.TextBindingImpl;
import app.welneza.databinding.TextPairBindingImpl;
import app.welneza.databinding.TitledRadioRowBinding;
import app.welneza.databinding.FrameToolbarBindingImpl;
import app.welneza.databinding.WebViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each override answers null or 0 for ids and tags it does not know instead of throwing, so a
 * caller that tries several mappers can move on to the next one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the binder index used in getDataBinder.
    public static final SparseIntArray layoutIds;

    /**
     * As a nested class, LayoutTagIds is initialised only when first used, and here only
     * getLayoutId uses it. So the tag table is not built when only getDataBinder runs.
     */
    public static abstract class LayoutTagIds {
        /**
         * Keys are root tag strings of the form folder/name_0, and values are BindingLayoutIds
         * layout ids. The map is a raw HashMap, so getLayoutId casts each value it reads to
         * Integer.
         */
        public static final HashMap layoutTagIds;

        static {
            // 23 is the number of entries put below: one tag per layout plus a second tag for
            // fragment_about_page.
            HashMap hashMap = new HashMap(23);
            layoutTagIds = hashMap;
            hashMap.put("layout/activity_collapsing_toolbar_0", Integer.valueOf(BindingLayoutIds.activity_collapsing_toolbar));
            hashMap.put("layout/activity_toolbar_0", Integer.valueOf(BindingLayoutIds.activity_toolbar));
            hashMap.put("layout/fragment_about_page_0", Integer.valueOf(BindingLayoutIds.fragment_about_page));
            // The landscape tag maps to the same layout id as the portrait tag above. getLayoutId
            // therefore gives one id for both, and case 3 in getDataBinder tells the two apart by
            // tag.
            hashMap.put("layout-land/fragment_about_page_0", Integer.valueOf(BindingLayoutIds.fragment_about_page));
            hashMap.put("layout/fragment_cover_0", Integer.valueOf(BindingLayoutIds.fragment_cover));
            hashMap.put("layout/fragment_media_0", Integer.valueOf(BindingLayoutIds.fragment_media));
            hashMap.put("layout/fragment_open_source_licenses_0", Integer.valueOf(BindingLayoutIds.fragment_open_source_licenses));
            hashMap.put("layout/layout_about_page_bottom_0", Integer.valueOf(BindingLayoutIds.layout_about_page_bottom));
            hashMap.put("layout/layout_about_page_top_0", Integer.valueOf(BindingLayoutIds.layout_about_page_top));
            hashMap.put("layout/layout_audio_output_item_0", Integer.valueOf(BindingLayoutIds.layout_audio_output_item));
            hashMap.put("layout/layout_audio_output_sub_action_0", Integer.valueOf(BindingLayoutIds.layout_audio_output_sub_action));
            hashMap.put("layout/layout_audio_output_sub_display_0", Integer.valueOf(BindingLayoutIds.layout_audio_output_sub_display));
            hashMap.put("layout/layout_list_item_single_choice_0", Integer.valueOf(BindingLayoutIds.layout_list_item_single_choice));
            hashMap.put("layout/layout_media_card_0", Integer.valueOf(BindingLayoutIds.layout_media_card));
            hashMap.put("layout/layout_media_card_contents_0", Integer.valueOf(BindingLayoutIds.layout_media_card_contents));
            hashMap.put("layout/layout_media_card_page_0", Integer.valueOf(BindingLayoutIds.layout_media_card_page));
            hashMap.put("layout/layout_media_card_wrap_0", Integer.valueOf(BindingLayoutIds.layout_media_card_wrap));
            hashMap.put("layout/layout_music_share_0", Integer.valueOf(BindingLayoutIds.layout_music_share));
            hashMap.put("layout/layout_music_share_item_0", Integer.valueOf(BindingLayoutIds.layout_music_share_item));
            hashMap.put("layout/layout_music_share_sub_text_0", Integer.valueOf(BindingLayoutIds.layout_music_share_sub_text));
            hashMap.put("layout/layout_music_share_sub_title_0", Integer.valueOf(BindingLayoutIds.layout_music_share_sub_title));
            hashMap.put("layout/layout_music_share_title_0", Integer.valueOf(BindingLayoutIds.layout_music_share_title));
            hashMap.put("layout/layout_window_media_page_0", Integer.valueOf(BindingLayoutIds.layout_window_media_page));
        }
    }

    static {
        // There are 22 entries, one per layout. Numbering starts at 1 because SparseIntArray.get
        // returns 0 for a missing key, and getDataBinder reads 0 as not mapped.
        SparseIntArray sparseIntArray = new SparseIntArray(22);
        layoutIds = sparseIntArray;
        // Each index must match the case label in getDataBinder that builds that layout. For
        // example, if activity_toolbar were given 1, its root tag layout/activity_toolbar_0 would
        // fail case 1's check and throw IllegalArgumentException.
        sparseIntArray.put(BindingLayoutIds.activity_collapsing_toolbar, 1);
        sparseIntArray.put(BindingLayoutIds.activity_toolbar, 2);
        sparseIntArray.put(BindingLayoutIds.fragment_about_page, 3);
        sparseIntArray.put(BindingLayoutIds.fragment_cover, 4);
        sparseIntArray.put(BindingLayoutIds.fragment_media, 5);
        sparseIntArray.put(BindingLayoutIds.fragment_open_source_licenses, 6);
        sparseIntArray.put(BindingLayoutIds.layout_about_page_bottom, 7);
        sparseIntArray.put(BindingLayoutIds.layout_about_page_top, 8);
        sparseIntArray.put(BindingLayoutIds.layout_audio_output_item, 9);
        sparseIntArray.put(BindingLayoutIds.layout_audio_output_sub_action, 10);
        sparseIntArray.put(BindingLayoutIds.layout_audio_output_sub_display, 11);
        sparseIntArray.put(BindingLayoutIds.layout_list_item_single_choice, 12);
        sparseIntArray.put(BindingLayoutIds.layout_media_card, 13);
        sparseIntArray.put(BindingLayoutIds.layout_media_card_contents, 14);
        sparseIntArray.put(BindingLayoutIds.layout_media_card_page, 15);
        sparseIntArray.put(BindingLayoutIds.layout_media_card_wrap, 16);
        sparseIntArray.put(BindingLayoutIds.layout_music_share, 17);
        sparseIntArray.put(BindingLayoutIds.layout_music_share_item, 18);
        sparseIntArray.put(BindingLayoutIds.layout_music_share_sub_text, 19);
        sparseIntArray.put(BindingLayoutIds.layout_music_share_sub_title, 20);
        sparseIntArray.put(BindingLayoutIds.layout_music_share_title, 21);
        sparseIntArray.put(BindingLayoutIds.layout_window_media_page, 22);
    }

    /**
     * Builds new mapper instances on every call; the data binding runtime merges them so layouts
     * owned by those modules resolve too. The service module's mapper is not listed here, while
     * that mapper lists this one.
     */
    @Override
    public List collectDependencies() {
        // Capacity 4 matches the four mappers added below (the view models' layout-less mapper is
        // the model's).
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.common.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.model.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.resources.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Returns null for a layout id not in layoutIds. For a mapped id, the root view's tag picks
     * the binding, and a tag that does not match throws IllegalArgumentException naming the
     * layout. For example, fragment_media gives index 5, and a root tagged layout/fragment_media_0
     * yields a ListFragmentBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int binderIndex = layoutIds.get(i);
        if (binderIndex > 0) {
            Object tag = view.getTag();
            // A mapped layout whose root has no tag cannot be checked, so it fails with
            // RuntimeException instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact string written for its layout. equals is called on
            // the literal, so a tag that is not a String also fails the check and throws.
            switch (binderIndex) {
                case 1:
                    if ("layout/activity_collapsing_toolbar_0".equals(tag)) {
                        return new CollapsingToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_collapsing_toolbar is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_toolbar_0".equals(tag)) {
                        return new FrameToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_toolbar is invalid. Received: " + tag);
                // This is the only layout with two accepted tags. The default folder builds
                // AboutPageBinding and layout-land builds AboutPageBindingImpl; a root tag from
                // any other folder throws.
                case 3:
                    if ("layout/fragment_about_page_0".equals(tag)) {
                        return new AboutPageBinding(component, view);
                    }
                    if ("layout-land/fragment_about_page_0".equals(tag)) {
                        return new AboutPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about_page is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_cover_0".equals(tag)) {
                        return new AudioOutputBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cover is invalid. Received: " + tag);
                case 5:
                    if ("layout/fragment_media_0".equals(tag)) {
                        return new ListFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_media is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_open_source_licenses_0".equals(tag)) {
                        return new WebViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_open_source_licenses is invalid. Received: " + tag);
                case 7:
                    if ("layout/layout_about_page_bottom_0".equals(tag)) {
                        return new SizedLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_about_page_bottom is invalid. Received: " + tag);
                case 8:
                    if ("layout/layout_about_page_top_0".equals(tag)) {
                        return new TextPairBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_about_page_top is invalid. Received: " + tag);
                case 9:
                    // layout_audio_output_item builds VolumeControlBindingImpl. Case 4 above builds
                    // AudioOutputBindingImpl, so the two must not be swapped.
                    if ("layout/layout_audio_output_item_0".equals(tag)) {
                        return new VolumeControlBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_output_item is invalid. Received: " + tag);
                case 10:
                    if ("layout/layout_audio_output_sub_action_0".equals(tag)) {
                        return new AudioOutputItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_output_sub_action is invalid. Received: " + tag);
                case 11:
                    if ("layout/layout_audio_output_sub_display_0".equals(tag)) {
                        return new AudioHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_output_sub_display is invalid. Received: " + tag);
                case 12:
                    if ("layout/layout_list_item_single_choice_0".equals(tag)) {
                        return new TitledRadioRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_list_item_single_choice is invalid. Received: " + tag);
                // layout_media_card builds MediaCardContentsBinding, while
                // layout_media_card_contents in case 14 builds MediaControlBindingImpl. Check
                // these pairings against layoutIds before moving a case.
                case 13:
                    if ("layout/layout_media_card_0".equals(tag)) {
                        return new MediaCardContentsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_media_card is invalid. Received: " + tag);
                case 14:
                    if ("layout/layout_media_card_contents_0".equals(tag)) {
                        return new MediaControlBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_media_card_contents is invalid. Received: " + tag);
                case 15:
                    if ("layout/layout_media_card_page_0".equals(tag)) {
                        return new MediaCardPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_media_card_page is invalid. Received: " + tag);
                // layout_media_card_wrap is the layout that builds MediaCardBindingImpl.
                case 16:
                    if ("layout/layout_media_card_wrap_0".equals(tag)) {
                        return new MediaCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_media_card_wrap is invalid. Received: " + tag);
                case 17:
                    if ("layout/layout_music_share_0".equals(tag)) {
                        return new MusicShareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_music_share is invalid. Received: " + tag);
                // layout_music_share_item builds MusicShareTrackBindingImpl, not
                // MusicShareItemBinding.
                case 18:
                    if ("layout/layout_music_share_item_0".equals(tag)) {
                        return new MusicShareTrackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_music_share_item is invalid. Received: " + tag);
                case 19:
                    if ("layout/layout_music_share_sub_text_0".equals(tag)) {
                        return new TextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_music_share_sub_text is invalid. Received: " + tag);
                case 20:
                    if ("layout/layout_music_share_sub_title_0".equals(tag)) {
                        return new ColoredTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_music_share_sub_title is invalid. Received: " + tag);
                // layout_music_share_title builds ProgressBindingImpl.
                case 21:
                    if ("layout/layout_music_share_title_0".equals(tag)) {
                        return new ProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_music_share_title is invalid. Received: " + tag);
                case 22:
                    if ("layout/layout_window_media_page_0".equals(tag)) {
                        return new MediaTabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_window_media_page is invalid. Received: " + tag);
            }
        }
        // Reached when the id is not in layoutIds. A positive index that had no case label would
        // also end here.
        return null;
    }

    /**
     * Serves layouts whose root is several views, and it never builds a binding. Null or empty
     * arrays and unmapped ids return null. For a mapped id, it returns null when the first view
     * has a tag and throws RuntimeException when it has none.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        if (views == null || views.length == 0 || layoutIds.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR field names are supplied, so every id gives null.
        return null;
    }

    /**
     * Reverses the tag table: a null or unknown tag gives 0, the same value layoutIds uses for an
     * unmapped key. For example, layout-land/fragment_about_page_0 gives
     * BindingLayoutIds.fragment_about_page.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // Assigning inside the condition keeps the result, so the map is looked up only once.
        if (tag == null || (layoutId = (Integer) LayoutTagIds.layoutTagIds.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }
}
