/*
 * Abstract base for media item bindings: holds the icon, title and media card views found in the
 * media item layout, plus fields for the item, a listener, a subtitle, selected state and enabled
 * and visible flags. The static inflate methods inflate LayoutIds.mediaItem and return its binding
 * as this type.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.mediaui.MediaItem;
import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.media.MediaItemListener;

public abstract class MediaItemBinding extends ViewDataBinding {

    @NonNull
    public final AudioOutputLayoutBinding mediaCard;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView title;

    public boolean selected;
    public MediaItem mediaItem;

    public MediaItemListener media;
    public ObservableField subtitle;

    public ObservableBoolean enabled;
    public ObservableBoolean visible;
    /**
     * The three views arrive already mapped from the layout and are kept as final references.
     */
    public MediaItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView icon, TextView title, AudioOutputLayoutBinding mediaCard) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.mediaCard = mediaCard;
    }

    public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Delegates to the four-argument overload with a null binding component.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for LayoutIds.mediaItem is not
        // a MediaItemBinding.
        return (MediaItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.mediaItem, root, attachToRoot, bindingComponent);
    }
}
