/*
 * Binds a single RecyclerView to a List held in an ObservableField. setList and change callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings reads the field and submits its
 * list only for the bits that are set. The adapter hookup runs only on a full refresh.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.RecyclerViewBindingAdapters;

import java.util.List;

public class ListFragmentBindingImpl extends RecyclerListBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ID-only views, so mapBindings fills just the two bound slots.
     */
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 list field, 0x2 full refresh. The constructor's invalidateAll overwrites the
     * all-ones start value.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Field named root; the constructor's parameter of the same name is the View that setRootTag
     * receives.
     */
    public final ConstraintLayout root;
    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One observable local field; bindings[1] is the RecyclerView handed to the base class.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 matches both executeBindings masks (0x3 and 0x2), so the adapter is attached and
            // the list submitted.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((ObservableField) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeList(ObservableField List, int fieldId) {
        // Any change on the observed field sets 0x1, which later resubmits the list without
        // reattaching the adapter.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the list ID is accepted; any other ID returns false and changes nothing.
        if (BindingIds.list == variableId) {
            setList((ObservableField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setList(ObservableField List) {
        // Observation moves to the new field, so the replaced field's changes no longer reach
        // onChangeList.
        updateRegistration(0, List);
        this.mList = List;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.list);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits set during this pass stay for the next one because the snapshot and reset
            // happen together under the lock.
            mDirtyFlags = 0;
        }
        ObservableField list = mList;
        List list1 = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null field submits a null list.
                if (list != null) {
                    // read list.get()
                    list1 = (List) list.get();
                }
        }
        // Only a full refresh reaches this block, so the adapter call runs once per invalidateAll,
        // not on every list change.
        if ((dirtyFlags & 0x2L) != 0) {

            RecyclerViewBindingAdapters.attachAdapterRestoreOnDetach(this.recyclerView, null);
        }
        // Example: a list change alone gives dirtyFlags 0x1, which matches 0x3 and misses 0x2, so
        // only this submit runs.
        if ((dirtyFlags & 0x3L) != 0) {

            RecyclerViewBindingAdapters.submitListIfChanged(this.recyclerView, list1);
        }
    }
}
