/*
 * Keeps a media control layout of seventeen views in step with one MediaItem, a playing flag and a
 * MediaItemListener presenter. Setters and item property notifications only OR bits into two
 * dirty-flag words and then request a rebind. executeBindings later snapshots and clears those
 * words, reads just the item properties whose bits are set, and pushes colors, drawables, texts,
 * alphas and accessibility modes into the matching views. The whole-layout bit 0x800000, set by
 * invalidateAll, is in every view mask, so the first pass after construction writes everything and
 * installs the click and seek listeners once. Clicks and seek-bar touches come back through
 * numbered callback objects and reach the presenter or the item.
 */
package app.welneza.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ImageSource;
import app.mediaui.MediaCustomAction;
import app.mediaui.MediaItem;
import app.mediaui.TextSource;

import com.samsung.android.mdx.welneza.common.color.ColorScheme;
import com.samsung.android.mdx.welneza.view.BR;
import com.samsung.android.mdx.welneza.view.ColorIds;
import com.samsung.android.mdx.welneza.view.DimenIds;
import com.samsung.android.mdx.welneza.view.DrawableIds;
import com.samsung.android.mdx.welneza.view.StringIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ImageBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.SeekBarBindingAdapters;
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.media.MediaItemListener;
import com.samsung.android.mdx.welneza.view.utils.UiUtils;
import com.samsung.android.mdx.welneza.view.widget.MediaContentLayout;

/**
 * Binds one MediaItem, a playing flag and a MediaItemListener presenter to the media control views. It
 * also routes the eight generated click and seek callbacks back to the presenter.
 */
public class MediaControlBindingImpl extends MediaContentBinding implements app.mediaui.generated.callback.OnClickListener.Listener, app.mediaui.generated.callback.OnStopTrackingTouch.Listener, app.mediaui.generated.callback.OnStartTrackingTouch.Listener {

    /**
     * No included layouts, so mapBindings has nothing nested to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No separate id table is used; every view is reached through its index in the bindings array.
     */
    public static final SparseIntArray sViewsWithIds = null;
    // Pending-change bits for the variables, the view model fields and derived expressions
    public long mDirtyFlags = -1L;
    /**
     * Second word of pending bits, checked by hasPendingBindings and drained by executeBindings.
     * The starting -1 is replaced by invalidateAll before the constructor returns.
     */
    public long mDirtyFlags_1 = -1L;
    /**
     * Text view at bindings index 10 that shows the playback position through setDurationText and
     * takes the album-art-dependent time color.
     */
    public final AppCompatTextView mboundView30;
    /**
     * Plain view at bindings index 2. Its click, callback 1, passes the item and its package name
     * to the presenter's onItemRenamed.
     */
    public final View mboundView31;
    /**
     * Text view at bindings index 9 that shows the duration through setDurationText.
     */
    public final AppCompatTextView mboundView9;
    // listeners
    public final SeekBarBindingAdapters.SeekBarStopTouchListener mListener3;
    /**
     * mListener2 (id 2) marks the item locked when a drag starts, and mListener3 (id 3) reports
     * the final progress to the presenter when it stops.
     */
    public final SeekBarBindingAdapters.SeekBarStartTouchListener mListener2;

    // OnClick Listeners
    public final View.OnClickListener mCallback5;
    /**
     * Each click listener carries its id back into _internalCallbackOnClick: 1 for the view at
     * index 2, 4 for play/pause, 5 for previous, 6 for next, 7 for the primary action and 8 for
     * the secondary action.
     */
    public final View.OnClickListener mCallback6;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback7;
    public final View.OnClickListener mCallback8;

