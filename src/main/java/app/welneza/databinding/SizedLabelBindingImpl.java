/*
 * Binds a container and its label to a plain float weight and an int size value. Neither value is
 * observable, so only the two setters and invalidateAll drive rebinding. The setters set bits 1
 * (weight) and 2 (size value) and invalidateAll sets bit 4, then executeBindings clears them under
 * lock. It sets the container's gravity from the size value and its bottom margin percent from the
 * weight. On the static pass it also sizes the label for the smallest screen width, sets its text
 * size and gives it a zero corner radius.
 */
package app.welneza.databinding;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.about.AboutPageFragment;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;

public class SizedLabelBindingImpl extends LabelledLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // Dirty bits: 1 = weight, 2 = size value, 4 = static bindings
    public long mDirtyFlags = -1L;

    public SizedLabelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps 2 views: slot 0 is the root LinearLayout and slot 1 the label TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public SizedLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable slots, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, Object data) {
        // The boxed Float and Integer are unboxed, so null data throws NullPointerException; other
        // ids return false.
        if (BindingIds.labelWeight == i) {
            setWeight((Float) data);
        } else if (BindingIds.sizeValue != i) {
            return false;
        } else {
            setSizeValue((Integer) data);
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void setWeight(float value) {
        this.mWeight = value;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.labelWeight);
        super.requestRebind();
    }

    @Override
    public void setSizeValue(int value) {
        this.mSizeValue = value;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.sizeValue);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // screenSizeDp stays 0 outside the static pass or when resources or configuration is null.
        int screenSizeDp = 0;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        float weight = this.mWeight;
        int sizeValue = this.mSizeValue;
        if ((4 & flags) != 0) {
            Resources resources = getRoot().getContext().getResources();
            Configuration configuration = null;
            if (resources != null) {
                configuration = resources.getConfiguration();
            }
            if (configuration != null) {
                screenSizeDp = configuration.smallestScreenWidthDp;
            }
        }
        // Mask 6 is a size-value change or the static pass; after setSizeValue alone the flags are
        // 2, so gravity updates and the mask 5 margin block is skipped.
        if ((6 & flags) != 0) {
            ViewBindingAdapters.setLayoutGravity(this.container, sizeValue);
        }
        // Mask 5 is a weight change or the static pass, so before setWeight runs the first pass
        // applies a weight of 0.0.
        if ((flags & 5) != 0) {
            ViewBindingAdapters.setBottomMarginPercent(this.container, weight);
        }
        if ((4 & flags) != 0) {
            // Label setup uses the smallest width read above and runs only on the static pass.
            AboutPageFragment.sizeTextView(this.label, screenSizeDp);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.label, this.label.getResources().getDimension(DimenIds.textSize));
            ViewBindingAdapters.setCornerRadius(this.label, 0.0f);
        }
    }
}
