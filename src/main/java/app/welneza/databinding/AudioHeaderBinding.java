/*
 * Binds an ObservableDevice to a two-label row. The first label shows the device's label text and
 * color, the second its subtitle, and both text sizes are set from a dimension on a full refresh.
 * Setters and property-change callbacks only OR bits into dirtyFlags under a lock and request a
 * rebind. executeBindings later takes and clears those bits and pushes only the affected values
 * into the views. setItem registers the item on slot 0, so later property changes on that device
 * arrive through onFieldChange and onChangeItem.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;
import app.mediaui.TextSource;
import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.WelneZaBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding for a row with two labels.
 */
public class AudioHeaderBinding extends AudioControlBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout container;
    public final TextView firstLabel;
    public final TextView secondLabel;
    /**
     * Starts at -1 until the constructor's invalidateAll sets 0x40. Bits: 0x1 item, 0x8 label,
     * 0x10 itemEnabled, 0x20 subtitle, 0x40 full refresh.
     */
    public long dirtyFlags = -1L;

    public AudioHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's three views into an array in the order container,
        // first label, second label. With no include or id tables, every view is located by its
        // binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public AudioHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, and slot 0 holds the item registered by setItem. Tags
        // are cleared after mapping, and invalidateAll runs last so the first executeBindings sees
        // the full-refresh bit.
        super(bindingComponent, root, 1);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.firstLabel = (TextView) bindings[1];
        this.firstLabel.setTag(null);
        this.secondLabel = (TextView) bindings[2];
        this.secondLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so any other slot id returns false. Returning true asks the
        // framework to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ObservableDevice)object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItem(ObservableDevice item, int fieldId) {
        // Maps a device property id to its dirty bit. For example, a subtitle change sets 0x20,
        // which later rebinds only the second label. Unlisted properties return false and cause no
        // rebind.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BindingIds.label) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BindingIds.itemEnabled) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BindingIds.subtitle) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than item, audioOutputItem and selected, telling the
        // caller the variable does not belong to this layout.
        if (BindingIds.item == variableId) {
            setItem((ObservableDevice) variable);
        }
        else if (BindingIds.audioOutputItem == variableId) {
            setAudioOutputItem((ItemInfo) variable);
        }
        else if (BindingIds.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    @Override
    public void setItem(ObservableDevice item) {
        // Moves the observer registration to the new item before storing it, so the current item's
        // property changes reach onChangeItem on slot 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }
    @Override
    public void setAudioOutputItem(ItemInfo audioOutputItem) {
        this.outputItem = audioOutputItem;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a change arriving while views are being
        // updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean enabled = false;
        TextSource secondString = null;
        ObservableDevice item = this.item;
        TextSource firstString = null;
        // 0x79 is the union of every bit that needs a value read from the item. A null item leaves
        // both strings null and enabled false.
        if ((dirtyFlags & 0x79L) != 0) {
            if ((dirtyFlags & 0x49L) != 0) {
                firstString = item != null ? item.getLabel() : firstString;
            }
            // 0x71 covers item, itemEnabled, subtitle and full refresh. enabled and the subtitle
            // are read together because bindSubtitle below takes both.
            if ((dirtyFlags & 0x71L) != 0) {
                enabled = item != null ? item.getEnabled() : enabled;
                secondString = item != null ? item.getSubtitle() : secondString;
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setTextOrSource(this.firstLabel, firstString);
        }
        // Text sizes depend on no variable, so they are set only on the full refresh from
        // invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.firstLabel, this.firstLabel.getResources().getDimension(DimenIds.textMargin));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.secondLabel, this.secondLabel.getResources().getDimension(DimenIds.textMargin));
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // Label changes (0x8) are not in 0x51, so the label color follows only the item,
            // itemEnabled and full refreshes.
            WelneZaBindingAdapter.setTextColorFor(this.firstLabel, enabled, item);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            WelneZaBindingAdapter.bindSubtitle(this.secondLabel, enabled, secondString, item);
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
            // Replaces rather than ORs the flags. 0x40 alone is enough because every mask in
            // executeBindings includes it.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

}
