/*
 * Abstract binding for the frame toolbar layout. It keeps the FrameLayout container and the
 * Toolbar, plus title, subtitle and progress values, and subclasses implement setTitle.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.R;

public abstract class FrameToolbarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @Nullable
    public String subtitle;
    @NonNull
    public final Toolbar toolbar;

    @Nullable
    public String title;
    public int progress;

    public FrameToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout container
            , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }

    public abstract void setTitle(@Nullable String title);

    @NonNull
    public static FrameToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static FrameToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FrameToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.frame_toolbar, null, false, bindingComponent);
    }
}
