/*
 * Binds a media card made of a root content layout, an audio output list, an action button and an
 * included media content binding. Setters store a variable, set one bit in mDirtyFlags and request
 * a rebind, and registered observables reach onFieldChange and set bits the same way.
 * executeBindings takes and clears the bits under the lock, derives the playing state, list
 * visibility and paddings, and updates only the views whose masks match. It then pushes item,
 * player and playing into mediaContent and runs that binding in the same pass. invalidateAll sets
 * 0x800, which every mask in executeBindings contains.
 */
package app.welneza.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.mediaui.generated.callback.OnClickListener;

import com.samsung.android.mdx.welneza.view.BR;
import com.samsung.android.mdx.welneza.view.R;
import com.samsung.android.mdx.welneza.view.databinding.adapters.RecyclerViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.utils.UiUtils;
import com.samsung.android.mdx.welneza.view.media.AudioOutputLayout;
import com.samsung.android.mdx.welneza.view.media.MediaItemListener;

import java.util.List;

public class MediaCardContentsBinding extends AudioOutputLayoutBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x10 follow observable slots 0 to 4, bits 0x20 to 0x200 follow setters, 0x400
     * marks a currentPosition change on the item and 0x800 a full invalidation. Bits above 0x800
     * appear only in the local copy inside executeBindings, where they record which branch was
     * taken.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final MediaContentBinding mediaContent;
    // listeners
    @NonNull
    public final View.OnClickListener mCallback6;

    static {
        // Slot 0, the root, includes layout_media_card_contents as slot 3 of the four-slot
        // bindings array, and mapBindings puts that layout's binding object there. No views are
        // mapped by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_media_card_contents"},
                new int[]{3}, new int[]{R.layout.layout_media_card_contents});
        sViewsWithIds = null;
    }

    public MediaCardContentsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public MediaCardContentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable slots match cases 0 to 4 of onFieldChange. setLayoutState
        // registers slot 0 and setTitleText registers slot 3.
        super(bindingComponent, root, 5
                , (AudioOutputLayout) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (AppCompatButton) bindings[2]
        );
        this.audioOutputLayout.setTag(null);
        this.mediaContent = (MediaContentBinding) bindings[3];
        // Links mediaContent as a contained binding of this one. Its bindings are run explicitly
        // at the end of executeBindings.
        setContainedBinding(this.mediaContent);
        this.contentLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        // invalidate.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Sends a change from an observable slot to its handler. A true result tells the base
        // class to schedule a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeItem((app.mediaui.MediaItem) object, fieldId);
            case 1:
                return onChangeVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeList((ObservableField) object, fieldId);
            case 3:
                return onChangeItems((ObservableField) object, fieldId);
            case 4:
                return onChangeFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.layoutState == variableId) {
            setLayoutState((app.mediaui.MediaItem) variable);
        } else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        } else if (BR.controller == variableId) {
            setController((MediaItemListener) variable);
        } else if (BR.activated == variableId) {
            setActivated((Boolean) variable);
        } else if (BR.icon == variableId) {
            setIcon((Drawable) variable);
        } else if (BR.headerVisible == variableId) {
            setHeaderVisible((ObservableBoolean) variable);
        } else if (BR.subtitleText == variableId) {
            setSubtitleText((ObservableField) variable);
        } else if (BR.titleText == variableId) {
            setTitleText((ObservableField) variable);
        } else if (BR.iconResId == variableId) {
            setIconResId((Integer) variable);
        } else {
            if (BR.loadingState != variableId) {
                return false;
            }
            setLoadingState((ObservableBoolean) variable);
        }
        return true;
    }

    @Override
    public void setSubtitleText(@Nullable ObservableField subtitleText) {
        // Stores the reference only; unlike setIcon, it sets no dirty bit and requests no rebind.
        this.subtitleText = subtitleText;
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }

    @Override
    public void setHeaderVisible(@Nullable ObservableBoolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    @Override
    public void setLayoutState(@Nullable app.mediaui.MediaItem layoutState) {
        // updateRegistration moves the slot 0 observer from the previous item to this one, so
        // later property changes on the item reach onChangeItem; passing null only removes the
        // observer.
        updateRegistration(0, layoutState);
        this.layoutState = layoutState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.layoutState);
        super.requestRebind();
    }

    @Override
    public void setTitleText(@Nullable ObservableField titleText) {
        // Registers the ObservableField in slot 3. A new list set into it then arrives at
        // onChangeItems with BR._all and marks 0x8 again.
        updateRegistration(3, titleText);
        this.titleText = titleText;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.titleText);
        super.requestRebind();
    }

    @Override
    public void setController(@Nullable MediaItemListener controller) {
        this.controller = controller;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.controller);
        super.requestRebind();
    }

    @Override
    public void setActivated(boolean activated) {
        this.checked = activated;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.activated);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean checked) {
        this.activated = checked;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    @Override
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.iconResId);
        super.requestRebind();
    }

    // field value change listeners
    public final boolean onChangeList(ObservableField list, int fieldId) {
        // Reacts only to BR._all, the id an ObservableField reports when its value is replaced.
        // Any other id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }

        return false;
    }

    public final boolean onChangeVisible(ObservableBoolean visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }

        return false;
    }

    public final boolean onChangeItem(app.mediaui.MediaItem item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // A currentPosition change sets only 0x400, and of the masks in executeBindings only 0xc21
        // contains it. So it recomputes isPlaying and the action button without calling
        // mediaContent.setMediaItem again, which needs 0x801.
        if (fieldId == BR.currentPosition) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }

        return false;
    }

    public final boolean onChangeItems(ObservableField items, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }

        return false;
    }

    public final boolean onChangeFlag(ObservableBoolean flag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }

        return false;
    }

    public void setLoadingState(@Nullable ObservableBoolean loadingState) {
        this.loadingState = loadingState;
    }

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        MediaItemListener localController = this.controller;
        if (localController != null) {
            localController.onMenuClick(view);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags under the lock lets setters that run during this pass
            // add bits for the next pass rather than lose them. The variables are copied into
            // locals so all views in this pass see one consistent set of values.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        app.mediaui.MediaItem localLayoutState = this.layoutState;
        boolean localActivated = this.activated;
        MediaItemListener localController = this.controller;
        boolean localChecked = this.checked;
        Drawable localIcon = this.icon;
        ObservableField localTitleText = this.titleText;
        int localIconResId = this.iconResId;
        boolean isPlaying;
        if ((dirtyFlags & 0xc21L) != 0L) {
            // A null layoutState gives 0, so isPlaying is true only when the item's current
            // position is exactly 3.
            isPlaying = (localLayoutState != null ? localLayoutState.getCurrentPosition() : 0) == 3;
            if ((dirtyFlags & 0xc21L) != 0L) {
                dirtyFlags |= isPlaying ? 0x2000000L : 0x1000000L;
            }
        } else {
            isPlaying = false;
        }
        List titleTextGet = null;
        boolean titleTextGetIsNull;
        // titleText holds a List, read only when titleText changed or on full invalidation. Bit
        // 0x10000 records that the list was non-null, so that its emptiness is tested further
        // down.
        if ((dirtyFlags & 0x808L) != 0L) {
            if (localTitleText != null) {
                titleTextGet = (List) localTitleText.get();
            }
            titleTextGetIsNull = titleTextGet == null;
            if ((dirtyFlags & 0x808L) != 0L) {
                if (titleTextGetIsNull) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            titleTextGetIsNull = false;
        }
        boolean iconResIdGreaterThanOne;
        boolean iconResIdAtMostOne;
        // The two comparisons split every int, so exactly one of them is true. One padding is
        // therefore always applied when this block runs, and activated decides the other.
        if ((dirtyFlags & 0xa20L) != 0L) {
            iconResIdGreaterThanOne = localIconResId > 1;
            iconResIdAtMostOne = localIconResId <= 1;
            if ((dirtyFlags & 0xa20L) != 0L) {
                dirtyFlags |= iconResIdGreaterThanOne ? 0x2000L : 0x1000L;
            }
            if ((dirtyFlags & 0xa20L) != 0L) {
                dirtyFlags |= iconResIdAtMostOne ? 0x800000L : 0x400000L;
            }
        } else {
            iconResIdAtMostOne = false;
            iconResIdGreaterThanOne = false;
        }
        boolean titleTextGetIsEmpty = (dirtyFlags & 0x10000L) != 0L && titleTextGet != null ? titleTextGet.isEmpty() : false;
        float contentPadding;
        float outputPadding;
        if ((dirtyFlags & 0xa20L) != 0L) {
            // Example: iconResId 2 with activated false gives the media_card_padding dimension to
            // contentLayout and 0 to audioOutputLayout, and iconResId 0 gives the reverse. With
            // activated true, both layouts get padding.
            boolean applyContentPadding = iconResIdGreaterThanOne ? true : localActivated;
            boolean applyOutputPadding = iconResIdAtMostOne ? true : localActivated;
            if ((dirtyFlags & 0xa20L) != 0L) {
                dirtyFlags |= applyContentPadding ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xa20L) != 0L) {
                dirtyFlags |= applyOutputPadding ? 0x200000L : 0x100000L;
            }
            contentPadding = applyContentPadding ? this.contentLayout.getResources().getDimension(R.dimen.media_card_padding) : 0.0F;
            outputPadding = applyOutputPadding ? this.audioOutputLayout.getResources().getDimension(R.dimen.audio_output_padding) : 0.0F;
        } else {
            contentPadding = 0.0F;
            outputPadding = 0.0F;
        }
        // Visible only for a non-null, non-empty list. A list of two entries shows the layout,
        // while a null field, a null value or an empty list hides it.
        boolean audioOutputVisible = (dirtyFlags & 0x808L) != 0L ? !(titleTextGetIsNull ? true : titleTextGetIsEmpty) : false;
        boolean playingAndActivated = localActivated;
        if ((dirtyFlags & 0xc21L) != 0L) {
            if (!isPlaying) {
                playingAndActivated = false;
            }
            if ((dirtyFlags & 0xc21L) != 0L) {
                if (playingAndActivated) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            playingAndActivated = false;
        }
        // the action button shows only while playing, activated and not hidden by the item
        boolean actionNotHidden = (dirtyFlags & 0x8000L) != 0L ? !(localLayoutState != null ? localLayoutState.isIdle() : false) : false;
        // Example: activated true, current position 3 and isIdle false make the button visible.
        // Current position 2 hides it whatever activated is.
        long actionButtonFlags = dirtyFlags & 0xc21L;
        boolean actionButtonVisible = actionButtonFlags != 0L && playingAndActivated ? actionNotHidden : false;
        // Each view update below runs under the same mask that guarded its input, so the 0 or
        // false defaults chosen when a mask is clear are never written to a view.
        if ((dirtyFlags & 0xa20L) != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.audioOutputLayout, outputPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.contentLayout, contentPadding);
        }
        if ((dirtyFlags & 0x808L) != 0L) {
            UiUtils.setVisibleOrGone(this.audioOutputLayout, audioOutputVisible);
            RecyclerViewBindingAdapters.submitListAndScroll(this.audioOutputLayout, titleTextGet);
        }
        // Runs only on full invalidation. The divider drawable, the playing flag read from a
        // boolean resource and the click listener depend on no variable, so they are applied once
        // per invalidateAll.
        if ((dirtyFlags & 0x800L) != 0L) {
            AudioOutputLayout layout = this.audioOutputLayout;
            RecyclerViewBindingAdapters.setDividerDrawable(layout,
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(layout.getContext(), R.drawable.audio_output_item));
            this.mediaContent.setPlaying(getRoot().getResources().getBoolean(R.bool.media_content_playing));
            this.actionButton.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x880L) != 0L) {
            this.audioOutputLayout.setMusicShareHostFeature(localChecked);
        }
        if ((dirtyFlags & 0x801L) != 0L) {
            this.mediaContent.setMediaItem(localLayoutState);
        }
        if ((dirtyFlags & 0x840L) != 0L) {
            this.mediaContent.setPlayer(localController);
        }
        if ((dirtyFlags & 0x900L) != 0L) {
            // The icon Drawable is applied as the background of contentLayout.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, localIcon);
        }
        if (actionButtonFlags != 0L) {
            UiUtils.setVisibleOrGone(this.actionButton, actionButtonVisible);
        }
        // Runs the included binding after its item, player and playing values were set above, so
        // it applies them in this same pass instead of on a later rebind.
        ViewDataBinding.executeBindingsOn(mediaContent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in mediaContent also counts, because its views are part of this card.
        if (mediaContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x800 rather than ORing it in. No pending work is skipped, because every
            // mask in executeBindings contains 0x800. mediaContent is invalidated too, so its
            // bindings rerun when executeBindingsOn is called.
            mDirtyFlags = 0x800L;
        }
        mediaContent.invalidateAll();
        requestRebind();
    }
}
