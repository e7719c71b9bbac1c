/*
 * Binds a panel that holds one included media card to a media item, observable shown, enabled,
 * title, subtitle and count inputs, a listener and a selected flag. Setters for observable inputs
 * register them in local slots 0 to 5, so that later changes reach onFieldChange, and each handler
 * there sets the same dirty bit as its setter. executeBindings copies and clears dirtyFlags and
 * reads only the inputs whose bit or the full-invalidation bit 0x100 is set. It derives a checked
 * state from the expanded flag, the shown flag and a title-to-media-id comparison, then feeds the
 * card and runs its bindings.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import app.mediaui.MediaItem;
import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DrawableIds;
import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.media.MediaItemListener;
import androidx.appcompat.content.res.AppCompatResources;

public class MediaCardPageBinding extends PanelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(2);
        // Two slots: 0 is the root and 1 is the included media card.
        INCLUDES.setIncludes(0, new String[]{"layout_media_card"}, new int[]{1}, new int[]{LayoutIds.mediaCard});
        VIEWS_WITH_IDS = null;
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * Input bits are 0x1 media, 0x2 shown, 0x4 enabled, 0x8 title field, 0x10 subtitle, 0x20
     * count, 0x40 presentation, 0x80 selected and 0x100 full invalidation. Bits 0x200 to 0x1000
     * exist only inside executeBindings to record branch choices.
     */
    public long dirtyFlags = -1L;
    public MediaCardPageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS
        ));
    }
    public MediaCardPageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The count of 6 matches the six registration slots that onFieldChange switches on.
        super(bindingComponent, root, 6);
        this.mediaCard = (AudioOutputLayoutBinding) bindings[1];
        this.setContainedBinding(this.mediaCard);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each cast matches the type
        // registered in that slot. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMedia((MediaItem) object, fieldId);
            case 1 :
                return onChangeVisibleFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTitleField((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeSubtitle((ObservableField<List<String>>) object, fieldId);
            case 5 :
                return onChangeCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.media == variableId) {
            this.setMedia((MediaItem) variable);
        } else if (BindingIds.shown == variableId) {
            this.setShown((androidx.databinding.ObservableBoolean) variable);
        } else if (BindingIds.enabled == variableId) {
            this.setEnabled((androidx.databinding.ObservableBoolean) variable);
        } else if (BindingIds.mediaPresentation == variableId) {
            this.setMediaPresentation((MediaItemListener) variable);
        } else if (BindingIds.selected == variableId) {
            this.setSelected(((Boolean) variable));
        } else if (BindingIds.titleField == variableId) {
            this.setTitleField((androidx.databinding.ObservableField<String>) variable);
        } else if (BindingIds.subtitle == variableId) {
            this.setSubtitle((androidx.databinding.ObservableField<java.util.List<String>>) variable);
        } else if (BindingIds.count == variableId) {
            this.setCount((androidx.databinding.ObservableInt) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final boolean onChangeTitleField(final ObservableField<String> observableField, final int fieldId) {
        // Only a notification carrying BindingIds.all marks the title field dirty (0x8). Any other
        // field id is reported as no change. The other handlers follow the same rule with their
        // own bits.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVisibleFlag(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeMedia(final MediaItem mediaItem, final int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSubtitle(final ObservableField<List<String>> observableField, final int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeEnabledFlag(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCount(ObservableInt observable, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final AudioOutputLayoutBinding mediaCard;

    public void setTitleField(@Nullable final ObservableField<String> observableField) {
        // updateRegistration moves the listener in slot 3 from the previous observable to this
        // one, so changes to the old field stop arriving. The value is stored in extraItems.
        this.updateRegistration(3, observableField);
        this.extraItems = observableField;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(BindingIds.titleField);
        super.requestRebind();
    }

    public void setShown(@Nullable final ObservableBoolean observableBoolean) {
        // The shown flag is registered in slot 1 and kept in loading.
        this.updateRegistration(1, observableBoolean);
        this.loading = observableBoolean;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.shown);
        super.requestRebind();
    }

    public void setMedia(@Nullable final MediaItem mediaItem) {
        // The media item is registered in slot 0, so its own notifications also reach
        // onChangeMedia.
        this.updateRegistration(0, mediaItem);
        this.mediaItem = mediaItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BindingIds.media);
        super.requestRebind();
    }

    public void setSubtitle(@Nullable final ObservableField<List<String>> observableField) {
        this.updateRegistration(4, observableField);
        this.items = observableField;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(BindingIds.subtitle);
        super.requestRebind();
    }

    public void setMediaPresentation(@Nullable final MediaItemListener mediaItemListener) {
        // The listener is not observable and has no registration slot. Only bit 0x40 marks it.
        this.player = mediaItemListener;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(BindingIds.mediaPresentation);
        super.requestRebind();
    }

    /**
     * The flag is kept in the field named enabled. setVariable unboxes a Boolean to call this
     * method, so a null value throws NullPointerException.
     */
    public void setSelected(final boolean variableSelected) {
        this.enabled = variableSelected;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(BindingIds.selected);
        super.requestRebind();
    }

    public void setEnabled(@Nullable final ObservableBoolean observableBoolean) {
        this.updateRegistration(2, observableBoolean);
        // The enabled observable is kept in expanded and is read below as the expanded state.
        this.expanded = observableBoolean;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BindingIds.enabled);
        super.requestRebind();
    }

    public void setCount(@Nullable ObservableInt observableInt) {
        this.updateRegistration(5, observableInt);
        // The count is registered in slot 5, kept in selectedIndex and later sent to the card as
        // an icon resource id.
        this.selectedIndex = observableInt;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BindingIds.count);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final MediaItem mediaItem = this.mediaItem;
        final ObservableBoolean shown = this.loading;
        final ObservableBoolean expanded = this.expanded;
        final MediaItemListener player = this.player;
        final boolean selected = this.enabled;
        final ObservableField<String> titleField = this.extraItems;
        final ObservableField<java.util.List<String>> subtitle = this.items;
        final ObservableInt count = this.selectedIndex;

        // This is read only when shown (0x2) or a full invalidation is dirty. It is false for a
        // null observable and serves below as the fallback for mediaItemShown.
        boolean shownValue = (dirtyFlags & 0x102L) != 0L && shown != null ? shown.get() : false;

        boolean expandedValue;
        // Mask 0x10F covers media, shown, enabled, title field and full invalidation, which are
        // every input of the checked state. The expanded value picks a branch bit: 0x400 when true
        // and 0x200 when false. Only 0x400 leads into the title comparison.
        if ((dirtyFlags & 0x10FL) != 0L) {
            expandedValue = expanded != null ? expanded.get() : false;
            if (expandedValue) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        } else {
            expandedValue = false;
        }

        // This holds the title field's current string, or null when the title field is null or not
        // dirty.
        String subtitleText = (dirtyFlags & 0x108L) != 0L && titleField != null ? titleField.get() : null;
        if ((dirtyFlags & 0x110L) != 0L && subtitle != null) {
            List<String> apps = subtitle.get();
        }
        // The value defaults to 0 when count is null or not dirty.
        int iconResId = (dirtyFlags & 0x120L) != 0L && count != null ? count.get() : 0;

        // The card is checked only while expanded, shown, and its title differs from the media item's id.
        boolean mediaItemShownEnable;
        if ((dirtyFlags & 0x400L) != 0L) {
            String mediaId = mediaItem != null ? mediaItem.getId() : null;
            String currentTitle = titleField != null ? titleField.get() : subtitleText;
            // Example: a title of "Now" against a media id of "x" gives true, while "x" against
            // "x" gives false. A null title skips equals and gives true, and a null media item
            // yields a null id, which also gives true for any non-null title.
            mediaItemShownEnable = !(currentTitle != null ? currentTitle.equals(mediaId) : false);
        } else {
            mediaItemShownEnable = false;
        }
        if ((dirtyFlags & 0x10FL) != 0L) {
            if (!expandedValue) {
                // A false expanded state forces the result to false. The outcome then sets 0x1000
                // when checked is still possible and 0x800 when it is not.
                mediaItemShownEnable = false;
            }
            if (mediaItemShownEnable) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        } else {
            mediaItemShownEnable = false;
        }

        // With 0x1000 set, the shown flag is read again. Otherwise the earlier shownValue applies,
        // which is false for a null observable.
        boolean mediaItemShown = (dirtyFlags & 0x1000L) != 0L && shown != null ? shown.get() : shownValue;
        // Checked is true only when the card is expanded, the title differs from the media id and
        // the card is shown. For example, expanded true, title "Now", id "x" and shown true give
        // true, and shown false gives false.
        boolean visualMediaItem = (dirtyFlags & 0x10FL) != 0L && mediaItemShownEnable ? mediaItemShown : false;

        if ((dirtyFlags & 0x108L) != 0L) {
            // The card receives the title field observable itself, not its string, under
            // setSubtitleText. setTitleText below likewise receives the subtitle observable.
            mediaCard.setSubtitleText(titleField);
        }
        if ((dirtyFlags & 0x100L) != 0L) {
            // The default icon drawable is loaded from the root's context only on a full
            // invalidation, so once per invalidateAll.
            mediaCard.setIcon(AppCompatResources.getDrawable(this.getRoot().getContext(), DrawableIds.defaultIcon));
        }
        if ((dirtyFlags & 0x102L) != 0L) {
            mediaCard.setHeaderVisible(shown);
        }
        if ((dirtyFlags & 0x101L) != 0L) {
            mediaCard.setLayoutState(mediaItem);
        }
        if ((dirtyFlags & 0x110L) != 0L) {
            mediaCard.setTitleText(subtitle);
        }
        if ((dirtyFlags & 0x140L) != 0L) {
            mediaCard.setController(player);
        }
        if ((dirtyFlags & 0x180L) != 0L) {
            mediaCard.setActivated(selected);
        }
        if ((dirtyFlags & 0x10FL) != 0L) {
            mediaCard.setChecked(visualMediaItem);
        }
        if ((dirtyFlags & 0x120L) != 0L) {
            mediaCard.setIconResId(iconResId);
        }
        // The card runs after all of its inputs are set, so it renders this pass's values.
        ViewDataBinding.executeBindingsOn(this.mediaCard);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bindings are pending if this binding or the card still has dirty bits.
            if (this.dirtyFlags != 0) {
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
        synchronized (this) {
            // Every mask in executeBindings includes 0x100, so this one bit refreshes every card
            // input. The card is also invalidated fully.
            this.dirtyFlags = 0x100L;
        }
        this.mediaCard.invalidateAll();
        requestRebind();
    }
}
