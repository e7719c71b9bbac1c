/*
 * Binds one TextView to the text of an observable MusicShareItemData and sets the view's text size
 * once per full refresh. setItem and item change callbacks set bit 0x1, invalidateAll sets 0x2.
 * executeBindings applies the text for either bit and the size only for 0x2.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mediaui.TextSource;
import app.mediaui.MusicShareItemData;

import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;

public class TextBindingImpl extends TextBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Root layout, held so its tag can be cleared.
     */
    public final LinearLayout linearLayout;
    public TextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public TextBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One observable slot for the item; bindings[1] is the TextView.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.textView.setTag(null);
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 matches both the text mask 0x3 and the size mask 0x2.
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
                return onChangeItem((MusicShareItemData) object, fieldId);
        }
        return false;
    }
    /**
     * Any change on the item sets 0x1, which updates the text but not the text size.
     */
    public final boolean onChangeItem(MusicShareItemData Item, int fieldId) {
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
        // Only the model ID is accepted; other IDs return false.
        if (BindingIds.model == variableId) {
            setItem((MusicShareItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(MusicShareItemData Item) {
        // Observation moves to the new item, so the previous item's changes stop marking this
        // binding dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps changes made during this pass for
            // the next one.
            mDirtyFlags = 0;
        }
        MusicShareItemData item = mItem;
        TextSource itemItemTextGetText = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item passes a null text source to the adapter.
                if (item != null) {
                    // read item.getItemText()
                    itemItemTextGetText = item.getItemText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setTextOrSource(this.textView, itemItemTextGetText);
        }
        // Example: an item change alone gives dirtyFlags 0x1, which misses 0x2, so the text size
        // is left as set.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.textView, this.textView.getResources().getDimension(DimenIds.textSize));
        }
    }
}
