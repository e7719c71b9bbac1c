package app.welneza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.widget.MediaContentLayout;

/**
 * Base for the media content layout included by MediaCardContentsBinding, whose executeBindings
 * calls setMediaItem, setPlayer and setPlaying.
 */
public abstract class MediaContentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView albumArt;
    @NonNull
    public final ConstraintLayout controls;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final AppCompatImageView nextIcon;
    @NonNull
    public final AppCompatImageView pauseIcon;
    @NonNull
    public final AppCompatImageView playIcon;
    /**
     * Not final: mediaItem, playing and player are binding variables written through the abstract
     * setters.
     */
    public app.mediaui.MediaItem mediaItem;
    @NonNull
    public final MediaContentLayout mediaContent;
    @NonNull
    public final AppCompatImageView prevIcon;
    public boolean playing;
    // Whether the card is laid out for a tablet; MediaContentLayout sets it on a configuration change.
    public boolean tablet;
    public com.samsung.android.mdx.welneza.view.media.MediaItemListener player;
    @NonNull
    public final SeslProgressBar progressBar;
    @NonNull
    public final SeslSeekBar seekBar;
    @NonNull
    public final AppCompatImageView shuffleIcon;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Parameter order differs from the field order; a subclass must pass views in this order.
     */
    public MediaContentBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatTextView durationText
            , AppCompatImageView albumArt
            , AppCompatTextView titleText
            , MediaContentLayout mediaContent
            , AppCompatImageView closeIcon
            , AppCompatTextView timeText
            , ConstraintLayout controls
            , AppCompatImageView playIcon
            , AppCompatImageView pauseIcon
            , AppCompatImageView nextIcon
            , AppCompatImageView prevIcon
            , AppCompatImageView shuffleIcon
            , SeslProgressBar progressBar
            , SeslSeekBar seekBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.durationText = durationText;
        this.albumArt = albumArt;
        this.titleText = titleText;
        this.mediaContent = mediaContent;
        this.closeIcon = closeIcon;
        this.timeText = timeText;
        this.controls = controls;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.nextIcon = nextIcon;
        this.prevIcon = prevIcon;
        this.shuffleIcon = shuffleIcon;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
    }

    /**
     * May receive null when the parent's layoutState is unset.
     */
    public abstract void setMediaItem(@Nullable app.mediaui.MediaItem item);

    public abstract void setPlayer(@Nullable com.samsung.android.mdx.welneza.view.media.MediaItemListener listener);

    public abstract void setPlaying(boolean playing);

}
