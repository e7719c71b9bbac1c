/*
 * Top-level data binding mapper for the app module: it binds no layouts itself and instead lists
 * six dependent mappers for the library adapters and the app's other modules, which the binding
 * library consults. Its own lookup tables start empty, so every layout, id and tag lookup here
 * falls through to null or 0.
 */
package com.samsung.android.mdx.welneza;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout ids to local indexes; SparseIntArray.get returns 0 for a missing key, which the
     * binders treat as unknown.
     */
    public static final SparseIntArray layoutIds;

    public static abstract class ViewIdHolder {
        public static final HashMap layoutIdMap = new HashMap(0);
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(0);
        layoutIds = sparseIntArray;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 6 matches the six mappers added (the view models' layout-less mapper is
        // the model's). The library's base adapters come first.
        ArrayList arrayList = new ArrayList(6);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.common.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.model.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.resources.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.service.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.mdx.welneza.view.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A positive index means a known layout whose root view must carry a tag; with the empty
        // table the result is 0, and null is returned.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Null and unknown tags both give 0; the assignment inside the condition lets one lookup
        // serve both the test and the result.
        if (tag == null || (tmpVal = (Integer) ViewIdHolder.layoutIdMap.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

}