    /**
     * Inflation-time constructor: mapBindings walks root and collects the 17 tagged views into an
     * array ordered by binding index, which the second constructor then casts to their concrete
     * types.
     */
    public MediaControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the number of observed local fields (only the item, field 0) to the base class,
     * together with the views cast from their binding indices. Clearing each view's tag removes
     * the layout tags used for mapping, and setRootTag links root back to this binding. The
     * listener objects must exist before invalidateAll, because the first executeBindings installs
     * them under the 0x800000 bit.
     */
    public MediaControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[6]
            , (MediaContentLayout) bindings[0]
            , (AppCompatImageView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (ConstraintLayout) bindings[3]
            , (AppCompatImageView) bindings[15]
            , (AppCompatImageView) bindings[16]
            , (AppCompatImageView) bindings[14]
            , (AppCompatImageView) bindings[11]
            , (AppCompatImageView) bindings[13]
            , (SeslProgressBar) bindings[12]
            , (SeslSeekBar) bindings[8]
            );
        this.titleText.setTag(null);
        this.albumArt.setTag(null);
        this.subtitleText.setTag(null);
        this.mediaContent.setTag(null);
        this.sourceIcon.setTag(null);
        this.sourceNameText.setTag(null);
        this.sourceLayout.setTag(null);
        this.primaryActionButton.setTag(null);
        this.secondaryActionButton.setTag(null);
        // Views that are not handed to the base constructor are kept in the mboundView fields and
        // cleared the same way.
        this.mboundView30 = (AppCompatTextView) bindings[10];
        this.mboundView30.setTag(null);
        this.mboundView31 = (View) bindings[2];
        this.mboundView31.setTag(null);
        this.mboundView9 = (AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nextButton.setTag(null);
        this.playPauseButton.setTag(null);
        this.prevButton.setTag(null);
        this.progressIndicator.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new app.mediaui.generated.callback.OnClickListener(this, 5);
        mCallback6 = new app.mediaui.generated.callback.OnClickListener(this, 6);
        mListener3 = new app.mediaui.generated.callback.OnStopTrackingTouch(this, 3);
        mCallback4 = new app.mediaui.generated.callback.OnClickListener(this, 4);
        mCallback1 = new app.mediaui.generated.callback.OnClickListener(this, 1);
        mListener2 = new app.mediaui.generated.callback.OnStartTrackingTouch(this, 2);
        mCallback7 = new app.mediaui.generated.callback.OnClickListener(this, 7);
        mCallback8 = new app.mediaui.generated.callback.OnClickListener(this, 8);
        // Schedules the first full bind. Until it runs, the views keep their inflated state.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. Bit 0x800000 alone matches every mask in executeBindings, so all
     * properties are re-read and every view is rewritten. The second word starts empty because its
     * bits are only derived during binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800000L;
                mDirtyFlags_1 = 0x0L;
        }
        requestRebind();
    }

    /**
     * Reports true while either word still has a bit set, for example after setPlaying and before
     * the scheduled executeBindings has drained them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns false for any other id, so callers can
     * tell that the layout does not declare that variable. The playing value is unboxed, so
     * passing null for BR.playing throws NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setMediaItem((MediaItem) variable);
        }
        else if (BR.playing == variableId) {
            setPlaying((Boolean) variable);
        }
        else if (BR.presenter == variableId) {
            setPlayer((MediaItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering the item as local field 0 makes its property notifications arrive in
     * onFieldChange, and passing another item moves that registration to it. Bit 0x1 is in every
     * data mask, so a new item re-reads all of its properties on the next pass.
     */
    @Override
    public void setMediaItem(MediaItem ViewModel) {
        updateRegistration(0, ViewModel);
        this.mediaItem = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Only sets bit 0x4. The 0xfffffb mask in executeBindings leaves it out and no view mask
     * contains it, so swapping the presenter changes no view. The click and touch callbacks read
     * the player field at the time of each event instead.
     */
    @Override
    public void setPlayer(MediaItemListener Presenter) {
        this.player = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    /**
     * Bit 0x2 only reaches the position branch (mask 0x806003), the time-text flag (0x802003) and
     * the seek bar's hover flag (0x800002).
     */
    @Override
    public void setPlaying(boolean Playing) {
        this.playing = Playing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.playing);
        super.requestRebind();
    }

    /**
     * Only local field 0, the item, is observed. Any other id returns false, which tells the base
     * class that nothing needs rebinding.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MediaItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each item property id to its own bit so executeBindings can re-read just that property.
     * BR._all sets bit 0x1, which every data mask includes, so it refreshes all of them. For
     * example, a position change sets 0x2000, which matches 0x806003, 0x802003 and 0x802001 but
     * none of the color or button masks. An unrecognized property returns false and schedules
     * nothing.
     */
    public final boolean onChangeViewModel(MediaItem ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.colorScheme) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.themeColorScheme) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.cpDisplayName) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.cpIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.artist) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.contentTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.hasFlag256) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.playbackState) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.locked) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.position) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.duration) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.hasFlag518) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.inProgress) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.hasFlag16) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.hasFlag8) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.hasFlag32) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == app.ids.BR.hasFlag64) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.primaryAction) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.secondaryAction) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears both dirty words inside the lock, so changes arriving while views are
     * updated set fresh bits and schedule another pass instead of being lost. It then works in
     * three stages: read the item properties whose bits are set into locals, derive combined
     * values, and write only the views whose masks match. While reading, it ORs extra bits into
     * the local copies to record which side of a condition was taken. Later stages test those bits
     * to decide whether a second property has to be read.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        long dirtyFlagsMore;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlagsMore = mDirtyFlags_1;
            mDirtyFlags_1 = 0L;
        }
        MediaItem viewModel = mediaItem;
        boolean playing = this.playing;
        // Fixed fallbacks: full opacity for an enabled next button and no progress animation when
        // the seek bar is not both playing and seekable.
        float opaqueAlpha = 1.0F;
        boolean noAnimation = false;
        int nextButtonTint;
        int playPauseButtonTint;
        int primaryActionTint;
        boolean subtitleEmpty;
        TextSource title;
        boolean viewModelHasFlag32;
        boolean positionPositive;
        boolean viewModelHasFlag16;
        int prevButtonTint;
        int sourceNameTextColor;
        ImageSource secondaryActionImage;
        boolean secondaryActionVisible;
        ImageSource primaryActionImage;
        boolean primaryActionVisible;
        boolean loading;
        float playPauseButtonAlpha;
        int subtitleImportantForAccessibility;
        int subtitleTextColor;
        ColorScheme colorScheme;
        boolean titleVisible;
        int playPauseImportantForAccessibility;
        ImageSource sourceIconImage;
        int secondaryActionTint;
        Drawable seekBarThumb;
        boolean sourceNameVisible;
        int positionTextColor;
        boolean sourceIconVisible;
        int seekBarImportantForAccessibility;
        boolean isPlaying;
        ImageSource albumArtImage;
        Drawable playPauseDrawable;
        int titleTextColor;
        boolean hasColorScheme;
        boolean playEnabled;
        TextSource sourceName;
        int durationTextColor;
        String subtitle;
        int position;
        int duration;
        String playPauseDescription;
        boolean seekable;
        // 0xfffffb covers bits 0 to 23 except 0x4, so a change to the presenter alone skips every
        // read and leaves the locals at the defaults in the final else branch.
        if ((0xfffffbL & dirtyFlags) != 0L) {
            // 0x808001 is the whole-layout bit, hasFlag518 (0x8000) and the item bit (0x1).
            long playEnabledDirty = dirtyFlags & 0x808001L;
            // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO. The session check further down lowers it
            // to 0 (auto) for any item whose id is not the no-session marker.
            subtitleImportantForAccessibility = 2;
            if (playEnabledDirty != 0L) {
                if (viewModel != null) {
                    playEnabled = viewModel.getHasFlag518();
                } else {
                    playEnabled = false;
                }
                if (playEnabledDirty != 0L) {
                    long extraFlagsMore;
                    // These bits record which branch was taken; the alpha and accessibility values
                    // below are chosen from playEnabled directly.
                    if (playEnabled) {
                        dirtyFlags |= 0x800000000L;
                        extraFlagsMore = 8388608L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                        extraFlagsMore = 4194304L;
                    }
                    dirtyFlagsMore |= extraFlagsMore;
                }
                // A disabled play/pause button is dimmed to 0.2 alpha and marked 2 (not important)
                // for accessibility. When enabled it is fully opaque with mode 0 (auto).
                if (playEnabled) {
                    playPauseButtonAlpha = 1.0F;
                } else {
                    playPauseButtonAlpha = 0.2F;
                }
                if (playEnabled) {
                    playPauseImportantForAccessibility = 0;
                } else {
                    playPauseImportantForAccessibility = 2;
                }
            } else {
                // These defaults are never written to a view, because the play/pause write further
                // down checks the same mask 0x808001.
                playPauseButtonAlpha = 0.0F;
                playEnabled = false;
                playPauseImportantForAccessibility = 0;
            }
            // 0x800081 adds cpIcon (0x80). The source icon counts as visible whenever the item
            // supplies a non-null icon.
            if ((dirtyFlags & 0x800081L) != 0L) {
                if (viewModel != null) {
                    sourceIconImage = viewModel.getCpIcon();
                } else {
                    sourceIconImage = null;
                }
                sourceIconVisible = !(sourceIconImage == null);
            } else {
                sourceIconVisible = false;
                sourceIconImage = null;
            }
            // 0x801c19 combines playbackState (0x800), hasFlag256 (0x400), locked (0x1000),
            // colorScheme (0x8) and themeColorScheme (0x10) with the item and whole-layout bits.
            // The three properties are read together because the seek bar style depends on each of
            // them.
            if ((dirtyFlags & 0x801c19L) != 0L) {
                int playbackState;
                if (viewModel != null) {
                    playbackState = viewModel.getPlaybackState();
                    colorScheme = viewModel.getColorScheme();
                    seekable = viewModel.getHasFlag256();
                } else {
                    playbackState = 0;
                    seekable = false;
                    colorScheme = null;
                }
                // The seekability bits use a narrower mask of hasFlag256 (0x400) or the item, so a
                // playbackState change alone (0x800) does not record them.
                if ((dirtyFlags & 0x800401L) != 0L) {
                    long newFlags;
                    long extraFlags;
                    if (seekable) {
                        newFlags = dirtyFlags | 0x800000000000L;
                        extraFlags = 2305843009213693952L;
                    } else {
                        newFlags = dirtyFlags | 0x400000000000L;
                        extraFlags = 1152921504606846976L;
                    }
                    dirtyFlags = newFlags | extraFlags;
                }
                // 3 is the playing state
                isPlaying = playbackState == 3;
                hasColorScheme = colorScheme != null;
                // The play/pause icon and description depend only on playbackState (0x800). State
                // 3 picks the pause string and icon, and any other value picks the play pair.
                if ((dirtyFlags & 0x800801L) != 0L) {
                    long extraFlagsMore;
                    if (isPlaying) {
                        dirtyFlags |= 0x2000000000000L;
                        extraFlagsMore = 524288L;
                    } else {
                        dirtyFlags |= 0x1000000000000L;
                        extraFlagsMore = 262144L;
                    }
                    dirtyFlagsMore |= extraFlagsMore;
                }
                if ((dirtyFlags & 0x801c19L) != 0L) {
                    // Bits 2^55 and 2^54 record isPlaying, and bits 2^53 and 2^52 record
                    // hasColorScheme. Bit 2^52 (no scheme) later causes the theme color scheme to
                    // be read.
                    dirtyFlags |= isPlaying ? 36028797018963968L : 18014398509481984L;
                }
                if ((dirtyFlags & 0x801c19L) != 0L) {
                    dirtyFlags |= hasColorScheme ? 9007199254740992L : 4503599627370496L;
                }
                if ((dirtyFlags & 0x800801L) != 0L) {
                    playPauseDescription = playPauseButton.getResources()
                            .getString(isPlaying ? StringIds.pause : StringIds.play);
                    playPauseDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(playPauseButton.getContext(),
                            isPlaying ? DrawableIds.icPause : DrawableIds.icPlay);
                } else {
                    playPauseDescription = null;
                    playPauseDrawable = null;
                }
                // A seekable item gets the thumb drawable and accessibility mode 0. Otherwise the
                // thumb is cleared to null and the bar is marked 2, so accessibility services skip
                // it.
                if ((dirtyFlags & 0x800401L) != 0L) {
                    if (seekable) {
                        seekBarImportantForAccessibility = 0;
                    } else {
                        seekBarImportantForAccessibility = 2;
                    }
                    if (seekable) {
                        seekBarThumb = androidx.appcompat.content.res.AppCompatResources.getDrawable(seekBar.getContext(), DrawableIds.seekBarThumb);
                    } else {
                        seekBarThumb = null;
                    }
                } else {
                    seekBarImportantForAccessibility = 0;
                    seekBarThumb = null;
                }
            } else {
                isPlaying = false;
                seekBarImportantForAccessibility = 0;
                hasColorScheme = false;
                seekable = false;
                seekBarThumb = null;
                playPauseDescription = null;
                playPauseDrawable = null;
                colorScheme = null;
            }
            // 0x800021 is the icon property. Its presence switches every text color and button
            // tint to the on-album-art variant. For example, a non-null icon gives the title
            // ColorIds.titleOnAlbumArt and all five buttons ColorIds.iconOnAlbumArt, while a null
            // icon gives primaryText and icon.
            long albumArtDirty = dirtyFlags & 0x800021L;
            if (albumArtDirty != 0L) {
                if (viewModel != null) {
                    albumArtImage = viewModel.getIcon();
                } else {
                    albumArtImage = null;
                }
                boolean hasAlbumArt = albumArtImage != null;
                if (albumArtDirty != 0L) {
                    long newFlagsMore;
                    long extraFlagsMore;
                    if (hasAlbumArt) {
                        // Records the hasAlbumArt outcome in both words; the colors below are
                        // chosen from hasAlbumArt itself.
                        dirtyFlags = dirtyFlags | 0x2000000L | 0x200000000L | 0x200000000000L | 0x200000000000000L | 0x8000000000000000L;
                        newFlagsMore = dirtyFlagsMore | 2L | 0x200L | 0x800L | 0x2000L;
                        extraFlagsMore = 2097152L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000000L | 0x100000000L | 0x100000000000L | 0x100000000000000L | 0x4000000000000000L;
                        newFlagsMore = dirtyFlagsMore | 1L | 0x100L | 0x400L | 0x1000L;
                        extraFlagsMore = 1048576L;
                    }
                    dirtyFlagsMore = newFlagsMore | extraFlagsMore;
                }
                if (hasAlbumArt) {
                    durationTextColor = getColorFromResource(mboundView9, ColorIds.timeOnAlbumArt);
                } else {
                    durationTextColor = getColorFromResource(mboundView9, ColorIds.primaryText);
                }
                subtitleTextColor = getColorFromResource(subtitleText,
                        hasAlbumArt ? ColorIds.subtitleOnAlbumArt
                        : ColorIds.subtitle);
                if (hasAlbumArt) {
                    sourceNameTextColor = getColorFromResource(sourceNameText, ColorIds.sourceNameOnAlbumArt);
                } else {
                    sourceNameTextColor = getColorFromResource(sourceNameText, ColorIds.sourceName);
                }
                if (hasAlbumArt) {
                    nextButtonTint = getColorFromResource(nextButton, ColorIds.iconOnAlbumArt);
                } else {
                    nextButtonTint = getColorFromResource(nextButton, ColorIds.icon);
                }
                if (hasAlbumArt) {
                    playPauseButtonTint = getColorFromResource(playPauseButton, ColorIds.iconOnAlbumArt);
                } else {
                    playPauseButtonTint = getColorFromResource(playPauseButton, ColorIds.icon);
                }
                if (hasAlbumArt) {
                    primaryActionTint = getColorFromResource(primaryActionButton, ColorIds.iconOnAlbumArt);
                } else {
                    primaryActionTint = getColorFromResource(primaryActionButton, ColorIds.icon);
                }
                if (hasAlbumArt) {
                    titleTextColor = getColorFromResource(titleText, ColorIds.titleOnAlbumArt);
                } else {
                    titleTextColor = getColorFromResource(titleText, ColorIds.primaryText);
                }
                if (hasAlbumArt) {
                    positionTextColor = getColorFromResource(mboundView30, ColorIds.timeOnAlbumArt);
                } else {
                    positionTextColor = getColorFromResource(mboundView30, ColorIds.primaryText);
                }
                if (hasAlbumArt) {
                    secondaryActionTint = getColorFromResource(secondaryActionButton, ColorIds.iconOnAlbumArt);
                } else {
                    secondaryActionTint = getColorFromResource(secondaryActionButton, ColorIds.icon);
                }
                if (hasAlbumArt) {
                    prevButtonTint = getColorFromResource(prevButton, ColorIds.iconOnAlbumArt);
                } else {
                    prevButtonTint = getColorFromResource(prevButton, ColorIds.icon);
                }
            } else {
                prevButtonTint = 0;
                subtitleTextColor = 0;
                secondaryActionTint = 0;
                durationTextColor = 0;
                sourceNameTextColor = 0;
                nextButtonTint = 0;
                playPauseButtonTint = 0;
                primaryActionTint = 0;
                titleTextColor = 0;
                positionTextColor = 0;
                albumArtImage = null;
            }
            // inProgress (0x10000) feeds the progress indicator's flag. A null item means not
            // loading.
            if ((dirtyFlags & 0x810001L) != 0L && viewModel != null) {
                loading = viewModel.getInProgress();
            } else {
                loading = false;
            }
            // Artist (0x100) and contentTitle (0x200) share this mask because the title's content
            // description also depends on whether the artist is empty.
            long subtitleDirty = dirtyFlags & 0x800301L;
            if (subtitleDirty != 0L) {
                String subtitleSource;
                if (viewModel != null) {
                    subtitleSource = viewModel.getArtist();
                    subtitle = subtitleSource;
                } else {
                    subtitleSource = null;
                    subtitle = null;
                }
                // TextUtils.isEmpty treats both null and the empty string as empty, so a missing
                // item also selects the fallback subtitle.
                subtitleEmpty = TextUtils.isEmpty(subtitleSource);
                if (subtitleDirty != 0L) {
                    // 8 or 4 in the second word records an empty or a non-empty artist. Bit 4
                    // later causes the title to be re-read from the item.
                    dirtyFlagsMore |= subtitleEmpty ? 8L : 4L;
                }
                if ((dirtyFlags & 0x800101L) != 0L) {
                    dirtyFlagsMore |= subtitleEmpty ? 128L : 64L;
                }
            } else {
                subtitleEmpty = false;
                subtitle = null;
            }
            if ((dirtyFlags & 0x800201L) != 0L) {
                if (viewModel != null) {
                    title = viewModel.getContentTitle();
                } else {
                    title = null;
                }
                titleVisible = !UiUtils.isNullOrEmpty(title);
            } else {
                titleVisible = false;
                title = null;
            }
            // 0x980001 covers hasFlag32 (0x80000) and hasFlag64 (0x100000), the two properties
            // that decide the next button.
            long flag32Dirty = dirtyFlags & 0x980001L;
            if (flag32Dirty != 0L) {
                if (viewModel != null) {
                    viewModelHasFlag32 = viewModel.getHasFlag32();
                } else {
                    viewModelHasFlag32 = false;
                }
                if (flag32Dirty != 0L) {
                    long extraFlagsMore;
                    // When hasFlag32 is false, this sets 0x1000000000 and 0x4000. Those bits make
                    // the next-button block below read hasFlag64.
                    if (viewModelHasFlag32) {
                        dirtyFlags |= 0x2000000000L;
                        extraFlagsMore = 32768L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                        extraFlagsMore = 16384L;
                    }
                    dirtyFlagsMore |= extraFlagsMore;
                }
            } else {
                viewModelHasFlag32 = false;
            }
            // The secondary action (0x400000) is visible exactly when the item returns one, and
            // its icon comes from that action.
            if ((dirtyFlags & 0xc00001L) != 0L) {
                MediaCustomAction secondaryAction;
                if (viewModel != null) {
                    secondaryAction = viewModel.getSecondaryAction();
                } else {
                    secondaryAction = null;
                }
                if (secondaryAction != null) {
                    secondaryActionVisible = true;
                } else {
                    secondaryActionVisible = false;
                }
                if (secondaryAction != null) {
                    secondaryActionImage = secondaryAction.getIcon();
                } else {
                    secondaryActionImage = null;
                }
            } else {
                secondaryActionVisible = false;
                secondaryActionImage = null;
            }
            // Position is read for 0x806003 so the seek bar's max and progress stay paired with
            // duration. Its sign is only needed for the time texts (0x802003).
            if ((dirtyFlags & 0x806003L) != 0L) {
                if (viewModel != null) {
                    position = viewModel.getPosition();
                } else {
                    position = 0;
                }
                long positionDirty = dirtyFlags & 0x802003L;
                if (positionDirty != 0L) {
                    positionPositive = position > 0;
                    if (positionDirty != 0L) {
                        dirtyFlags |= positionPositive ? 536870912L : 268435456L;
                    }
                } else {
                    positionPositive = false;
                }
            } else {
                position = 0;
                positionPositive = false;
            }
            if ((dirtyFlags & 0xa00001L) != 0L) {
                MediaCustomAction primaryAction;
                if (viewModel != null) {
                    primaryAction = viewModel.getPrimaryAction();
                } else {
                    primaryAction = null;
                }
                if (primaryAction != null) {
                    primaryActionVisible = true;
                } else {
                    primaryActionVisible = false;
                }
                if (primaryAction != null) {
                    primaryActionImage = primaryAction.getIcon();
                } else {
                    primaryActionImage = null;
                }
            } else {
                primaryActionVisible = false;
                primaryActionImage = null;
            }
            // cpDisplayName (0x40) is visible when non-null. Bit 2^31, set for a visible name, is
            // what later allows sourceName.getText() to be called.
            long sourceNameDirty = dirtyFlags & 0x800041L;
            if (sourceNameDirty != 0L) {
                if (viewModel != null) {
                    sourceName = viewModel.getCpDisplayName();
                } else {
                    sourceName = null;
                }
                if (sourceName != null) {
                    sourceNameVisible = true;
                } else {
                    sourceNameVisible = false;
                }
                if (sourceNameDirty != 0L) {
                    dirtyFlags |= sourceNameVisible ? 2147483648L : 1073741824L;
                }
            } else {
                sourceNameVisible = false;
                sourceName = null;
            }
            // 0x860001 covers hasFlag16 (0x20000) and hasFlag8 (0x40000), the two properties
            // behind the previous button. A false hasFlag16 records 0x4000000 and 0x10, which
            // trigger the hasFlag8 read below.
            long flag16Dirty = dirtyFlags & 0x860001L;
            if (flag16Dirty != 0L) {
                if (viewModel != null) {
                    viewModelHasFlag16 = viewModel.getHasFlag16();
                } else {
                    viewModelHasFlag16 = false;
                }
                if (flag16Dirty != 0L) {
                    long extraFlagsMore;
                    if (viewModelHasFlag16) {
                        dirtyFlags |= 0x8000000L;
                        extraFlagsMore = 32L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                        extraFlagsMore = 16L;
                    }
                    dirtyFlagsMore |= extraFlagsMore;
                }
            } else {
                viewModelHasFlag16 = false;
            }
            // An item whose id equals "no_session_media_id" keeps the subtitle at accessibility
            // mode 2. Any other id, including null from a missing item, sets 0. Outside this mask
            // the value is 0, but the subtitle write uses the same mask 0x800001, so that default
            // is never applied.
            long viewModelDirty = dirtyFlags & 0x800001L;
            if (viewModelDirty != 0L) {
                String mediaId;
                if (viewModel != null) {
                    mediaId = viewModel.getId();
                } else {
                    mediaId = null;
                }
                boolean hasSession;
                if (!"no_session_media_id".equals(mediaId)) {
                    hasSession = true;
                } else {
                    hasSession = false;
                }
                if (viewModelDirty != 0L) {
                    dirtyFlags |= hasSession ? 549755813888L : 274877906944L;
                }
                if (hasSession) {
                    subtitleImportantForAccessibility = 0;
                }
            } else {
                subtitleImportantForAccessibility = 0;
            }
            // Duration (0x4000) is read when duration, position or the item changes, because
            // setMaxAndProgress needs both values from the same item.
            if ((0x806001L & dirtyFlags) != 0L && viewModel != null) {
                duration = viewModel.getDuration();
            } else {
                duration = 0;
            }
        } else {
            // Only the presenter changed. Every local gets a neutral default, and none of the view
            // writes below matches, because each of their masks lacks 0x4.
            playPauseButtonAlpha = 0.0F;
            positionTextColor = 0;
            sourceNameTextColor = 0;
            sourceNameVisible = false;
            subtitleTextColor = 0;
            titleTextColor = 0;
            titleVisible = false;
            isPlaying = false;
            durationTextColor = 0;
            hasColorScheme = false;
            seekBarImportantForAccessibility = 0;
            loading = false;
            secondaryActionTint = 0;
            playPauseImportantForAccessibility = 0;
            playEnabled = false;
            nextButtonTint = 0;
            playPauseButtonTint = 0;
            primaryActionTint = 0;
            duration = 0;
            sourceIconVisible = false;
            subtitleEmpty = false;
            subtitleImportantForAccessibility = 0;
            viewModelHasFlag32 = false;
            positionPositive = false;
            viewModelHasFlag16 = false;
            prevButtonTint = 0;
            seekable = false;
            secondaryActionVisible = false;
            position = 0;
            primaryActionVisible = false;
            sourceName = null;
            albumArtImage = null;
            colorScheme = null;
            seekBarThumb = null;
            playPauseDrawable = null;
            playPauseDescription = null;
            title = null;
            subtitle = null;
            sourceIconImage = null;
            secondaryActionImage = null;
            primaryActionImage = null;
        }
        // Runs only when hasFlag32 was false, as recorded by 0x1000000000 and 0x4000. In that case
        // hasFlag64 chooses between the fast-forward icon (enabled) and no icon (disabled). When
        // hasFlag32 is true, the block after the source name sets the skip-next icon instead, and
        // hasFlag64 is not read.
        long flag64Dirty = dirtyFlags & 0x1000000000L;
        Drawable nextButtonDrawable;
        boolean nextButtonEnabled;
        if (flag64Dirty == 0L && (dirtyFlagsMore & 0x4000L) == 0L) {
            nextButtonEnabled = false;
            nextButtonDrawable = null;
        } else {
            if (viewModel != null) {
                nextButtonEnabled = viewModel.getHasFlag64();
            } else {
                nextButtonEnabled = false;
            }
            if (flag64Dirty != 0L) {
                dirtyFlagsMore |= nextButtonEnabled ? 131072L : 65536L;
            }
            if (flag64Dirty != 0L) {
                nextButtonDrawable = nextButtonEnabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(nextButton.getContext(), DrawableIds.icFastForward) : null;
            } else {
                nextButtonDrawable = null;
            }
        }
        // Mirror of the next button: when hasFlag16 was false (0x4000000, 0x10), hasFlag8 chooses
        // between the rewind icon (enabled) and no icon.
        long flag8Dirty = dirtyFlags & 0x4000000L;
        Drawable prevButtonDrawable;
        boolean prevButtonEnabled;
        if (flag8Dirty == 0L && (dirtyFlagsMore & 0x10L) == 0L) {
            prevButtonEnabled = false;
            prevButtonDrawable = null;
        } else {
            if (viewModel != null) {
                prevButtonEnabled = viewModel.getHasFlag8();
            } else {
                prevButtonEnabled = false;
            }
            if (flag8Dirty != 0L) {
                dirtyFlags |= prevButtonEnabled ? 576460752303423488L : 288230376151711744L;
            }
            if ((dirtyFlags & 0x4000000L) != 0L) {
                prevButtonDrawable = prevButtonEnabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(prevButton.getContext(), DrawableIds.icRewind) : null;
            } else {
                prevButtonDrawable = null;
            }
        }
        // Source name text is read only when bit 2^31 was set, meaning cpDisplayName was non-null;
        // otherwise it stays null.
        String sourceNameString = (dirtyFlags & 0x80000000L) != 0L && sourceName != null ? sourceName.getText() : null;
        // Playing and seekable together decide whether the seek bar may animate. If either is
        // false, bit 2^42 is recorded instead of 2^43, and only 2^43 allows the locked flag to be
        // read.
        long colorSchemeDirty = dirtyFlags & 0x801c19L;
        boolean playingAndSeekable;
        if (colorSchemeDirty != 0L) {
            if (isPlaying) {
                playingAndSeekable = seekable;
            } else {
                playingAndSeekable = false;
            }
            if (colorSchemeDirty != 0L) {
                dirtyFlags |= playingAndSeekable ? 8796093022208L : 4398046511104L;
            }
        } else {
            playingAndSeekable = false;
        }
        // When bit 4 shows a non-empty artist, the title is re-read from the item; otherwise the
        // value from the title branch is kept. Both values come from getContentTitle.
        TextSource titleString = (dirtyFlagsMore & 4L) != 0L && viewModel != null ? viewModel.getContentTitle() : title;
        ColorScheme defaultColorScheme;
        // Bit 2^52 was set when the item had no color scheme, so the theme scheme is fetched only
        // as a fallback.
        if ((dirtyFlags & 0x10000000000000L) != 0L && viewModel != null) {
            defaultColorScheme = viewModel.getThemeColorScheme();
        } else {
            defaultColorScheme = null;
        }
        // subtitle keeps the artist from the view model unless it is empty. In that case it
        // becomes the fallback String from resources.
        if ((dirtyFlags & 0x800101L) != 0L) {
            if (subtitleEmpty) {
                subtitle = subtitleText.getResources().getString(StringIds.subtitleFallback);
            }
        } else {
            subtitle = null;
        }
        // Example: hasFlag16 true gives the skip-previous icon, enabled, alpha 1.0. hasFlag16
        // false with hasFlag8 true gives the rewind icon, enabled. Both false leave no drawable, a
        // disabled button and alpha 0.2.
        long prevButtonsDirty = dirtyFlags & 0x860001L;
        float prevButtonAlpha;
        if (prevButtonsDirty != 0L) {
            if (viewModelHasFlag16) {
                prevButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(prevButton.getContext(), DrawableIds.icSkipPrevious);
            }
            if (viewModelHasFlag16) {
                prevButtonEnabled = true;
            }
            if (prevButtonsDirty != 0L) {
                dirtyFlags |= prevButtonEnabled ? 2251799813685248L : 1125899906842624L;
            }
            if (prevButtonEnabled) {
                prevButtonAlpha = 1.0F;
            } else {
                prevButtonAlpha = 0.2F;
            }
        } else {
            prevButtonAlpha = 0.0F;
            prevButtonEnabled = false;
            prevButtonDrawable = null;
        }
        // Time texts show only while playing is set and the position is past zero
        boolean timeTextVisible = (dirtyFlags & 0x802003L) != 0L ? positionPositive ? playing : false : false;
        String sourceNameDescription;
        // With no display name, the layout's content description becomes the empty string rather
        // than null.
        if ((dirtyFlags & 0x800041L) != 0L) {
            sourceNameDescription = !sourceNameVisible ? "" : sourceNameString;
        } else {
            sourceNameDescription = null;
        }
        long nextButtonsDirty = dirtyFlags & 0x980001L;
        float nextButtonAlpha;
        if (nextButtonsDirty != 0L) {
            if (viewModelHasFlag32) {
                nextButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(nextButton.getContext(), DrawableIds.icSkipNext);
            }
            if (viewModelHasFlag32) {
                nextButtonEnabled = true;
            }
            if (nextButtonsDirty != 0L) {
                dirtyFlags |= nextButtonEnabled ? 2199023255552L : 1099511627776L;
            }
            // A next button that is neither skip-next nor fast-forward is dimmed to 0.2.
            nextButtonAlpha = !nextButtonEnabled ? 0.2F : opaqueAlpha;
        } else {
            nextButtonAlpha = 0.0F;
            nextButtonEnabled = false;
            nextButtonDrawable = null;
        }
        long colorSchemeChanged = dirtyFlags & 0x801c19L;
        ColorScheme effectiveColorScheme;
        // The item's own color scheme takes precedence. Without one, the theme scheme read above
        // is used, and that is null too when the item is null.
        if (colorSchemeChanged != 0L) {
            effectiveColorScheme = hasColorScheme ? colorScheme : defaultColorScheme;
        } else {
            effectiveColorScheme = null;
        }
        long titleDescriptionDirty = dirtyFlags & 0x800301L;
        CharSequence titleDescription;
        // The title's content description normally reads the title's display text. When the artist
        // is empty, it becomes the same fallback string the subtitle shows.
        if (titleDescriptionDirty != 0L) {
            if (subtitleEmpty) {
                titleDescription = titleText.getResources().getString(StringIds.subtitleFallback);
            } else {
                titleDescription = UiUtils.getDisplayText(titleText.getContext(), titleString);
            }
        } else {
            titleDescription = null;
        }
        // Reads locked only when bit 2^43 shows the item is playing and seekable; otherwise
        // notSeekLocked is false.
        boolean notSeekLocked = (dirtyFlags & 0x80000000000L) != 0L ? !(viewModel != null ? viewModel.getLocked() : false) : false;
        // Progress animates only when playing, seekable and unlocked. Example: state 3, hasFlag256
        // true and locked false give true; after a touch has set locked and that change is
        // reported under 0x1000, the next pass gives false.
        boolean animateProgress = colorSchemeChanged != 0L && playingAndSeekable ? notSeekLocked : noAnimation;
        if (titleDescriptionDirty != 0L && getBuildSdkInt() >= 4) {
            titleText.setContentDescription(titleDescription);
        }
        // contentTitle (0x200) drives the title text and the flag given to its hover tooltip.
        if ((dirtyFlags & 0x800201L) != 0L) {
            TextViewBindingAdapter.setTextOrSource(titleText, titleString);
            ViewBindingAdapters.setHoverTooltipEnabled(titleText, titleVisible);
        }
        // An icon change (0x20) cross-fades the album art to the new image and switches all colors
        // together. Image tints are applied only from API 21.
        if ((0x800021L & dirtyFlags) != 0L) {
            titleText.setTextColor(titleTextColor);
            ImageBindingAdapter.crossFadeImage(albumArt, albumArtImage);
            subtitleText.setTextColor(subtitleTextColor);
            sourceNameText.setTextColor(sourceNameTextColor);
            mboundView30.setTextColor(positionTextColor);
            mboundView9.setTextColor(durationTextColor);
            if (getBuildSdkInt() >= 21) {
                primaryActionButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(primaryActionTint));
                secondaryActionButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(secondaryActionTint));
                nextButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(nextButtonTint));
                playPauseButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(playPauseButtonTint));
                prevButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(prevButtonTint));
            }
        }
        // Runs only on the whole-layout pass, because no setter or property sets 0x800000. It
        // fixes maximum text sizes from DimenIds.mediaTextSize, marks the title and subtitle
        // selected, sets the static tooltips and installs every click and seek listener once.
        if ((0x800000L & dirtyFlags) != 0L) {
            AppCompatTextView titleView = titleText;
            Resources resources = titleView.getResources();
            int textSizeId = DimenIds.mediaTextSize;
            TextViewBindingAdapter.setMaxTextSize(titleView, resources.getDimension(textSizeId));
            ViewBindingAdapters.setSelected(titleText, true);
            AppCompatTextView subtitleView = subtitleText;
            TextViewBindingAdapter.setMaxTextSize(subtitleView, subtitleView.getResources().getDimension(textSizeId));
            ViewBindingAdapters.setSelected(subtitleText, true);
            AppCompatTextView sourceNameView = sourceNameText;
            TextViewBindingAdapter.setMaxTextSize(sourceNameView, sourceNameView.getResources().getDimension(textSizeId));
            primaryActionButton.setOnClickListener(mCallback7);
            secondaryActionButton.setOnClickListener(mCallback8);
            AppCompatTextView positionView = mboundView30;
            TextViewBindingAdapter.setMaxTextSize(positionView, positionView.getResources().getDimension(textSizeId));
            mboundView31.setOnClickListener(mCallback1);
            AppCompatTextView durationView = mboundView9;
            TextViewBindingAdapter.setMaxTextSize(durationView, durationView.getResources().getDimension(textSizeId));
            nextButton.setOnClickListener(mCallback6);
            View nextView = nextButton;
            ViewBindingAdapters.setTooltipText(nextView,
                    nextView.getResources().getString(StringIds.next));
            playPauseButton.setOnClickListener(mCallback4);
            prevButton.setOnClickListener(mCallback5);
            View prevView = prevButton;
            ViewBindingAdapters.setTooltipText(prevView,
                    prevView.getResources().getString(StringIds.previous));
            // The start listener comes before the stop listener, matching the adapter's parameter
            // order. The two trailing nulls leave the remaining seek callbacks unset.
            SeekBarBindingAdapters.setSeekBarChangeListener(seekBar, mListener2, mListener3, null, null);
        }
        // The album art gradient follows changes to the color scheme (0x8) or theme scheme (0x10)
        // and item changes, using the scheme picked above.
        if ((0x800019L & dirtyFlags) != 0L) {
            ImageBindingAdapter.setGradientForeground(albumArt, effectiveColorScheme);
        }
        // The subtitle shows the artist, or the fallback string when the artist is empty, and uses
        // the same text for its tooltip.
        if ((dirtyFlags & 0x800101L) != 0L) {
            ViewBindingAdapters.setTooltipText(subtitleText, subtitle);
            TextViewBindingAdapter.setTextOrSource(subtitleText, subtitle);
        }
        // setImportantForAccessibility exists from API 16.
        if ((0x800001L & dirtyFlags) != 0L && getBuildSdkInt() >= 16) {
            subtitleText.setImportantForAccessibility(subtitleImportantForAccessibility);
        }
        if ((0x800081L & dirtyFlags) != 0L) {
            ImageBindingAdapter.setImageSource(sourceIcon, sourceIconImage);
            ViewBindingAdapters.setHoverTooltipEnabled(sourceIcon, sourceIconVisible);
        }
        if ((dirtyFlags & 0x800041L) != 0L) {
            TextViewBindingAdapter.setTextOrSource(sourceNameText, sourceName);
            ViewBindingAdapters.setHoverTooltipEnabled(sourceNameText, sourceNameVisible);
            if (getBuildSdkInt() >= 4) {
                sourceLayout.setContentDescription(sourceNameDescription);
            }
        }
        // Applies the previous-button decision from hasFlag16 and hasFlag8. Alpha is set only from
        // API 11.
        if ((dirtyFlags & 0x860001L) != 0L) {
            if (getBuildSdkInt() >= 11) {
                primaryActionButton.setAlpha(prevButtonAlpha);
                prevButton.setAlpha(prevButtonAlpha);
            }
            prevButton.setEnabled(prevButtonEnabled);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(prevButton, prevButtonDrawable);
            ViewBindingAdapters.setHoverTooltipEnabled(prevButton, prevButtonEnabled);
        }
        if ((0xa00001L & dirtyFlags) != 0L) {
            ImageBindingAdapter.setImageSource(primaryActionButton, primaryActionImage);
            ViewBindingAdapters.setHoverTooltipEnabled(primaryActionButton, primaryActionVisible);
        }
        // Applies the next-button decision from hasFlag32 and hasFlag64, with the same API 11
        // guard for alpha.
        if ((dirtyFlags & 0x980001L) != 0L) {
            if (getBuildSdkInt() >= 11) {
                secondaryActionButton.setAlpha(nextButtonAlpha);
                nextButton.setAlpha(nextButtonAlpha);
            }
            nextButton.setEnabled(nextButtonEnabled);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(nextButton, nextButtonDrawable);
            ViewBindingAdapters.setHoverTooltipEnabled(nextButton, nextButtonEnabled);
        }
        if ((0xc00001L & dirtyFlags) != 0L) {
            ImageBindingAdapter.setImageSource(secondaryActionButton, secondaryActionImage);
            ViewBindingAdapters.setHoverTooltipEnabled(secondaryActionButton, secondaryActionVisible);
        }
        // Both time texts get the same flag: true only for a positive position while playing is
        // set.
        if ((0x802003L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setHoverTooltipEnabled(mboundView30, timeTextVisible);
            ViewBindingAdapters.setHoverTooltipEnabled(mboundView9, timeTextVisible);
        }
        // Position and duration are written separately, so a position tick (0x2000) rewrites only
        // the position text.
        if ((0x802001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setDurationText(mboundView30, position);
        }
        if ((0x804001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setDurationText(mboundView9, duration);
        }
        // Alpha, enabled state and accessibility mode all come from hasFlag518 and always change
        // together.
        if ((0x808001L & dirtyFlags) != 0L) {
            if (getBuildSdkInt() >= 11) {
                playPauseButton.setAlpha(playPauseButtonAlpha);
            }
            playPauseButton.setEnabled(playEnabled);
            if (getBuildSdkInt() >= 16) {
                playPauseButton.setImportantForAccessibility(playPauseImportantForAccessibility);
            }
        }
        // The same pause or play string serves as both content description and tooltip.
        if ((dirtyFlags & 0x800801L) != 0L) {
            if (getBuildSdkInt() >= 4) {
                playPauseButton.setContentDescription(playPauseDescription);
            }
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(playPauseButton, playPauseDrawable);
            ViewBindingAdapters.setTooltipText(playPauseButton, playPauseDescription);
        }
        if ((0x810001L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setHoverTooltipEnabled(progressIndicator, loading);
        }
        // Thumb, accessibility mode and enabled state all follow hasFlag256.
        if ((dirtyFlags & 0x800401L) != 0L) {
            if (getBuildSdkInt() >= 16) {
                seekBar.setImportantForAccessibility(seekBarImportantForAccessibility);
            }
            seekBar.setThumb(seekBarThumb);
            ViewBindingAdapters.setEnabled(seekBar, seekable);
        }
        // Only the playing flag (0x2) or a whole-layout pass changes this.
        if ((0x800002L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setHoverTooltipEnabled(seekBar, playing);
        }
        // The style depends on seekability, animation and color scheme, so it is refreshed
        // whenever any of the 0x801c19 inputs change.
        if (colorSchemeChanged != 0L) {
            SeekBarBindingAdapters.bindSeekBarStyle(seekBar, seekable, animateProgress, effectiveColorScheme);
        }
        // Max comes from duration and progress from position; both are 0 without an item.
        if ((dirtyFlags & 0x806001L) != 0L) {
            SeekBarBindingAdapters.setMaxAndProgress(seekBar, duration, position);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Each case copies mediaItem and player into locals and does nothing if either is null, so
        // a click that arrives before both are set is ignored. Unknown ids fall through to
        // default.
        switch(sourceId) {
            case 5: {
                // localize variables for thread safety
                MediaItem ViewModel = mediaItem;
                MediaItemListener presenter = player;
                boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    if (ViewModelJavaLangObjectNull) {
                        boolean ViewModelHasFlag16 = ViewModel.getHasFlag16();

                        // hasFlag16 true sends action 16, otherwise 8, matching the skip-previous
                        // or rewind icon shown for the same flags.
                        if (ViewModelHasFlag16) {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, 16L);
                        }
                        else {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, 8L);
                        }
                    }
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                MediaItem ViewModel = mediaItem;
                MediaItemListener presenter = player;
                boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    if (ViewModelJavaLangObjectNull) {
                        boolean ViewModelHasFlag32 = ViewModel.getHasFlag32();

                        // hasFlag32 true sends 32, otherwise 64, matching the skip-next or
                        // fast-forward icon.
                        if (ViewModelHasFlag32) {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, 32L);
                        }
                        else {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, 64L);
                        }
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                MediaItem ViewModel = mediaItem;
                MediaItemListener presenter = player;
                boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    if (ViewModelJavaLangObjectNull) {
                        int ViewModelPlaybackState = ViewModel.getPlaybackState();
                        // ViewModel.getPlaybackState() == 3 (playing)
                        boolean ViewModelPlaybackStateEqualsPlaying = (ViewModelPlaybackState) == (3);

                        // Playing sends 2 and any other state sends 4, matching the pause or play
                        // icon chosen from the same state.
                        if (ViewModelPlaybackStateEqualsPlaying) {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, 2L);
                        }
                        else {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, 4L);
                        }
                    }
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                MediaItem ViewModel = mediaItem;
                MediaItemListener presenter = player;
                boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    if (ViewModelJavaLangObjectNull) {
                        // Passes the item and its cpPackageName to the presenter's onItemRenamed.
                        presenter.onItemRenamed(ViewModel, ViewModel.getCpPackageName());
                    }
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                MediaItem ViewModel = mediaItem;
                MediaItemListener presenter = player;
                boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    if (ViewModelJavaLangObjectNull) {
                        // Sends the primary action's own id. A click while the item has no primary
                        // action is dropped.
                        MediaCustomAction ViewModelPrimaryAction = ViewModel.getPrimaryAction();

                        boolean ViewModelPrimaryActionJavaLangObjectNull = (ViewModelPrimaryAction) != (null);
                        if (ViewModelPrimaryActionJavaLangObjectNull) {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, ViewModelPrimaryAction.getId());
                        }
                    }
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                MediaItem ViewModel = mediaItem;
                MediaItemListener presenter = player;
                boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    if (ViewModelJavaLangObjectNull) {
                        // Sends the secondary action's own id. A click while the item has no
                        // secondary action is dropped.
                        MediaCustomAction ViewModelSecondaryAction = ViewModel.getSecondaryAction();

                        boolean ViewModelSecondaryActionJavaLangObjectNull = (ViewModelSecondaryAction) != (null);
                        if (ViewModelSecondaryActionJavaLangObjectNull) {
                            presenter.onItemViewClick(callbackArg_0, ViewModel, ViewModelSecondaryAction.getId());
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Marks the item locked when a drag starts, without telling the presenter. If the item reports
     * that change under bit 0x1000, the next pass turns animateProgress off.
     */
    @Override
    public final void _internalCallbackOnStartTrackingTouch(int sourceId, SeslSeekBar callbackArg_0) {
        // localize variables for thread safety
        MediaItem ViewModel = mediaItem;
        boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {
            ViewModel.setLocked(true);
        }
    }
    /**
     * Sends the item and the seek bar's final progress to the presenter's onItemClick. It requires
     * a presenter and a bar but passes the item even when it is null, and it leaves locked
     * unchanged.
     */
    @Override
    public final void _internalCallbackOnStopTrackingTouch(int sourceId, SeslSeekBar callbackArg_0) {
        // localize variables for thread safety
        MediaItem ViewModel = mediaItem;
        MediaItemListener playerJavaLangObjectNull = player;
        boolean playerJavaLangObjectSeekBarJavaLangObjectNull = ((playerJavaLangObjectNull) != (null)) && ((callbackArg_0) != (null));

        if (playerJavaLangObjectSeekBarJavaLangObjectNull) {
            playerJavaLangObjectNull.onItemClick(ViewModel, callbackArg_0.getProgress());
        }
    }
}
