/*
 * Binds a label and value pair inside a LinearLayout to a plain text, a weight and a size value.
 * None of them is observable, so only the setters and invalidateAll schedule work. The setters set
 * bits 1 (text), 2 (weight) and 4 (size value) and invalidateAll sets bit 8. executeBindings
 * clears the bits under lock, formats the text into the value view, and sets the container's
 * gravity and top margin percent. On the static pass it gives both views the same text size.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.StringIds;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;

public class TextPairBindingImpl extends TextPairBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // Dirty bits: 1 = text, 2 = weight, 4 = size value, 8 = static bindings
    public long mDirtyFlags = -1L;
    public final LinearLayout container;

    public TextPairBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps 3 views: slot 0 is the root LinearLayout, slot 1 the label and slot 2 the value.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public TextPairBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.label.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.value.setTag(null);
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
        // Ids are tried in the order sizeValue, weight, textValue; the boxed Integer and Float are
        // unboxed, so null throws for those two, while a null text is accepted.
        if (BindingIds.sizeValue == i) {
            setSizeValue((Integer) data);
        } else if (BindingIds.weight == i) {
            setWeight((Float) data);
        } else if (BindingIds.textValue != i) {
            return false;
        } else {
            setText((String) data);
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void setSizeValue(int value) {
        this.mSizeValue = value;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BindingIds.sizeValue);
        super.requestRebind();
    }

    @Override
    public void setWeight(float value) {
        this.mWeight = value;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.weight);
        super.requestRebind();
    }

    @Override
    public void setText(String str) {
        this.mText = str;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.textValue);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        String format;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String text = this.mText;
        float weight = this.mWeight;
        int sizeValue = this.mSizeValue;
        // Mask 9 is a text change or the static pass; the text is the single argument of the
        // StringIds.textFormat format, and a null text is passed in as is.
        if ((9 & j) != 0) {
            format = this.value.getResources().getString(StringIds.textFormat, new Object[]{text});
        } else {
            format = null;
        }
        if ((8 & j) != 0) {
            TextViewBindingAdapter.setTextSize(this.label, this.label.getResources().getDimension(DimenIds.textSize));
            TextViewBindingAdapter.setTextSize(this.value, this.value.getResources().getDimension(DimenIds.textSize));
        }
        // Mask 0xc (4 or 8) is a size change or the static pass; after setWeight alone j is 2, so
        // only the mask 0xa (2 or 8) margin block runs.
        if ((0xcL & j) != 0) {
            ViewBindingAdapters.setLayoutGravity(this.container, sizeValue);
        }
        if ((j & 0xaL) != 0) {
            ViewBindingAdapters.setTopMarginPercent(this.container, weight);
        }
        // Uses the format built under the same mask, so the null placeholder from the else branch
        // never reaches the view.
        if ((j & 9) != 0) {
            TextViewBindingAdapter.setText(this.value, format);
        }
    }
}
