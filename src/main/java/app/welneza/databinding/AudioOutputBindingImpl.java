/*
 * Binds an audio output screen: a List held in an ObservableField feeds the AudioOutputLayout, and
 * a MediaItem's icon drives an image view and its hover tooltip. Setters and observer callbacks
 * only record what changed as bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set. Slot 0
 * observes the list field and slot 1 the view model, so replacing either one through its setter
 * moves the observation to the new object.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ImageSource;
import app.mediaui.MediaItem;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.ViewIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ImageBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.RecyclerViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.media.AudioOutputLayout;

import java.util.List;

public class AudioOutputBindingImpl extends AudioOutputBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have IDs but no bound expressions: the divider and toolbar get slots 3 and 4 in
     * the five-entry bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits used: 0x1 list field, 0x2 view model, 0x8 the view model's icon, 0x10 full refresh. The
     * all-ones start value lasts only until the constructor's invalidateAll.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    public final ConstraintLayout mboundView0;
    public final AppCompatImageView mboundView1;

    static {
        sViewsWithIds.put(ViewIds.divider, 3);
        sViewsWithIds.put(ViewIds.toolbar, 4);
    }

    public AudioOutputBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AudioOutputBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two observable local fields, the list field and the view model; bindings[2], [3] and [4]
        // become the base class's layout, divider and toolbar.
        super(bindingComponent, root, 2
            , (AudioOutputLayout) bindings[2]
            , (View) bindings[3]
            , (Toolbar) bindings[4]
            );
        // Clears the tag that mapBindings used to find this bound view.
        this.audioOutputLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is matched by both masks in executeBindings (0x11 and 0x1a), so this single bit
            // refreshes the list and the icon.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewModel((MediaItem) object, fieldId);
        }
        return false;
    }
    /**
     * Any change reported by the list field sets 0x1; other field IDs are ignored and return
     * false.
     */
    public final boolean onChangeList(ObservableField List, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(MediaItem ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BindingIds.icon) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.isVisible == variableId) {
            setIsVisible((Boolean) variable);
        }
        else if (BindingIds.list == variableId) {
            setTitleField((ObservableField) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((MediaItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsVisible(boolean IsVisible) {
        this.mSelected = IsVisible;
    }
    @Override
    public void setTitleField(ObservableField TitleField) {
        // Moves slot 0's observation to the new field, so later changes on the replaced field no
        // longer mark this binding dirty.
        updateRegistration(0, TitleField);
        this.mTitleField = TitleField;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.list);
        super.requestRebind();
    }
    public void setViewModel(MediaItem ViewModel) {
        // Moves slot 1's observation to the new view model; its icon changes then arrive through
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mProfile = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step lets changes made during this pass
            // set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField titleField = mTitleField;
        List list = null;
        MediaItem profile = mProfile;
        ImageSource profileIcPlchldIcon = null;
        boolean profileIcPlchldBoolValue = false;

        if ((dirtyFlags & 0x11L) != 0) {


                // A null field leaves list null, and that null is what gets submitted.
                if (titleField != null) {
                    // read titleField.get()
                    list = (List) titleField.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {



                // With a null view model the icon stays null, so the tooltip flag below comes out
                // false.
                if (profile != null) {
                    // read profile.getIcon()
                    profileIcPlchldIcon = profile.getIcon();
                }


                // read profile.getIcon() != null
                profileIcPlchldBoolValue = (profileIcPlchldIcon) != (null);
        }
        // Runs for 0x1 or 0x10, after a list change or a full refresh.
        if ((dirtyFlags & 0x11L) != 0) {

            RecyclerViewBindingAdapters.submitListAndScroll(this.audioOutputLayout, list);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Example: a view model whose icon is null gives a null image source and a disabled
            // hover tooltip.
            ImageBindingAdapter.setImageSource(this.mboundView1, profileIcPlchldIcon);
            ViewBindingAdapters.setHoverTooltipEnabled(this.mboundView1, profileIcPlchldBoolValue);
        }
    }
}
