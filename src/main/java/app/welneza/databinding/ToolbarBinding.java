/*
 * Abstract base for toolbar layouts with an app bar, a collapsing toolbar, an inner toolbar, a
 * frame layout, a divider and a back button, plus a title string. Subclasses such as
 * CollapsingToolbarBinding take the views from their bindings array, pass them to this constructor
 * and implement setTitle, which stores the title and schedules the view update.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.mdx.welneza.view.R;

public abstract class ToolbarBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final View backButton;
    @NonNull
    public final View dividerView;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final Toolbar toolbar;
    @Nullable
    public String title;

    /**
     * Parameter order is appBar, dividerView, backButton, collapsingToolbar, frameLayout, toolbar.
     * CollapsingToolbarBinding fills them from slots 2, 5, 6, 1, 4 and 3.
     */
    public ToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appBar
            , View dividerView
            , View backButton
            , CollapsingToolbarLayout collapsingToolbar
            , FrameLayout frameLayout
            , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.dividerView = dividerView;
        this.backButton = backButton;
        this.collapsingToolbar = collapsingToolbar;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
    }

    public abstract void setTitle(@Nullable String title);

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates R.layout.toolbar with no parent and without attaching it, so the caller adds
        // the returned root to a view hierarchy itself. The one-argument form passes a null
        // binding component.
        return (ToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.toolbar, null, false, bindingComponent);
    }
}
