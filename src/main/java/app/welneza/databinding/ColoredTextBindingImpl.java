/*
 * Binds one TextView inside a LinearLayout root to the item text of a MusicShareItemData model,
 * and styles it with a color that depends on high-contrast mode plus a fixed text size. Setters
 * and observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes a copy of those bits and clears them under the object lock, then updates only the
 * views whose bits were set. Bit 1 marks the model and bit 2 marks the one-time static styling
 * that invalidateAll schedules, so the first pass applies color and size even before a model
 * exists.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mediaui.MusicShareItemData;
import app.mediaui.TextSource;

import com.samsung.android.mdx.welneza.common.util.DeviceUtils;
import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.ColorIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;

public class ColoredTextBindingImpl extends TextViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Root LinearLayout from slot 0 of the mapped views; in this class its tag is cleared and
     * nothing else is done with it.
     */
    public final LinearLayout container;
    // Dirty bits: 1 = view model, 2 = static bindings
    public long mDirtyFlags = -1L;

    public ColoredTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 2 views into the bindings array: slot 0 is the root container and
        // slot 1 the TextView, which is the order the other constructor casts them in.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ColoredTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves one observable slot, slot 0, which setViewModel later
        // registers the model into.
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        // The tags used to locate views during mapping are cleared once the views are held in
        // fields, and setRootTag then links the root view to this binding.
        textView.setTag(null);
        Object obj = bindings[0];
        this.container = (LinearLayout) obj;
        this.container.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with bit 2 alone and requests the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and executeBindings use, so bits set from
        // another thread are seen.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, Object data) {
        // Only the model id is accepted; any other id returns false to tell the caller it was not
        // consumed, and the data is cast unchecked, so a value of another type throws
        // ClassCastException.
        if (BindingIds.model != i) {
            return false;
        }

        setViewModel((MusicShareItemData) data);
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
        // Slot 0 holds the model, the only registered observable, so callbacks for any other slot
        // are ignored.
        if (i != 0) {
            return false;
        }
        return onChangeViewModel((MusicShareItemData) obj, i2);
    }

    public final boolean onChangeViewModel(MusicShareItemData musicShareItemData, int i) {
        // Only a change reported with BindingIds.all marks the model dirty; a single named
        // property id returns false and schedules nothing.
        if (i == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(MusicShareItemData musicShareItemData) {
        // Registering in slot 0 moves the change listener from any previous model to this one, so
        // its callbacks arrive in onFieldChange with id 0; a null model leaves nothing observed.
        updateRegistration(0, musicShareItemData);
        this.mViewModel = musicShareItemData;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Tells listeners of this binding that the model variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        TextSource textSource = null;
        synchronized (this) {
            // Because the flags are copied and cleared in one locked step, a setter running during
            // this pass sets fresh bits and causes another rebind instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MusicShareItemData musicShareItemData2 = this.mViewModel;
        // Mask 3 reads the text both on a model change and on the static pass; with a null model
        // textSource stays null and null is handed to the view.
        if ((j & 3) != 0 && musicShareItemData2 != null) {
            textSource = musicShareItemData2.getItemText();
        }
        if ((2 & j) != 0) {
            if ((j & 2) != 0) {
                j |= DeviceUtils.isHighTextContrastEnabled(getRoot().getContext()) ? 8L : 4L;
            }
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setTextOrSource(this.textView, textSource);
        }
        // Color and text size are applied only on the static pass, so a later change to the
        // high-contrast setting shows only after invalidateAll runs again.
        if ((j & 2) != 0) {
            TextView textView = this.textView;
            int color;
            if (DeviceUtils.isHighTextContrastEnabled(getRoot().getContext())) {
                color = ViewDataBinding.getColorFromResource(this.textView, ColorIds.textColorHighContrast);
            } else {
                color = ViewDataBinding.getColorFromResource(this.textView, ColorIds.textColor);
            }
            textView.setTextColor(color);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.textView, this.textView.getResources().getDimension(DimenIds.textSize));
        }
    }
}
