/*
 * Drives a media list item: the item's icon and device name go to this layout's icon and title
 * views. The item, subtitle field, listener, selection and expanded flag are handed to an included
 * card binding. Setters store a value, set its dirty bit and request a rebind. The item, subtitle
 * and expanded flag are also registered as observed local fields, so their notifications set bits
 * through onFieldChange. executeBindings takes the bits, derives the name, description and icon
 * only for the bits that need them, pushes the inputs to the card, then runs the card's own
 * bindings.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.DrawableIds;
import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.StringRes;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.utils.UiUtils;

import java.util.List;

import app.mediaui.ImageSource;
import app.mediaui.MediaItem;
import app.mediaui.TextSource;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Binds a media item's icon and device name, and forwards the item, subtitle, listener and
 * selection into the included card binding. Dirty bits: 0x1 item replaced, 0x2 enabled flag, 0x4
 * included card, 0x8 subtitle, 0x10 expanded flag, 0x20 listener, 0x40 selected, 0x80 item
 * deviceName, 0x100 item deviceIcon, 0x200 full rebind.
 */
public class MediaCardBindingImpl extends MediaItemBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEW_IDS;

    public final ConstraintLayout mRootLayout;
    /**
     * All bits stay set until the constructor's invalidateAll() narrows this to 0x200.
     */
    public long mDirtyFlags = -1L;

    static {
        // Sized for four binding slots. The root in slot 0 hosts the card include, which is placed
        // at index 3.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[]{"layout_media_card"}, new int[]{3}, new int[]{LayoutIds.layout_media_card});
        // With no sparse ids, mapBindings locates views only through their binding tags.
        SPARSE_VIEW_IDS = null;
    }

    public MediaCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_VIEW_IDS));
    }

    public MediaCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five local fields are slots 0 to 4, which updateRegistration and onFieldChange
        // index.
        super(bindingComponent, root, 5
                , (AppCompatImageView) bindings[1]
                , (TextView) bindings[2]
                , (AudioOutputLayoutBinding) bindings[3]
        );
        // Clears the tags that mapBindings used to locate these views.
        this.icon.setTag(null);
        this.title.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Registers the included binding so its changes reach onChangeMediaCard through local field 2.
        setContainedBinding(this.mediaCard);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an object was registered in. Each case calls the handler that
        // sets that input's bit. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((MediaItem) object, fieldId);
            case 1 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeMediaCard((AudioOutputLayoutBinding) object, fieldId);
            case 3 :
                return onChangeTitleField((ObservableField) object, fieldId);
            case 4 :
                return onChangeExpandedFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each known variable id goes to its setter. An unknown id returns false so the caller
        // knows it was not taken.
        boolean variableSet = true;
        if (BindingIds.profile == variableId) {
            setProfile((MediaItem) variable);
        }
        else if (BindingIds.enabledState == variableId) {
            setEnabledFlag((ObservableBoolean) variable);
        }
        else if (BindingIds.listener == variableId) {
            setMediaItem((com.samsung.android.mdx.welneza.view.media.MediaItemListener) variable);
        }
        else if (BindingIds.selected == variableId) {
            // The value is unboxed into the boolean setter, so a null selected variable throws
            // NullPointerException.
            setSelected((Boolean) variable);
        }
        else if (BindingIds.titleField == variableId) {
            setTitle((ObservableField) variable);
        }
        else if (BindingIds.expanded == variableId) {
            setExpanded((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Item property changes map to separate bits so executeBindings() redoes only what depends on them. A
     * deviceName change (0x80) touches the name and description, and a deviceIcon change (0x100)
     * touches only the icon.
     */
    public final boolean onChangeProfile(MediaItem Profile, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.deviceName) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.deviceIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Any other property id of the item is ignored and returns false, so it triggers no
        // rebind.
        return false;
    }
    /**
     * Only the all-properties id marks the subtitle dirty (0x8). Any other id is ignored.
     */
    public final boolean onChangeTitleField(ObservableField fieldTitleField, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-binding notification from the included card sets 0x4. Other ids are ignored.
     */
    public final boolean onChangeMediaCard(AudioOutputLayoutBinding fieldMediaCard, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only the all-properties id counts. It sets 0x2.
     */
    public final boolean onChangeEnabledFlag(ObservableBoolean fieldEnabledFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only the all-properties id counts. It sets 0x10, which makes executeBindings re-read the
     * expanded flag for the hover tooltips.
     */
    public final boolean onChangeExpandedFlag(ObservableBoolean fieldExpandedFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public void setProfile(MediaItem Profile) {
        // Registered as local field 0, so later property changes on the item arrive through onChangeProfile.
        updateRegistration(0, Profile);
        // Stored in the superclass field that executeBindings reads.
        this.mediaItem = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that the variable changed, and requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BindingIds.profile);
        super.requestRebind();
    }
    public void setTitle(ObservableField TitleField) {
        // Slot 3, so set() calls on this field reach onChangeTitleField.
        updateRegistration(3, TitleField);
        this.subtitle = TitleField;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.titleField);
        super.requestRebind();
    }
    public void setMediaItem(com.samsung.android.mdx.welneza.view.media.MediaItemListener Listener) {
        // The listener is not observed. Only this setter sets 0x20.
        this.media = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }
    public void setSelected(boolean Selected) {
        // Stored as a plain boolean. Bit 0x40 makes executeBindings pass it to the card's
        // setActivated.
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.selected);
        super.requestRebind();
    }
    public void setEnabledFlag(ObservableBoolean EnabledFlag) {
        this.enabled = EnabledFlag;
    }
    public void setExpanded(ObservableBoolean ExpandedFlag) {
        // Slot 4, so later set() calls on the flag arrive through onChangeExpandedFlag.
        updateRegistration(4, ExpandedFlag);
        this.visible = ExpandedFlag;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.expanded);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The snapshot and clear happen in one locked step, so bits set while binding runs are
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass uses one set of values even if a setter
        // runs meanwhile.
        MediaItem mediaItem = this.mediaItem;
        com.samsung.android.mdx.welneza.view.media.MediaItemListener mediaItemListener = this.media;
        boolean selected = this.selected;
        ObservableField subtitle = this.subtitle;
        ObservableBoolean visible = this.visible;
        ImageSource layoutState;
        TextSource deviceName;
        boolean flag;

        // 0x381 is the union of the name mask 0x281 and the icon mask 0x301: item replaced,
        // deviceName, deviceIcon or full rebind.
        if ((dirtyFlags & 0x381L) != 0) {
            // The icon follows item replacement, deviceIcon and a full rebind. A null item clears it.
            layoutState = (dirtyFlags & 0x301L) != 0 && mediaItem != null ? mediaItem.getDeviceIcon() : null;
            long nameFlags = dirtyFlags & 0x281L;
            if (nameFlags != 0) {
                if (mediaItem != null) {
                    deviceName = mediaItem.getDeviceName();
                } else {
                    deviceName = null;
                }
                // flag records whether UiUtils.isNullOrEmpty reports the name as empty, and is
                // true when it does not.
                flag = !UiUtils.isNullOrEmpty(deviceName);
                // 0x800: the device name is used as content description, 0x400: the fallback string
                if (nameFlags != 0) {
                    if (flag) {
                        // 0x800 and 0x400 are set only on this pass's local copy, never in
                        // mDirtyFlags, so they select the description for this pass only.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                deviceName = null;
                flag = false;
            }
        } else {
            layoutState = null;
            deviceName = null;
            flag = false;
        }
        // Each mask pairs one input bit with the full-rebind bit 0x200: 0x220 listener, 0x240
        // selected, 0x208 subtitle.
        long listenerFlags = dirtyFlags & 0x220L;
        long selectedFlags = dirtyFlags & 0x240L;
        long subtitleFlags = dirtyFlags & 0x208L;
        if (subtitleFlags != 0 && subtitle != null) {
            List titleText = (List) subtitle.get();
        }
        // 0x210 is expanded or full rebind. A null expanded flag is treated as false.
        long visibleFlags = dirtyFlags & 0x210L;
        boolean indicatorVisible;
        if (visibleFlags != 0 && visible != null) {
            indicatorVisible = visible.get();
        } else {
            indicatorVisible = false;
        }
        // The name's text is read only when 0x800 was chosen above. Otherwise it stays null.
        String indicatorText = (dirtyFlags & 0x800L) != 0 && deviceName != null ? deviceName.getText() : null;
        long descriptionFlags = dirtyFlags & 0x281L;
        // Example: a deviceName change sets 0x80, which 0x281 matches. With a non-empty name the
        // description is the name's text, otherwise it is the fallback string. The icon mask 0x301
        // does not match, so the image is kept.
        String contentDescription = descriptionFlags != 0
                ? flag ? indicatorText : this.icon.getResources().getString(StringRes.AW_TITLE_DPS)
                : null;
        if (descriptionFlags != 0) {
            // View.setContentDescription exists from API level 4 on.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.icon.setContentDescription(contentDescription);
            }
            TextViewBindingAdapter.setTextOrSource(this.title, deviceName);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // When the item is null, layoutState is null and the adapter receives null for the
            // icon.
            com.samsung.android.mdx.welneza.view.databinding.adapters.ImageBindingAdapter.setImageSource(this.icon, layoutState);
        }
        if (visibleFlags != 0) {
            // Both the icon and the title get the same hover tooltip state from the expanded flag.
            com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters.setHoverTooltipEnabled(this.icon, indicatorVisible);
            com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters.setHoverTooltipEnabled(this.title, indicatorVisible);
        }
        // One-time setup that runs only on a full rebind after invalidateAll().
        if ((dirtyFlags & 0x200L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.title
                        , this.title.getResources().getDimension(DimenIds.textSize));
                // The drawable is loaded through AppCompatResources using the root view's context.
                this.mediaCard.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.icon));
                this.mediaCard.setChecked(false);
        }
        // The card receives the item on replacement or a full rebind, not on deviceName or deviceIcon
        // changes alone.
        if ((dirtyFlags & 0x201L) != 0) {
                this.mediaCard.setLayoutState(mediaItem);
        }
        if (subtitleFlags != 0) {
                // The observable field itself is passed to the card, not its current value.
                this.mediaCard.setTitleText(subtitle);
        }
        if (listenerFlags != 0) {
                this.mediaCard.setController(mediaItemListener);
        }
        if (selectedFlags != 0) {
                this.mediaCard.setActivated(selected);
        }

        // Runs the card's bindings after all its inputs are set, so it renders in this same pass.
        ViewDataBinding.executeBindingsOn(mediaCard);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is either this binding's own bits or the included card's.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mediaCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x200 drops other pending bits. Every mask in executeBindings contains
            // 0x200, so a full rebind still refreshes every output.
            mDirtyFlags = 0x200L;
        }
        this.mediaCard.invalidateAll();
        requestRebind();
    }
}
