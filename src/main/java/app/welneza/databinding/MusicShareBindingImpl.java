/*
 * Binds a music share screen: title text, a list submitted to the RecyclerView, hover tooltip
 * switches on the list and the all button, and a click on the all button that calls the listener's
 * onAllClick. The enabled, title, list and loading observables are registered in local field
 * slots, so their changes set dirty bits through onFieldChange. Each setter also sets its own bit
 * and requests a rebind. executeBindings takes and clears the bits, reads an observable only when
 * its bit or the full-rebind bit 0x40 is set, and does one-time view setup on 0x40.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.DrawableIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.media.MusicShareAdapter;

import java.util.List;

import app.mediaui.generated.callback.OnClickListener;
import androidx.appcompat.content.res.AppCompatResources;

public class MusicShareBindingImpl extends MusicShareBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEW_IDS;

    public final View.OnClickListener mClickListener;
    /**
     * All bits stay set until the constructor's invalidateAll() narrows this to 0x40.
     */
    public long mDirtyFlags = -1L;

    static {
        // No included layouts and no id-only views, so mapBindings relies on binding tags alone.
        INCLUDES = null;
        SPARSE_VIEW_IDS = null;
    }

    public MusicShareBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 scroll view, 1 title, 2 list, 3 all button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_VIEW_IDS));
    }

    public MusicShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, slots 0 to 4, matching the cases in onFieldChange.
        super(bindingComponent, root, 5
                , (NestedScrollView) bindings[0]
                , (TextView) bindings[1]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[3]
        );
        // Clears the tags that mapBindings used to locate these views.
        this.allButton.setTag(null);
        this.scrollView.setTag(null);
        this.listView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Click id 1 routes clicks on the all button back to _internalCallbackOnClick.
        this.mClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot an observable was registered in to the handler that sets its bit.
        // An unknown slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeExpandedFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTitleField((ObservableField) object, fieldId);
            case 3 :
                return onChangeListField((ObservableField) object, fieldId);
            case 4 :
                return onChangeLoadingFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each known id goes to its setter. Any other id returns false.
        boolean variableSet = true;
        if (BindingIds.listener == variableId) {
            setListener((MusicShareAdapter.ItemActionListener) variable);
        } else if (BindingIds.enabledFlag == variableId) {
            setEnabledFlag((ObservableBoolean) variable);
        }
        else if (BindingIds.enabled == variableId) {
            setEnabled((ObservableBoolean) variable);
        }

        else if (BindingIds.titleField == variableId) {
            setTitle((ObservableField) variable);
        } else if (BindingIds.list == variableId) {
            setList((ObservableField) variable);
        } else if (BindingIds.loading == variableId) {
            setLoading((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setEnabledFlag(ObservableBoolean EnabledFlag) {
        // Slot 0, so the flag's later changes arrive through onChangeEnabledFlag and set 0x1
        // again.
        updateRegistration(0, EnabledFlag);
        this.mEnabledFlag = EnabledFlag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.enabledFlag);
        super.requestRebind();
    }
    @Override
    public void setEnabled(ObservableBoolean ExpandedFlag) {
        // Only stores the flag. It registers nothing, sets no bit and requests no rebind.
        this.mExpandedFlag = ExpandedFlag;
    }

    @Override
    public void setTitle(ObservableField TitleField) {
        // Stored in mListField, which executeBindings() submits to the list under bit 0x4.
        updateRegistration(2, TitleField);
        this.mListField = TitleField;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.titleField);
        super.requestRebind();
    }
    @Override
    public void setListener(MusicShareAdapter.ItemActionListener Listener) {
        // executeBindings has no mask for 0x20. The click callback reads mListener at click time,
        // so a new listener applies to the next click without a rebind.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }
    @Override
    public void setList(ObservableField ListField) {
        // Stored in mTitleField, which executeBindings() shows as the title text under bit 0x8.
        updateRegistration(3, ListField);
        this.mTitleField = ListField;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.list);
        super.requestRebind();
    }
    @Override
    public void setLoading(ObservableBoolean LoadingFlag) {
        // Slot 4, so later changes arrive through onChangeLoadingFlag.
        updateRegistration(4, LoadingFlag);
        this.mLoadingFlag = LoadingFlag;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }

    /**
     * Only the all-properties id counts. Other ids return false.
     */
    public final boolean onChangeEnabledFlag(ObservableBoolean fieldEnabledFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExpandedFlag(ObservableBoolean fieldExpandedFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleField(ObservableField fieldTitleField, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeListField(ObservableField fieldListField, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadingFlag(ObservableBoolean fieldLoadingFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int clickId, View view) {
            // The listener is read at click time. With no listener the click does nothing. clickId
            // is not checked because only id 1 is created.
            MusicShareAdapter.ItemActionListener listListener = mListener;
            boolean listNonNull = (listListener != null);
            if (listNonNull) {
                listListener.onAllClick();
            }

    }

    @Override
    protected void executeBindings() {
        // The copy and clear happen in one locked step, so bits set during the pass are kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean enabledFlag = this.mEnabledFlag;
        ObservableField listAdapter = this.mListField;
        ObservableField titleField = this.mTitleField;
        ObservableBoolean loadingFlag = this.mLoadingFlag;
        // Every mask pairs an input bit with 0x40: 0x41 enabled, 0x44 list, 0x48 title, 0x50
        // loading. A null observable yields false or null.
        long enabledFlags = dirtyFlags & 0x41L;
        boolean loadingFlagEnabledFlag = false;
        boolean enabledFlagEnabledFlag = enabledFlags != 0 && enabledFlag != null ? enabledFlag.get() : false;
        long listFlags = dirtyFlags & 0x44L;
        // The value is cast to List, and a null field submits null to the list.
        List adapter = listFlags != 0 && listAdapter != null ? (List) listAdapter.get() : null;
        long titleFlags = dirtyFlags & 0x48L;
        String totalText = titleFlags != 0 && titleField != null ? (String) titleField.get() : null;
        long loadingFlags = dirtyFlags & 0x50L;
        if (loadingFlags != 0 && loadingFlag != null) {
            loadingFlagEnabledFlag = loadingFlag.get();
        }
        // Runs only on a full rebind. The click listener is attached here, so the all button
        // responds only after the first executeBindings.
        if ((dirtyFlags & 0x40L) != 0) {
            com.samsung.android.mdx.welneza.view.databinding.adapters.NestedScrollBindingAdapter.setScrollShadow(this.scrollView
                    , AppCompatResources.getDrawable(this.scrollView.getContext(), DrawableIds.scrollShadow));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleView
                    , this.titleView.getResources().getDimension(DimenIds.textSize));
            com.samsung.android.mdx.welneza.view.databinding.adapters.RecyclerViewBindingAdapters.attachAdapterRestoreOnDetach(this.listView, null);
            allButton.setOnClickListener(mClickListener);
            TextViewBindingAdapter.setButtonStyle(this.allButton, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.allButton
                    , this.allButton.getResources().getDimension(DimenIds.textSize));
        }
        if (titleFlags != 0) {
                TextViewBindingAdapter.setTextOrSource(this.titleView, totalText);
        }
        if (enabledFlags != 0) {
                // The list's hover tooltip follows the enabled flag.
                com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters.setHoverTooltipEnabled(this.listView, enabledFlagEnabledFlag);
        }
        if (listFlags != 0) {
                com.samsung.android.mdx.welneza.view.databinding.adapters.RecyclerViewBindingAdapters.submitListAndScroll(this.listView, adapter);
        }
        if (loadingFlags != 0) {
                // The all button's hover tooltip follows the loading flag.
                com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters.setHoverTooltipEnabled(this.allButton, loadingFlagEnabledFlag);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no included bindings, so only this binding's own bits count.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is part of every mask in executeBindings, so a full rebind refreshes every
            // output and redoes the one-time setup.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
