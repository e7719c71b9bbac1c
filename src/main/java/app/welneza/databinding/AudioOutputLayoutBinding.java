package app.welneza.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.mediaui.MediaItem;
import com.samsung.android.mdx.welneza.view.media.AudioOutputLayout;
import com.samsung.android.mdx.welneza.view.media.MediaItemListener;

/**
 * Base class for audio output layout binding.
 */
public abstract class AudioOutputLayoutBinding extends ViewDataBinding {

    /**
     * These are final view references supplied by the subclass constructor and never change after
     * construction.
     */
    public final AudioOutputLayout audioOutputLayout;
    public final ConstraintLayout contentLayout;
    public final AppCompatButton actionButton;

    /**
     * These fields are public, so writing them directly bypasses the abstract setters below.
     */
    public boolean checked;
    public boolean activated;
    /**
     * Stores the icon resource ID.
     */
    public int iconResId;
    /**
     * Stores the icon.
     */
    public Drawable icon;
    /**
     * These are raw ObservableField types, so values read from them come back as Object.
     */
    public ObservableField subtitleText;
    public ObservableField titleText;
    /**
     * Stores the controller.
     */
    public MediaItemListener controller;
    public MediaItem layoutState;
    /**
     * Only headerVisible has a setter in this class; loadingState has none.
     */
    public ObservableBoolean headerVisible;
    public ObservableBoolean loadingState;

    /**
     * Constructor for AudioOutputLayoutBinding.
     *
     * @param component Data binding component.
     * @param root Root view.
     * @param index Number of observed fields.
     * @param audioOutputLayout Audio output layout.
     * @param contentLayout Content layout.
     * @param actionButton Action button.
     */
    public AudioOutputLayoutBinding(Object component, View root, int index, AudioOutputLayout audioOutputLayout,
                                      ConstraintLayout contentLayout, AppCompatButton actionButton) {
        super(component, root, index);
        this.audioOutputLayout = audioOutputLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
    }

    public abstract void setChecked(boolean checked);

    public abstract void setActivated(boolean activated);

    /**
     * Sets the icon Resource ID.
     *
     * @param iconResId Icon Resource ID.
     */
    public abstract void setIconResId(int iconResId);

    /**
     * Sets the icon.
     *
     * @param icon Icon drawable.
     */
    public abstract void setIcon(Drawable icon);

    public abstract void setSubtitleText(ObservableField subtitleText);

    public abstract void setTitleText(ObservableField titleText);

    /**
     * Sets the controller to handle the view.
     *
     * @param controller Item listener controller.
     */
    public abstract void setController(MediaItemListener controller);

    public abstract void setLayoutState(MediaItem layoutState);

    public abstract void setHeaderVisible(ObservableBoolean headerVisible);
}
