/*
 * Maps this module's data-binding layouts, of which it lists none. Both getDataBinder overloads
 * return null and throw only when tagRequiredIds marks the layout and the root view has no tag.
 * collectDependencies returns the base-adapters library mapper as this module's single dependency.
 * getLayoutId resolves a tag string through LayoutIdMap.ids.
 */
package com.samsung.android.mdx.welneza.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for a missing key, so an unlisted layoutId skips the tag
        // check and returns null.
        int layoutType = tagRequiredIds.get(layoutId);
        if (layoutType > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array, or a layout without a positive entry, returns null before
        // views[0] is read.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag and an unknown tag both give 0, so a missing Integer is never unboxed.
        if (tag == null || (layoutId = (Integer) LayoutIdMap.ids.get(tag)) == null) {
            return 0;
        }
        return layoutId;
    }

    public abstract static class LayoutIdMap {
        public static final HashMap ids = new HashMap(0);
    }
}
