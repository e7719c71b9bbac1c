/*
 * Abstract base for scrolling page bindings: holds a scroll view, a content frame and a title
 * string, inflates LayoutIds.scrollPage through its static methods, and leaves setTitle to
 * subclasses. The view fields can be null, because AboutPageBinding passes null for both.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.LayoutIds;

public abstract class ScrollPageBinding extends ViewDataBinding {
    public final ScrollView scrollView;
    public final FrameLayout contentFrame;
    /**
     * Subclasses write this in setTitle and read it back in their executeBindings.
     */
    public String title;

    public ScrollPageBinding(Object bindingComponent, View root, int localFieldCount, ScrollView scrollView, FrameLayout contentFrame) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Delegates to the four-argument overload with a null binding component.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for LayoutIds.scrollPage is
        // not a ScrollPageBinding.
        return (ScrollPageBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.scrollPage, root, attachToRoot, bindingComponent);
    }

    /**
     * Implementations store the title and request a rebind, and null is allowed.
     */
    public abstract void setTitle(@Nullable String title);
}
