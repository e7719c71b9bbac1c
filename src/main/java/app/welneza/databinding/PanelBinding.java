/*
 * Abstract binding for the panel layout. It holds no view references, only the variables the
 * layout binds: a player listener, a media item, an enabled flag, and observable items, expanded
 * state, selected index, extra items and loading flag.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.R;

public abstract class PanelBinding extends ViewDataBinding {
    @Nullable
    public com.samsung.android.mdx.welneza.view.media.MediaItemListener player;
    @Nullable
    public app.mediaui.MediaItem mediaItem;
    public boolean enabled;
    public ObservableField items;
    public ObservableBoolean expanded;
    public ObservableInt selectedIndex;
    public ObservableField extraItems;
    public ObservableBoolean loading;

    public PanelBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PanelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.panel, root, attachToRoot, bindingComponent);
    }
}
