/*
 * Binds a volume-control row by recording each input change as bits in mDirtyFlags and later
 * applying only the affected views. Setters and the onChange handlers mark bits and request a
 * rebind. executeBindings then takes and clears the mask under the lock and derives values from
 * the settings device for the dirty groups. It writes those values to the root, the icons and the
 * VolumeBar, passes values to the included sub-display and sub-action bindings, and then runs
 * those children. Clicks and seek bar gestures return through the generated callback objects and
 * go to the item listener along with the current audio output item.
 */
package app.welneza.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ImageSource;
import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;
import app.mediaui.TextSource;

import com.samsung.android.mdx.welneza.common.util.DeviceUtils;
import com.samsung.android.mdx.welneza.view.BR;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.DrawableIds;
import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ImageBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.WelneZaBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.SeekBarBindingAdapters;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.media.AudioOutputAdapter;
import com.samsung.android.mdx.welneza.view.widget.VolumeBar;

import androidx.appcompat.content.res.AppCompatResources;
import app.mediaui.generated.callback.OnStopTrackingTouch;
import app.mediaui.generated.callback.OnClickListener;
import app.mediaui.generated.callback.OnStartTrackingTouch;
import app.mediaui.generated.callback.OnProgressChanged;
import com.samsung.android.sem.AudioManagerSemKt;

/**
 * Implements the four callback listener interfaces so the wrapper objects built in the constructor
 * can call back into the _internalCallback methods below.
 */
