/*
 * Binds a music share row to an ObservableDevice, treated as a CastDevice, and forwards row clicks
 * to an ItemActionListener together with the current ItemInfo. Property callbacks on the device
 * set one dirty bit each. executeBindings reads only the getters whose bits are set and applies
 * each to its view. The same device object is registered in slot 0 and, once cast, in slot 1, so
 * both its property changes and its whole-object changes reach onFieldChange. Clicks on the inner
 * ConstraintLayout go through mCallback2 to _internalCallbackOnClick.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mediaui.CastDevice;
import app.mediaui.ImageSource;
import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;
import app.mediaui.TextSource;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ConstraintBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ImageBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.WelneZaBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.media.MusicShareAdapter.ItemActionListener;

import app.mediaui.generated.callback.OnClickListener;

public class MusicShareTrackBindingImpl extends MusicShareItemBinding implements OnClickListener.Listener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 track, 0x2 cast device, 0x4 adapter, 0x8 item, 0x10 itemImage, 0x20 output, 0x40
     * subtitle, 0x80 label, 0x100 enabled, 0x200 full refresh.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    public final LinearLayout mboundView0;
    public final ConstraintLayout mboundView00;
    public final AppCompatImageView mboundView3;
    public final View mtrackDividerView;
    /**
     * Created once in the constructor with source ID 1 and attached to mboundView00 on a full
     * refresh.
     */
    public final View.OnClickListener mCallback2;
    public MusicShareTrackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public MusicShareTrackBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two observable slots; bindings[5], [4] and [2] become the title, subtitle and icon
        // views.
        super(bindingComponent, root, 2
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView00 = (ConstraintLayout) bindings[1];
        this.mboundView00.setTag(null);
        this.mboundView3 = (AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mtrackDividerView = (View) bindings[6];
        this.mtrackDividerView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the listener exists when the first pass attaches it.
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x200 is part of every mask in executeBindings, so one full refresh rebinds every
            // view and attaches the click listener.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
                return onChangeTrackVm((ObservableDevice) object, fieldId);
            case 1 :
                return onChangeItemVm((CastDevice) object, fieldId);
        }
        return false;
    }
    /**
     * Each property ID maps to its own bit. Example: a label change sets 0x80, which only the
     * 0x281 title block matches.
     */
    public final boolean onChangeTrackVm(ObservableDevice TrackVm, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.itemImage) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BindingIds.output) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BindingIds.subtitle) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BindingIds.label) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BindingIds.enabled) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the same device cast to CastDevice; a whole-object change sets 0x2, which feeds
     * only the active state.
     */
    public final boolean onChangeItemVm(CastDevice ItemVm, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.model == variableId) {
            setTrack((ObservableDevice) variable);
        }
        else if (BindingIds.adapter == variableId) {
            setAdapter((ItemActionListener) variable);
        }
        else if (BindingIds.item == variableId) {
            setItem((ItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTrack(ObservableDevice Track) {
        // Observation moves to the new track; slot 1 is re-registered during the next
        // executeBindings.
        updateRegistration(0, Track);
        this.mTrack = Track;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }
    @Override
    public void setItem(ItemInfo Item) {
        // Not observed: later changes inside the item are not tracked, and the field is read when
        // a click happens.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }
    @Override
    public void setAdapter(ItemActionListener Adapter) {
        // No executeBindings mask tests 0x4, so a new adapter only takes effect when the next
        // click reads it.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.adapter);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableDevice trackVm = mTrack;
        TextSource trackVmGetLabel = null;
        boolean trackVmIsEnabled = false;
        TextSource trackVmGetSubtitle = null;
        CastDevice itemVm = null;
        boolean itemVmIsActive = false;
        float subtitleCircleRadius = 0;
        float subtitleTopMargin = 0;
        boolean trackVmGetSubtitleBoolValue = false;
        ImageSource trackVmGetOutput = null;
        ImageSource trackVmGetItem = null;

        // 0x3f3 covers every bit that reads from the track; adapter and item bits alone skip all
        // reads.
        if ((dirtyFlags & 0x3f3L) != 0) {


            // Runs when the track is replaced, the cast device changes, or a full refresh happens.
            if ((dirtyFlags & 0x203L) != 0) {

                    // A non-null track that is not a CastDevice makes this cast throw
                    // ClassCastException.
                    if (trackVm != null) {
                        // read (CastDevice) trackVm
                        itemVm = (CastDevice) trackVm;
                    }
                    // Registering the cast object, or null, in slot 1 keeps the observed device in
                    // step with mTrack.
                    updateRegistration(1, itemVm);


                if (itemVm != null) {
                    // read itemVm.getActive()
                    itemVmIsActive = itemVm.getActive();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (trackVm != null) {
                        // read trackVm.getEnabled()
                        trackVmIsEnabled = trackVm.getEnabled();
                    }
            }
            // A null track or null subtitle leaves the flag below false.
            if ((dirtyFlags & 0x241L) != 0) {

                    if (trackVm != null) {
                        // read trackVm.getSubtitle()
                        trackVmGetSubtitle = trackVm.getSubtitle();
                    }


                // read trackVm.getSubtitle() != null
                trackVmGetSubtitleBoolValue = (trackVmGetSubtitle) != (null);
                if((dirtyFlags & 0x241L) != 0) {
                    if(trackVmGetSubtitleBoolValue) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // The circle radius stays 0 when a subtitle exists and otherwise takes the
                // subtitleMargin dimension.
                if (!trackVmGetSubtitleBoolValue) {
                    subtitleCircleRadius = subtitleView.getResources().getDimension(DimenIds.subtitleMargin);
                }
                // Example: a null subtitle sets both the radius and the top margin to
                // subtitleMargin; a present subtitle uses subtitleMarginWithTitle for the margin.
                subtitleTopMargin = subtitleView.getResources().getDimension(trackVmGetSubtitleBoolValue
                        ? DimenIds.subtitleMarginWithTitle : DimenIds.subtitleMargin);
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (trackVm != null) {
                        // read trackVm.getOutput()
                        trackVmGetOutput = trackVm.getOutput();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (trackVm != null) {
                        // read trackVm.getLabel()
                        trackVmGetLabel = trackVm.getLabel();
                    }
            }
            // itemImage changes (0x10) refresh only the icon view.
            if ((dirtyFlags & 0x211L) != 0) {

                    if (trackVm != null) {
                        // read trackVm.getItem()
                        trackVmGetItem = trackVm.getItem();
                    }
            }
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // The subtitle view shows the subtitle source, and the title's tooltip is enabled only
            // when that source is non-null.
            TextViewBindingAdapter.setTextOrSource(this.subtitleView, trackVmGetSubtitle);
            ViewBindingAdapters.setHoverTooltipEnabled(this.titleView, trackVmGetSubtitleBoolValue);
            ViewBindingAdapters.setTopMargin(this.subtitleView, subtitleTopMargin);
            ConstraintBindingAdapter.setCircleRadius(this.subtitleView, subtitleCircleRadius);
        }
        // Text sizes and the click listener are set only on a full refresh, not on data changes.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleView, this.titleView.getResources().getDimension(DimenIds.textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.subtitleView, this.subtitleView.getResources().getDimension(DimenIds.textSize));
            this.mboundView00.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // The title view's text comes from the label.
            TextViewBindingAdapter.setTextOrSource(this.titleView, trackVmGetLabel);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // The track itself is also passed, so the color can depend on more than the enabled
            // flag.
            WelneZaBindingAdapter.setTextColorFor(this.subtitleView, trackVmIsEnabled, trackVm);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            ImageBindingAdapter.setImageSource(this.iconView, trackVmGetItem);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            // Output changes (0x20) refresh only the second image view.
            ImageBindingAdapter.setImageSource(this.mboundView3, trackVmGetOutput);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            // Example: a whole-object change on the cast device gives 0x2, which only the 0x203
            // mask matches, so only this tooltip updates.
            ViewBindingAdapters.setHoverTooltipEnabled(this.mtrackDividerView, itemVmIsActive);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        ItemInfo itemVm = mItem;
        ItemActionListener adapter = mAdapter;
        // adapter != null
        boolean adapterJavaLangObjectNull = false;

        adapterJavaLangObjectNull = (adapter) != (null);
        if (adapterJavaLangObjectNull) {

            // The item may be null and is passed on unchanged.
            adapter.onItemClick(itemVm);
        }
    }
}
