/*
 * Supplies an AndroidX data binding mapper whose two lookup tables are empty, so it builds no
 * bindings. getDataBinder returns null for every layout id, getLayoutId returns 0 for every tag,
 * and convertBrIdToString returns null. collectDependencies returns only the base adapters mapper.
 */
package com.samsung.android.mdx.welneza.resources;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    public static abstract class LayoutTagIds {
        public static final HashMap layoutTagIds;

        static {
            HashMap hashMap = new HashMap(0);
            layoutTagIds = hashMap;
        }
    }

    static {
        layoutIds = new SparseIntArray(0);
    }

    @Override
    public List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // layoutIds holds no keys, so get returns 0 here, and the first condition returns null
        // before the view's tag is read.
        int binderIndex = layoutIds.get(i);
        if (binderIndex <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // The null and empty checks run before views[0] is read. Since no id is mapped, every
        // remaining call also returns null.
        if (views == null || views.length == 0 || layoutIds.get(i) <= 0 || views[0].getTag() != null) {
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
        // A null tag gives 0, and so does any other tag, because the table has no entries.
        if (tag == null || (layoutId = (Integer) LayoutTagIds.layoutTagIds.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }
}