public class VolumeControlBindingImpl extends VolumeControlBinding
        implements OnClickListener.Listener,
        OnStartTrackingTouch.Listener,
        OnStopTrackingTouch.Listener,
        OnProgressChanged.Listener {
    /**
     * Include table for the six binding slots, filled in the static block.
     */
    public static final IncludedLayouts sIncludes;

    /**
     * Left null in the static block, so no view is looked up by id alone.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Root view from bindings[0]. It receives the background, click listener, margins, start
     * padding, selected state, content description and tooltip.
     */
    public final ConstraintLayout audioOutputRoot1;

    /**
     * Second image view, from bindings[2], which shows the output image taken from settings.
     */
    public final AppCompatImageView outputIcon1;

    /**
     * The four callback wrappers are built once in the constructor and attached to the root and
     * the volume bar only on a full rebind.
     */
    public final View.OnClickListener clickListener;

    public final SeekBarBindingAdapters.SeekBarStopTouchListener stopTrackingCallback;

    public final SeekBarBindingAdapters.SeekBarStartTouchListener startTrackingCallback;

    public final SeekBarBindingAdapters.SeekBarProgressListener progressCallback;

    /**
     * Bits 0 to 9 mark a changed input: settings replaced, expanded, sub-display, visible flag,
     * sub-action, muted, listener, enabled, audio output, level. Bits 10 to 17 mark settings
     * properties (visible, label, enabled, item, output, maxValue, enabled again, volume). Bit 18
     * means full rebind. Higher bits are set only on the local copy inside executeBindings. The
     * field is guarded by synchronized(this).
     */
    public long mDirtyFlags;

    /**
     * Inflation entry point: mapBindings walks the view tree into a six-slot array, which the
     * other constructor unpacks.
     */
    public VolumeControlBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public VolumeControlBindingImpl(DataBindingComponent bindingComponent,
            View root2,
            Object[] bindings) {
        // Slot order in bindings: 0 is the root, 1 the icon, 2 the output image, 3 the volume bar,
        // 4 the sub-display and 5 the sub-action. The last two match the include indices set in
        // the static block.
        super(bindingComponent, root2, 6, (AudioOutputActionBinding) bindings[5],
                (AudioControlBinding) bindings[4],
                (AppCompatImageView) bindings[1],
                (VolumeBar) bindings[3]);

        // Every bit is set here, but invalidateAll at the end replaces the mask with the
        // full-rebind bit alone.
        this.mDirtyFlags = -1L;
        // Registers both included child bindings with this one, so a rebind request from a child
        // is handled through this binding.
        setContainedBinding(this.outputSubAction);
        setContainedBinding(this.outputSubDisplay);
        // Clearing the tags drops the binding tags that mapBindings used to find these views.
        this.icon.setTag(null);
        this.audioOutputRoot1 = (ConstraintLayout) bindings[0];
        this.audioOutputRoot1.setTag(null);
        this.outputIcon1 = (AppCompatImageView) bindings[2];
        this.outputIcon1.setTag(null);
        this.volumeBar.setTag(null);
        setRootTag(root2);
        // Each wrapper forwards to its matching _internalCallback method below, and those methods
        // do not look at the source id.
        this.clickListener = new OnClickListener(this, AUDIOOUTPUTCLICKLISTENER_INFLIGHT1);
        this.startTrackingCallback = new OnStartTrackingTouch(this,
                AUDIOOUTPUTSEEKBARLISTENER_INFLIGHT4);
        this.stopTrackingCallback = new OnStopTrackingTouch(this, 3);
        this.progressCallback = new OnProgressChanged(this, 2);
        invalidateAll();
    }

    /**
     * Only BR._all sets a bit here (bit 4). Any other field id returns false, so it causes no
     * rebind.
     */
    public final boolean onChangeSubAction(AudioOutputActionBinding subAction, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 only schedules a pass. The children are run at the end of every executeBindings pass.
     */
    public final boolean onChangeSubDisplay(AudioControlBinding subDisplay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 reaches the sub-action setEnabled call through mask 262176.
     */
    public final boolean onChangeMuted(ObservableBoolean muted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 reaches the sub-action setChecked call through mask 262146.
     */
    public final boolean onChangeExpanded(ObservableBoolean expanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 reruns the settings block and the seek bar binding under mask 458761.
     */
    public final boolean onChangeVisibleFlag(ObservableBoolean visibleFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each settings property maps to its own bit, so only the views that use that property are
     * rebound. BR._all means the whole object changed and sets bit 0, which every settings-derived
     * mask includes. Unknown property ids return false.
     */
    public final boolean onChangeSettings(ObservableDevice settings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == BR.visible) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        if (fieldId == BR.label) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }
        // 69632 = 4096 + 65536, so an active-state change refreshes both the root's selected state
        // and the volume bar.
        if (fieldId == BR.enabled) {
            synchronized (this) {
                this.mDirtyFlags |= 69632L;
            }
            return true;
        }
        if (fieldId == BR.item) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }
            return true;
        }
        if (fieldId == BR.output) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }
            return true;
        }
        // The maxValue bit, 32768, reaches setMax only, through mask 294913.
        if (fieldId == BR.maxValue) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }
            return true;
        }
        // The volume bit, 131072, is part of mask 458761 and so rebinds the whole seek bar group.
        if (fieldId == BR.volume) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slots are fixed by the setters' updateRegistration calls: slot 1
     * holds the expanded flag, slot 3 the visible flag and slot 5 the muted flag.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds settings, and slots 2 and 4 hold the included bindings. A false return
        // tells the framework that no rebind is needed.
        switch (localFieldId) {
            case LOCALFIELD_SETTINGS: {
                return onChangeSettings((ObservableDevice) object, fieldId);
            }
            case LOCALFIELD_EXPANDED: {
                return onChangeExpanded((ObservableBoolean) object, fieldId);
            }
            case LOCALFIELD_SUBDISPLAY: {
                return onChangeSubDisplay((AudioControlBinding) object, fieldId);
            }
            case LOCALFIELD_VISIBLEFLAG: {
                return onChangeVisibleFlag((ObservableBoolean) object, fieldId);
            }
            case LOCALFIELD_SUBACTION: {
                return onChangeSubAction((AudioOutputActionBinding) object, fieldId);
            }
            case LOCALFIELD_MUTED: {
                return onChangeMuted((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }


    /**
     * updateRegistration moves slot 0 to the new device, so its property changes reach
     * onChangeSettings. Bit 0 then reruns everything that reads settings. Passing null leaves
     * those views at their null defaults: volume 0, max 0, and no label or images.
     */
    public void setSettings(ObservableDevice settings) {
        updateRegistration(LOCALFIELD_SETTINGS, settings);
        this.settings = settings;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.settings);
        super.requestRebind();
    }


    @Override
    public void setLevel(int level) {
        // Plain value that is not observed. Bit 9 reaches only the root start padding, through
        // mask 262656.
        this.level = level;
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(BR.level);
        super.requestRebind();
    }


    @Override
    public void setMuted(ObservableBoolean isMuted) {
        // Observed in slot 5. After updateRegistration, a later change to this ObservableBoolean
        // arrives in onChangeMuted.
        updateRegistration(LOCALFIELD_MUTED, isMuted);
        this.muted = isMuted;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(BR.muted);
        super.requestRebind();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Plain boolean. Bit 7 reaches only the sub-action setEarProtectOn call.
        this.enabled = enabled;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }


    /**
     * Bit 6 re-sends the listener into the sub-action binding. The callbacks below read this field
     * when an event happens, so they use a new listener even before the rebind runs.
     */
    public void setListener(AudioOutputAdapter.ItemListener listener) {
        this.listener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }


    @Override
    public void setExpanded(ObservableBoolean expanded) {
        // Observed in slot 1. Bit 1 re-sends the value into the sub-action setChecked call.
        updateRegistration(LOCALFIELD_EXPANDED, expanded);
        this.expanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.expanded);
        super.requestRebind();
    }


    @Override
    public void setVisibleFlag(ObservableBoolean visibleFlag) {
        // Observed in slot 3. Bit 3 reruns the settings block and the seek bar binding.
        updateRegistration(LOCALFIELD_VISIBLEFLAG, visibleFlag);
        this.visibleFlag = visibleFlag;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.visibleFlag);
        super.requestRebind();
    }


    public void setAudioOutput(ItemInfo viewModel) {
        // Stored as viewModel. Bit 8 passes it to both children, and the callbacks read it when an
        // event happens.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        notifyPropertyChanged(BR.audioOutput);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The mask is taken and cleared under the lock. A setter that runs during this pass
        // therefore marks its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Each field is read once into a local, so the whole pass works from one consistent set of
        // values.
        ObservableDevice settings = this.settings;
        ObservableBoolean expanded = this.expanded;
        AudioOutputAdapter.ItemListener itemListener = this.listener;
        boolean enabled = this.enabled;
        ItemInfo viewModel = this.viewModel;
        int level = this.level;
        ObservableBoolean visibleFlag = this.visibleFlag;
        ObservableBoolean muted = this.muted;
        float iconMargin = 0.0f;
        int overlapPoint;
        ImageSource settingsItemUri;
        int volume;
        boolean barSelected;
        int max;
        boolean settingsSelected;
        boolean settingsVisible;
        float expandedMargin;
        ImageSource settingsOutUri;
        TextSource settingsLabel;
        // 523273 is the full bit, bits 10 to 17, bit 3 and bit 0. Every later use of the locals
        // below sits behind a mask inside this one, so the defaults in the else branch are never
        // passed on.
        if ((dirtyFlags & 523273L) != 0L) {
            // 262145 is the full-rebind bit plus bit 0, so this runs only when settings itself is
            // replaced or on a full rebind.
            long settingsVisibilityValue = dirtyFlags & 262145L;
            if (settingsVisibilityValue != 0L) {
                boolean visible = WelneZaBindingAdapter.isPlayable(settings);
                settingsVisible = settings != null;
                if (settingsVisibilityValue != 0L) {
                    if (visible) {
                        dirtyFlags |= 4194304L;
                    } else {
                        dirtyFlags |= 2097152L;
                    }
                }
                if (visible) {
                    // Example: an ear-protect limit of 9 gives (9 - 1) * 10 = 80 as the overlap
                    // point. A device that isPlayable rejects gets -1 instead.
                    overlapPoint = (AudioManagerSemKt.semGetEarProtectLimit() - 1) * 10;
                } else {
                    overlapPoint = -1;
                }
            } else {
                // These defaults are never applied, because setOverlapPoint and the tooltip run
                // only behind the same 262145 mask.
                overlapPoint = 0;
                settingsVisible = false;
            }
            // 458761 = full rebind, volume, bit 16 (enabled), visible flag and bit 0. bindSeekBar
            // is gated by the same mask, so the bar always receives all four values together.
            if ((dirtyFlags & 458761L) != 0L && settings != null) {
                volume = settings.getVolume();
                barSelected = settings.getEnabled();
            } else {
                volume = 0;
                barSelected = false;
            }
            // 294913 is the full bit, the maxValue bit and bit 0. A null settings gives max 0.
            if ((dirtyFlags & 294913L) != 0L && settings != null) {
                max = settings.getMaxValue();
            } else {
                max = 0;
            }
            // 264193 is the full bit, the label bit 2048 and bit 0. A null settings gives no
            // label.
            settingsLabel = (dirtyFlags & 264193L) != 0L && settings != null
                    ? settings.getLabel() : null;
            // 263169 is the full bit, the visible bit 1024 and bit 0. settings.getVisible picks
            // one of two margin pairs from dimension resources, and a null settings takes the
            // second pair.
            long dirtyFlags4 = dirtyFlags & 263169L;
            if (dirtyFlags4 != 0L) {
                boolean landscape = settings != null ? settings.getVisible() : false;
                if (dirtyFlags4 != 0L) {
                    if (landscape) {
                        dirtyFlags |= 83886080L;
                    } else {
                        dirtyFlags |= 41943040L;
                    }
                }
                if (landscape) {
                    iconMargin = getRoot().getResources()
                                    .getDimension(DimenIds.subDisplayMarginVisible);
                    expandedMargin = audioOutputRoot1.getResources()
                                                    .getDimension(DimenIds.rootMarginVisible);
                } else {
                    iconMargin = getRoot().getResources()
                                    .getDimension(DimenIds.subDisplayMargin);
                    expandedMargin = audioOutputRoot1.getResources()
                                                    .getDimension(DimenIds.rootMargin);
                }
            } else {
                expandedMargin = 0.0f;
            }
            // The output image uses mask 278529 (bit 16384) and the icon image uses 270337 (bit
            // 8192). Both fall back to null when settings is null.
            settingsOutUri = (dirtyFlags & 278529L) != 0L && settings != null
                    ? settings.getOutput() : null;
            settingsItemUri = (dirtyFlags & 270337L) != 0L && settings != null
                    ? settings.getItem() : null;
            // Mask 266241 uses bit 12 (4096). Bit 16 from the same enabled change feeds the seek
            // bar instead.
            if ((dirtyFlags & 266241L) != 0L && settings != null) {
                settingsSelected = settings.getEnabled();
            } else {
                settingsSelected = false;
            }
        } else {
            iconMargin = 0.0f;
            expandedMargin = 0.0f;
            settingsLabel = null;
            overlapPoint = 0;
            settingsItemUri = null;
            settingsVisible = false;
            settingsOutUri = null;
            settingsSelected = false;
            volume = 0;
            barSelected = false;
            max = 0;
        }
        if ((dirtyFlags & 262146L) != 0L && expanded != null) {
            expanded.get();
        }
        boolean visibleFlagValue;
        // Read under the same 458761 mask as bindSeekBar, so the bar always gets the current flag
        // along with the volume.
        if ((dirtyFlags & 458761L) != 0L && visibleFlag != null) {
            visibleFlagValue = visibleFlag.get();
        } else {
            visibleFlagValue = false;
        }
        // Only a full rebind chooses the background. DeviceUtils.is3dSurfaceTransitionEnabled
        // picks either the 3D-surface drawable or the plain one.
        long drawableValue = dirtyFlags & 262144L;
        Drawable itemLayerDrawable;
        if (drawableValue != 0L) {
            boolean enable3DSurface = DeviceUtils.is3dSurfaceTransitionEnabled();
            if (drawableValue != 0L) {
                if (enable3DSurface) {
                    dirtyFlags |= 1048576L;
                } else {
                    dirtyFlags |= 524288L;
                }
            }
            Drawable rootLayerDrawable;
            if (enable3DSurface) {
                rootLayerDrawable = AppCompatResources.getDrawable(
                        audioOutputRoot1.getContext(),
                        DrawableIds.itemBackground3dSurface);
            } else {
                rootLayerDrawable = AppCompatResources.getDrawable(
                        audioOutputRoot1.getContext(),
                        DrawableIds.itemBackground);
            }
            itemLayerDrawable = rootLayerDrawable;
        } else {
            itemLayerDrawable = null;
        }
        long mutedValue = dirtyFlags & 262176L;
        if (mutedValue != 0L && muted != null) {
            muted.get();
        }
        // Mask 262176 is the full bit plus bit 5.
        if (mutedValue != 0L) {
            this.outputSubAction.setEnabled(muted);
        }
        if ((dirtyFlags & 262146L) != 0L) {
            this.outputSubAction.setChecked(expanded);
        }
        // Both children get the settings object only when it is replaced or on a full rebind. A
        // change to one of its properties does not pass it again.
        if ((dirtyFlags & 262145L) != 0L) {
            this.outputSubAction.setItem(settings);
            this.outputSubDisplay.setItem(settings);
            // The hover tooltip is enabled whenever settings is non-null.
            ViewBindingAdapters.setHoverTooltipEnabled(audioOutputRoot1, settingsVisible);
            SeekBarBindingAdapters.setOverlapPoint(volumeBar, overlapPoint);
        }
        // Mask 262400 is the full bit plus bit 8, and the item goes to both children.
        if ((dirtyFlags & 262400L) != 0L) {
            this.outputSubAction.setAudioOutputItem(viewModel);
            this.outputSubDisplay.setAudioOutputItem(viewModel);
        }
        if ((dirtyFlags & 262208L) != 0L) {
            this.outputSubAction.setListener(itemListener);
        }
        // Mask 262272 is the full bit plus bit 7.
        if ((dirtyFlags & 262272L) != 0L) {
            this.outputSubAction.setEarProtectOn(enabled);
        }
        if ((dirtyFlags & 263169L) != 0L) {
            // The sub-display root and this root get the margin pair chosen by settings.getVisible
            // above.
            ViewBindingAdapters.setStartMargin(outputSubDisplay.getRoot(), iconMargin);
            ViewBindingAdapters.setStartMargin(audioOutputRoot1, expandedMargin);
        }
        if ((dirtyFlags & 262144L) != 0L) {
            // One-time setup on a full rebind: the sub-display is reset to not selected, the
            // background and click listener are set, and the three seek bar callbacks are attached
            // with null in the last listener slot.
            this.outputSubDisplay.setSelected(false);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(audioOutputRoot1, itemLayerDrawable);
            this.audioOutputRoot1.setOnClickListener(clickListener);
            SeekBarBindingAdapters.setSeekBarChangeListener(volumeBar, startTrackingCallback, stopTrackingCallback, progressCallback, null);
        }
        if ((dirtyFlags & 270337L) != 0L) {
            ImageBindingAdapter.setImageSource(icon, settingsItemUri);
        }
        if ((dirtyFlags & 264193L) != 0L) {
            ViewBindingAdapters.setContentDescriptionFrom(audioOutputRoot1, settingsLabel);
        }
        if ((dirtyFlags & 262656L) != 0L) {
            // level is passed as is to be the root's start padding.
            ViewBindingAdapters.setStartPadding(audioOutputRoot1, level);
        }
        if ((dirtyFlags & 266241L) != 0L) {
            ViewBindingAdapters.setSelected(audioOutputRoot1, settingsSelected);
        }
        if ((dirtyFlags & 278529L) != 0L) {
            ImageBindingAdapter.setImageSource(outputIcon1, settingsOutUri);
        }
        if ((dirtyFlags & 294913L) != 0L) {
            // When both run in one pass, setMax comes before bindSeekBar, so the new maximum is in
            // place when the volume is applied.
            this.volumeBar.setMax(max);
        }
        if ((dirtyFlags & 458761L) != 0L) {
            WelneZaBindingAdapter.bindSeekBar(volumeBar, volume, visibleFlagValue, barSelected, settings);
        }
        // The children run last, after this pass has sent them their new values, so they bind
        // those values in the same pass.
        ViewDataBinding.executeBindingsOn(outputSubDisplay);
        ViewDataBinding.executeBindingsOn(outputSubAction);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 18 alone is enough, because every mask in executeBindings includes
            // 262144, so the next pass rebinds everything.
            this.mDirtyFlags = 262144L;
        }
        // The children are invalidated too, so they fully rebind when executeBindings runs them.
        outputSubDisplay.invalidateAll();
        outputSubAction.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while this binding or either child still has changes that have not been
        // applied.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (outputSubDisplay.hasPendingBindings()) {
            return true;
        }
        if (outputSubAction.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each known id goes to its setter, and unknown ids return false. The int and boolean
        // casts unbox, so a null or wrongly typed value throws.
        boolean variableSet = true;
        if (BR.settings == variableId) {
            setSettings((ObservableDevice) variable);
        }
        else if (BR.level == variableId) {
            setLevel((int) variable);
        }
        else if (BR.muted == variableId) {
            setMuted((ObservableBoolean) variable);
        }
        else if (BR.expanded == variableId) {
            setExpanded((ObservableBoolean) variable);
        }
        else if (BR.enabled == variableId) {
            setEnabled((boolean) variable);
        }
        else if (BR.listener == variableId) {
            setListener((AudioOutputAdapter.ItemListener) variable);
        }
        else if (BR.audioOutput == variableId) {
            setAudioOutput((ItemInfo) variable);
        }
        else if (BR.visibleFlag == variableId) {
            setVisibleFlag((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads viewModel and listener at click time. With no listener set, the click is dropped.
        ItemInfo itemInfo = viewModel;
        AudioOutputAdapter.ItemListener itemListener = this.listener;
        boolean adapterItemListener = itemListener != null;
        if (adapterItemListener) {
            itemListener.onItemSelected(callbackArg_0, itemInfo);
        }
    }
    @Override
    public final void _internalCallbackOnStartTrackingTouch(int sourceId, SeslSeekBar callbackArg_0) {
        // Same pattern as the click path: the current item goes to onStartTracking only if a
        // listener is set.
        ItemInfo itemInfo = viewModel;
        AudioOutputAdapter.ItemListener itemListener = this.listener;
        boolean adapterItemListener = itemListener != null;
        if (adapterItemListener) {
            itemListener.onStartTracking(itemInfo);
        }
    }
    @Override
    public final void _internalCallbackOnStopTrackingTouch(int sourceId, SeslSeekBar callbackArg_0) {
        // Same pattern, reporting the end of a drag through onStopTracking.
        ItemInfo itemInfo = viewModel;
        AudioOutputAdapter.ItemListener itemListener = this.listener;
        boolean adapterItemListener = itemListener != null;
        if (adapterItemListener) {
            itemListener.onStopTracking(itemInfo);
        }
    }
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId, SeslSeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        // The progress value and the boolean flag from the seek bar go through unchanged, along
        // with the current item.
        ItemInfo itemInfo = viewModel;
        AudioOutputAdapter.ItemListener itemListener = this.listener;
        boolean adapterItemListener = itemListener != null;
        if (adapterItemListener) {
            itemListener.onVolumeChanged(itemInfo, callbackArg_1, callbackArg_2);
        }
    }

    /**
     * Slot numbers for updateRegistration and onFieldChange. There are six, matching the count
     * passed to the super constructor and to mapBindings.
     */
    private static final int LOCALFIELD_SUBDISPLAY = 2;
    private static final int LOCALFIELD_EXPANDED = 1;
    private static final int LOCALFIELD_SUBACTION = 4;
    private static final int LOCALFIELD_SETTINGS = 0;
    private static final int LOCALFIELD_VISIBLEFLAG = 3;
    private static final int LOCALFIELD_MUTED = 5;
    /**
     * Source ids for the click and start-tracking wrappers. The stop and progress wrappers use the
     * literals 3 and 2.
     */
    private static final int AUDIOOUTPUTCLICKLISTENER_INFLIGHT1 = 1;
    private static final int AUDIOOUTPUTSEEKBARLISTENER_INFLIGHT4 = 4;

    static {
        // Slot 0, the root, includes two layouts whose roots land in bindings[4] and bindings[5].
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0
                , new String[] {"layout_audio_output_sub_display", "layout_audio_output_sub_action"}
                , new int[] {4, 5}
                , new int[] {LayoutIds.layoutAudioOutputSubDisplay, LayoutIds.layoutAudioOutputSubAction});
        sViewsWithIds = null;
    }
}
