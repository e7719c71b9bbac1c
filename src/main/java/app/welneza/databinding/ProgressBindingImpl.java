/*
 * Binds a progress layout to one ObservableBoolean whose value turns hover tooltips on the
 * progress bar on or off, while the TextView text size is set once from a dimension. The setter
 * and the observable callback mark bit 1 of mDirtyFlags and invalidateAll marks the static bit 2.
 * executeBindings clears the flags under lock and applies only the parts whose bits are set.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;

public class ProgressBindingImpl extends ProgressBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // Dirty bits: 1 = flag, 2 = static bindings
    public long mDirtyFlags = -1L;
    public final LinearLayout container;

    public ProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps 3 views: slot 0 is the root LinearLayout, slot 1 the TextView and slot 2 the
        // SeslProgressBar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observable slot, slot 0, holds the flag.
        super(bindingComponent, root, 1, (TextView) bindings[1], (SeslProgressBar) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.textView.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, Object data) {
        // Any id other than the flag returns false; the data is cast to ObservableBoolean without
        // a check.
        if (BindingIds.viewModelFlag != i) {
            return false;
        }
        setViewModelFlag((ObservableBoolean) data);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only slot 0 is registered, so callbacks with other slot ids are ignored.
        if (i != 0) {
            return false;
        }
        return onChangeLoading((ObservableBoolean) obj, i2);
    }

    public final boolean onChangeLoading(ObservableBoolean observableBoolean, int i) {
        // Only the whole-object change id marks the flag dirty; other property ids return false.
        if (i == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModelFlag(ObservableBoolean observableBoolean) {
        // Moves the change listener from any previous flag to this one; null leaves nothing
        // observed.
        updateRegistration(0, observableBoolean);
        mViewModelFlag = observableBoolean;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.viewModelFlag);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        boolean z = false;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ObservableBoolean observableBoolean2 = this.mViewModelFlag;
        // With no flag set, z stays false; on the first pass j is 2, mask 3 matches, and the
        // progress bar's tooltips are turned off.
        if ((3 & j) != 0 && observableBoolean2 != null) {
            z = observableBoolean2.get();
        }
        // The text size is applied only on the static pass.
        if ((2 & j) != 0) {
            TextViewBindingAdapter.setTextSize(this.textView, this.textView.getResources().getDimension(DimenIds.textSize));
        }
        if ((j & 3) != 0) {
            ViewBindingAdapters.setHoverTooltipEnabled(this.progressBar, z);
        }
    }
}
