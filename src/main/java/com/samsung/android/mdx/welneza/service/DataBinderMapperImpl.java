/*
 * Supplies a data binding mapper that holds no layouts of its own and serves to gather other
 * modules' mappers. Its empty tables make getDataBinder return null and getLayoutId return 0 for
 * any input. collectDependencies returns new mappers for the base adapters and the common, model,
 * resources and view modules. This lets a lookup started from this mapper reach layouts those
 * mappers own, such as the view module's 22 bound layouts.
 */
package com.samsung.android.mdx.welneza.service;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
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
        // Capacity 5 matches the five mappers added below (the view models' layout-less mapper is
        // the model's).
        ArrayList arrayList = new ArrayList(5);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.common.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.model.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.resources.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.view.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * layoutIds is empty, so binderIndex is 0 and null comes back whatever the view's tag is.
     */
    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int i) {
        int binderIndex = layoutIds.get(i);
        if (binderIndex <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int i) {
        // Null or empty arrays return null at once. Every other call also returns null, because no
        // id is in layoutIds.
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

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // Returns 0 for a null tag and for any other tag, since nothing is stored in the table.
        if (tag == null || (layoutId = (Integer) LayoutTagIds.layoutTagIds.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }
}
