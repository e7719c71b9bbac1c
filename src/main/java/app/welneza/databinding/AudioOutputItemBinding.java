/*
 * Binds one audio output row. A device item drives the icon button's visibility, the check box
 * state, the icon's description, tooltip and arrow rotation, and the progress bar's tooltip, while
 * two ObservableBoolean values feed the check box. Three observable slots are used: 0 for the
 * item, 1 for the value given to setChecked and 2 for the value given to setEnabled. Their
 * changes, like every setter, only set bits in dirtyFlags and request a rebind. executeBindings
 * then reads the current fields, derives level, enabled, expandable and selected, and calls only
 * the adapters whose mask meets the pending bits. Clicks on the three clickable views come back
 * through _internalCallbackOnClick and are forwarded to the listener with the clicked view's id
 * and the current audio output item.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;
import app.mediaui.generated.callback.OnClickListener;
import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.ViewIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.WelneZaBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.media.AudioOutputAdapter;
import com.samsung.android.mdx.welneza.view.widget.NoToggleCheckBox;

public class AudioOutputItemBinding extends AudioOutputActionBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final ImageView iconView;
    public final SeslProgressBar progressBar;
    public final View.OnClickListener checkClickListener;
    public final View.OnClickListener iconClickListener;
    public final View.OnClickListener layoutClickListener;
    /**
     * Starts at -1 until the constructor's invalidateAll sets 0x400. Bits: 0x1 item, 0x2 checked,
     * 0x4 enabled, 0x8 listener, 0x10 earProtectOn, 0x20 audioOutputItem, 0x80 selected, 0x100
     * level, 0x200 itemEnabled, 0x400 full refresh.
     */
    public long dirtyFlags = -1L;

    public AudioOutputItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped by binding tag, with indices 0 to 4 being the action layout, icon
        // button, icon view, check box and progress bar. Indices 0, 1 and 3 are handed to the
        // superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public AudioOutputItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots are reserved, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3, (LinearLayout) bindings[0], (ImageView) bindings[1], (NoToggleCheckBox) bindings[3]);
        this.layoutAction.setTag(null);
        this.iconButton.setTag(null);
        this.checkBox.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.progressBar = (SeslProgressBar) bindings[4];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Each OnClickListener carries a source id that _internalCallbackOnClick switches on. They
        // are created before invalidateAll so they exist when the first executeBindings attaches
        // them.
        this.iconClickListener = new OnClickListener(this, 2);
        this.layoutClickListener = new OnClickListener(this, 3);
        this.checkClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls: setItem uses 0, setChecked 1 and
        // setEnabled 2. So a change on the ObservableBoolean passed to setChecked is handled by
        // onChangeExpanded and sets 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ObservableDevice)object, fieldId);
            case 1 :
                return onChangeExpanded((ObservableBoolean)object, fieldId);
            case 2 :
                return onChangeShowProgress((ObservableBoolean)object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItem(ObservableDevice item, int fieldId) {
        // Only whole-object, selected, level and itemEnabled changes mark the row dirty. Any other
        // property of the device returns false and triggers no rebind.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BindingIds.selected) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BindingIds.level) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BindingIds.itemEnabled) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExpanded(ObservableBoolean expanded, int fieldId) {
        // Only the _all id marks bit 0x2. The check box binding rereads this value whenever that
        // bit is set.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeShowProgress(ObservableBoolean showProgress, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Seven variable ids are accepted. active goes to setActive and the rest to their matching
        // setters, while any other id returns false.
        boolean variableSet = true;
        if (BindingIds.item == variableId) {
            setItem((ObservableDevice) variable);
        }
        else if (BindingIds.checked == variableId) {
            setChecked((ObservableBoolean) variable);
        }
        else if (BindingIds.listener == variableId) {
            setListener((AudioOutputAdapter.ItemListener) variable);
        }
        else if (BindingIds.earProtectOn == variableId) {
            setEarProtectOn((Boolean) variable);
        }
        else if (BindingIds.audioOutputItem == variableId) {
            setAudioOutputItem((ItemInfo) variable);
        }
        else if (BindingIds.enabled == variableId) {
            setEnabled((ObservableBoolean) variable);
        }
        else if (BindingIds.active == variableId) {
            setActive((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEnabled(ObservableBoolean Enabled) {
        // The value is registered on slot 2 before being stored, so its later changes reach
        // onChangeShowProgress and set the same 0x4 bit as this call.
        updateRegistration(2, Enabled);
        this.enabled = Enabled;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.enabled);
        super.requestRebind();
    }
    @Override
    public void setChecked(ObservableBoolean Checked) {
        // Registered on slot 1 and stored in earProtect. executeBindings reads it back as the
        // check box's checked value.
        updateRegistration(1, Checked);
        this.earProtect = Checked;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.checked);
        super.requestRebind();
    }
    @Override
    public void setItem(ObservableDevice item) {
        updateRegistration(0, item);
        this.settings = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }
    @Override
    public void setAudioOutputItem(ItemInfo audioOutputItem) {
        // Bit 0x20 is in none of the executeBindings masks. The audio output item drives no view
        // and is read only when a click is handled.
        this.audioOutput = audioOutputItem;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.audioOutputItem);
        super.requestRebind();
    }
    @Override
    public void setListener(AudioOutputAdapter.ItemListener itemListener) {
        // Like 0x20, bit 0x8 drives no view. The listener is looked up at click time, so replacing
        // it takes effect on the next click without a rebind.
        this.listener = itemListener;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }
    @Override
    public void setEarProtectOn(boolean earProtectOn) {
        // Stored in checked, which executeBindings passes to setVisibilityFor as earProtectOn. Bit
        // 0x10 is part of the 0x491 mask for that call.
        this.checked = earProtectOn;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.earProtectOn);
        super.requestRebind();
    }
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied to locals once, so every adapter in this pass sees the same values
        // even if a setter runs meanwhile.
        ObservableDevice item = this.settings;
        ObservableBoolean showProgress = this.earProtect;
        boolean earProtectOn = this.checked;
        ObservableBoolean earProtect = this.enabled;
        boolean active = false;
        int level;
        boolean enabled;
        boolean expandable;
        boolean selected;
        // 0x797 is every bit whose bindings need level, enabled or selected. When none is set, all
        // four keep their defaults and the adapters that use them are skipped.
        if ((dirtyFlags & 0x797L) != 0) {
            if ((dirtyFlags & 0x707L) != 0) {
                if (item != null) {
                    level = item.getLevel();
                    enabled = item.getEnabled();
                } else {
                    level = 0;
                    enabled = false;
                }
                // expandable is true only when getLevel returns 1 and the item, level or
                // full-refresh bit is set. For example, a level change (0x100) on an item at level
                // 1 gives true, and the progress bar tooltip is enabled.
                expandable = (dirtyFlags & 0x501L) != 0 && level == 1;
            } else {
                level = 0;
                expandable = false;
                enabled = false;
            }
            // && binds tighter than ?:, so selected is read from the item only when it is non-null
            // and one of its bits is set (item, earProtectOn, selected or full refresh). Otherwise
            // it is false.
            selected = (dirtyFlags & 0x491L) != 0 && item != null ? item.getSelected() : false;
        } else {
            level = 0;
            expandable = false;
            selected = false;
            enabled = false;
        }
        boolean checked;
        // checked and active come from the two ObservableBooleans, and a null one leaves false.
        // The mask is the same 0x707 used for bindCheckBox, so both values are fresh whenever that
        // adapter runs.
        if ((dirtyFlags & 0x707L) != 0) {
            checked = showProgress != null ? showProgress.get() : false;
            if (earProtect != null) {
                active = earProtect.get();
            }
        } else {
            checked = false;
        }
        // 0x400 is only set by invalidateAll, so the click listeners are attached once
        if ((dirtyFlags & 0x400L) != 0) {
            // Each view gets the listener whose source id reports that same view: id 1 reports
            // iconButton, 3 reports checkBox and 2 reports iconView.
            this.iconButton.setOnClickListener(this.checkClickListener);
            this.checkBox.setOnClickListener(this.layoutClickListener);
            this.iconView.setOnClickListener(this.iconClickListener);
        }
        if ((dirtyFlags & 0x491L) != 0) {
            WelneZaBindingAdapter.setVisibilityFor(this.iconButton, item, selected, earProtectOn);
        }
        if ((dirtyFlags & 0x707L) != 0) {
            // The check box rebinds on item, level, itemEnabled, either ObservableBoolean or full
            // refresh. A lone selected change (0x80) does not reach it.
            WelneZaBindingAdapter.bindCheckBox(this.checkBox, item, enabled, level, active, checked);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            // Description, tooltip and arrow depend only on bit 0x1 and full refresh. Level,
            // selected or itemEnabled changes alone leave them as they are.
            WelneZaBindingAdapter.setIconDescription(this.iconView, item);
            ViewBindingAdapters.setHoverTooltipEnabled(this.iconView, WelneZaBindingAdapter.isExpandable(item));
            WelneZaBindingAdapter.rotateArrow(this.iconView, item);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            ViewBindingAdapters.setHoverTooltipEnabled(this.progressBar, expandable);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case copies the fields to locals and does nothing when no listener is set, so a
        // click before setListener is ignored.
        switch(sourceId) {
            case 1: {
                ItemInfo audioOutput = this.audioOutput;
                AudioOutputAdapter.ItemListener listener = this.listener;
                boolean listenerNotNull = listener != null;
                if (listenerNotNull) {
                    listener.onActionClicked(ViewIds.iconButton, audioOutput);
                }
                break;
            }
            case 2: {
                ItemInfo audioOutput = this.audioOutput;
                AudioOutputAdapter.ItemListener listener = this.listener;
                boolean listenerNotNull = listener != null;
                if (listenerNotNull) {
                    listener.onActionClicked(ViewIds.iconView, audioOutput);
                }
                break;
            }
            case 3: {
                ItemInfo audioOutput = this.audioOutput;
                AudioOutputAdapter.ItemListener listener = this.listener;
                boolean listenerNotNull = listener != null;
                if (listenerNotNull) {
                    listener.onActionClicked(ViewIds.checkBox, audioOutput);
                }
                break;
            }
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
            // Replaces the flags with 0x400 alone. Every mask in executeBindings includes it, so
            // the first pass binds everything and attaches the click listeners.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

}
