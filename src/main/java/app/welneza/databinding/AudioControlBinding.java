package app.welneza.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;

/**
 * Base binding holding a device item, an output item and a selected flag.
 */
public abstract class AudioControlBinding extends ViewDataBinding {

    /**
     * Sets the {@link ObservableDevice} for the view layout.
     *
     * @param item Device item.
     */
    public abstract void setItem(ObservableDevice item);

    /**
     * Sets the {@link ItemInfo} for the view layout.
     *
     * @param outputItem Audio Output item.
     */
    public abstract void setAudioOutputItem(ItemInfo outputItem);

    /**
     * Sets the selected state of the view layout.
     *
     * @param selected Selected state.
     */
    public abstract void setSelected(final boolean selected);

    /**
     * Current device item.
     */
    public ObservableDevice item;

    /**
     * Current audio output item.
     */
    public ItemInfo outputItem;

    /**
     * Stores whether this item is selected.
     */
    public boolean selected;

    /**
     * Constructor for the view layout.
     *
     * @param component Data binding component.
     * @param root Root view.
     * @param index Number of observed fields.
     */
    public AudioControlBinding(Object component, View root, int index) {
        // ViewDataBinding sizes its field listeners from index, so every updateRegistration slot a
        // subclass uses must be below it. AudioHeaderBinding passes 1 and registers only slot 0.
        super(component, root, index);
    }
}
