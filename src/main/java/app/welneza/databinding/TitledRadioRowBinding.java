/*
 * Shows a title and a subtitle string in a radio-button row. setTitle and setSubtitle store the
 * string, set their own dirty bit and request a rebind, and executeBindings later clears the bits
 * and writes only the changed text views. No observable fields are registered, so onFieldChange
 * never causes a rebind.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.BindingIds;

/**
 * Concrete implementation of {@link RadioRowBinding}.
 */
public class TitledRadioRowBinding extends RadioRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block, which places the view with id android.R.id.checkbox at index 3,
     * the radio button.
     */
    public static final SparseIntArray sViewsWithIds;

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    /**
     * Constructor for binder implementation.
     *
     * @param bindingComponent Binding component.
     * @param root Root view.
     */
    public TitledRadioRowBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are mapped: root layout at 0, title at 1, subtitle at 2 and radio button at
        // 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Creates a binder implementation for the specified view hierarchy.
     *
     * @param bindingComponent Binding component.
     * @param root View hierarchy.
     * @param bindings Views found in the hierarchy.
     */
    public TitledRadioRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved. The radio button is matched through sViewsWithIds
        // and its tag is left untouched, while the other three views have their tags cleared.
        super(bindingComponent, root, 0, (AppCompatRadioButton) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        subtitleView.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts only the title and subtitle ids, and any other id returns false.
        boolean variableSet = true;
        if (BindingIds.title == variableId) {
            setTitle((String) variable);
        }
        else if (BindingIds.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.subtitle);
        super.requestRebind();
    }
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are swapped to zero under the lock, so a setter running during the pass sets
            // new bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String title = this.title;

        String subtitle = this.subtitle;

        // 0x6 is subtitle (0x2) plus full refresh (0x4), and 0x5 is title (0x1) plus full refresh.
        // After setTitle alone the flags are 0x1, so only the title view is written.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setTextOrSource(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setTextOrSource(this.titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x4, which both masks include, so the first pass writes both
            // text views even if neither setter was called.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    static {
        // Runs once at class load, before any constructor passes the table to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(android.R.id.checkbox, 3);
    }
}
