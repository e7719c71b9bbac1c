/*
 * Binds one String title onto a collapsing toolbar layout. The two-argument constructor fills a
 * seven-slot array with the inflated views and passes the typed views to ToolbarBinding. setTitle
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits under the object lock and calls CollapsingTitleBindingAdapter.bindTitle only
 * when a relevant bit is set.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.mdx.welneza.view.BR;
import com.samsung.android.mdx.welneza.view.R;
import com.samsung.android.mdx.welneza.view.databinding.adapters.CollapsingTitleBindingAdapter;

public class CollapsingToolbarBinding extends ToolbarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final CoordinatorLayout rootLayout;
    /**
     * Bit 0x1 marks a new title and bit 0x2 marks a full invalidation. The constructor's
     * invalidateAll replaces the starting -1 with 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Gives appBar, toolbar, frameLayout, divider_view and backButton fixed slots 2 to 6 in
        // the array that mapBindings fills. The constructor reads each slot back with the matching
        // cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.frameLayout, 4);
        sViewsWithIds.put(R.id.divider_view, 5);
        sViewsWithIds.put(R.id.backButton, 6);
    }

    public CollapsingToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Slot order and ToolbarBinding's parameter order differ, so each view is cast and passed by
     * slot position: the divider comes from slot 5 and the back button from slot 6.
     */
    public CollapsingToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (View) bindings[5]
                , (View) bindings[6]
                , (CollapsingToolbarLayout) bindings[1]
                , (FrameLayout) bindings[4]
                , (Toolbar) bindings[3]
        );
        // Once the views sit in fields, their tags are cleared, and setRootTag then tags the root
        // with this binding.
        this.collapsingToolbar.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidate.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and there is no change
        // to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        if (BR.title == variableId) {
            setTitle((String) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means a setTitle that races with this pass
        // sets its bit for the next pass instead of being lost. Example: invalidateAll followed by
        // setTitle leaves 0x3, and 0x3 & 0x3 is non-zero, so bindTitle runs once with the latest
        // title.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String localTitle = this.title;

        if ((dirtyFlags & 0x3L) != 0) {
            CollapsingTitleBindingAdapter.bindTitle(this.collapsingToolbar, localTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
