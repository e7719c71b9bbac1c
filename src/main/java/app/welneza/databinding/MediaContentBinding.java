/*
 * Holds the views of the media content layout, namely title, subtitle, album art, the source row,
 * the action and transport buttons, the progress indicator and the seek bar, together with the
 * item, player and playing values bound to them. Concrete subclasses implement the three setters.
 * MediaCardContentsBinding calls setMediaItem, setPlayer and setPlaying from its own
 * executeBindings and then runs this binding's pending work in the same pass.
 */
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

public abstract class MediaContentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView albumArt;
    @NonNull
    public final ConstraintLayout sourceLayout;
    @NonNull
    public final AppCompatImageView sourceIcon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView nextButton;
    @NonNull
    public final AppCompatImageView secondaryActionButton;
    @NonNull
    public final AppCompatImageView primaryActionButton;
    public app.mediaui.MediaItem mediaItem;
    @NonNull
    public final MediaContentLayout mediaContent;
    @NonNull
    public final AppCompatImageView playPauseButton;
    public boolean playing;
    // Whether the card is laid out for a tablet; MediaContentLayout sets it on a configuration change.
    public boolean tablet;
    public com.samsung.android.mdx.welneza.view.media.MediaItemListener player;
    @NonNull
    public final SeslProgressBar progressIndicator;
    @NonNull
    public final SeslSeekBar seekBar;
    @NonNull
    public final AppCompatImageView prevButton;
    @NonNull
    public final AppCompatTextView sourceNameText;
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Arguments arrive in a different order from the field declarations, and seven of them share
     * the type AppCompatImageView. Passing two of those in the wrong order compiles but assigns
     * the wrong view to a field.
     */
    public MediaContentBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatTextView titleText
            , AppCompatImageView albumArt
            , AppCompatTextView subtitleText
            , MediaContentLayout mediaContent
            , AppCompatImageView sourceIcon
            , AppCompatTextView sourceNameText
            , ConstraintLayout sourceLayout
            , AppCompatImageView primaryActionButton
            , AppCompatImageView secondaryActionButton
            , AppCompatImageView nextButton
            , AppCompatImageView playPauseButton
            , AppCompatImageView prevButton
            , SeslProgressBar progressIndicator
            , SeslSeekBar seekBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.albumArt = albumArt;
        this.subtitleText = subtitleText;
        this.mediaContent = mediaContent;
        this.sourceIcon = sourceIcon;
        this.sourceNameText = sourceNameText;
        this.sourceLayout = sourceLayout;
        this.primaryActionButton = primaryActionButton;
        this.secondaryActionButton = secondaryActionButton;
        this.nextButton = nextButton;
        this.playPauseButton = playPauseButton;
        this.prevButton = prevButton;
        this.progressIndicator = progressIndicator;
        this.seekBar = seekBar;
    }

    /**
     * MediaCardContentsBinding passes its layoutState and controller here unchanged, so a null
     * item or player reaches these setters whenever its own variables are null.
     */
    public abstract void setMediaItem(@Nullable app.mediaui.MediaItem item);

    public abstract void setPlayer(@Nullable com.samsung.android.mdx.welneza.view.media.MediaItemListener listener);

    /**
     * MediaCardContentsBinding passes this a value read from the media_content_playing boolean
     * resource on full invalidation.
     */
    public abstract void setPlaying(boolean playing);

}
