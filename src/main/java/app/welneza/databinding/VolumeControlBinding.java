/*
 * Declares the views and last bound values of a volume control layout, and inflates it from
 * LayoutIds.volumeControlLayout through two static helpers, the shorter of which passes a null
 * component. Concrete subclasses implement setters for level, muted, expanded, visible flag and
 * enabled, while viewModel, listener and settings have no abstract setter here.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;

import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.media.AudioOutputAdapter;
import com.samsung.android.mdx.welneza.view.widget.VolumeBar;

/**
 * Volume row made of two button bindings from included layouts, an icon and a volume bar. The
 * fields hold the last values passed in.
 */
public abstract class VolumeControlBinding extends ViewDataBinding {
    /**
     * outputSubAction and outputSubDisplay hold bindings of two different generated types, not plain views.
     */
    public final AudioOutputActionBinding outputSubAction;
    public final AudioControlBinding outputSubDisplay;
    public final AppCompatImageView icon;
    public final VolumeBar volumeBar;
    public ItemInfo viewModel;
    public int level;
    public AudioOutputAdapter.ItemListener listener;
    /**
     * muted, expanded and visibleFlag are observable, so a subclass can register them for change
     * callbacks, while level and enabled are plain values that change only through their setters.
     */
    public ObservableBoolean muted;
    public ObservableBoolean expanded;
    public boolean enabled;
    public ObservableDevice settings;
    public ObservableBoolean visibleFlag;

    public VolumeControlBinding(Object _bindingComponent, View _root, int _localFieldCount, AudioOutputActionBinding audioOutputActionBinding, AudioControlBinding audioControlBinding, AppCompatImageView appCompatImageView, VolumeBar volumeBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.outputSubAction = audioOutputActionBinding;
        this.outputSubDisplay = audioControlBinding;
        this.icon = appCompatImageView;
        this.volumeBar = volumeBar;
    }

    public abstract void setLevel(int i);

    public abstract void setMuted(ObservableBoolean observableBoolean);

    public abstract void setExpanded(ObservableBoolean observableBoolean);

    public abstract void setVisibleFlag(ObservableBoolean observableBoolean);

    public abstract void setEnabled(boolean z);

    public static VolumeControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component returned here is not used; the overload receives null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static VolumeControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The parent and attach flag are passed through, and the result is cast to this base type.
        return (VolumeControlBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.volumeControlLayout, root, attachToRoot, component);
    }
}
