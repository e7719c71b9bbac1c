/*
 * Copies three variables, a title, a navigation content description and a navigation tint, onto a
 * Toolbar that the superclass holds. Each setter stores its value in a superclass field, sets its
 * own dirty bit under the lock and requests a rebind. executeBindings copies and clears the bits,
 * then updates only the toolbar properties whose own bit or the full-invalidation bit 0x8 is set.
 * The binding has no includes and no observed fields, so pending work means only that dirtyFlags
 * is non-zero.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.ViewIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ToolbarBindingAdapters;

public class FrameToolbarBindingImpl extends FrameToolbarBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // The content frame is the only view looked up by id. It lands in slot 2, which the
        // constructor passes to the superclass as the FrameLayout.
        VIEWS_WITH_IDS.put(ViewIds.contentFrame, 2);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * Bit 0x1 is the title, 0x2 the navigation content description, 0x4 the navigation tint and
     * 0x8 a full invalidation.
     */
    public long dirtyFlags = -1L;

    public FrameToolbarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: 0 is the root, 1 the toolbar and 2 the content frame.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS
        ));
    }

    public FrameToolbarBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.FrameLayout) bindings[2],
                (androidx.appcompat.widget.Toolbar) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // The superclass constructor has already assigned toolbar from slot 1, so its mapping tag
        // can be cleared along with the root's.
        this.toolbar.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Each cast throws ClassCastException on a value of the wrong type. A null navigationTint
        // also throws NullPointerException, because the Integer is unboxed to int.
        if (BindingIds.title == variableId) {
            this.setTitle((String) variable);
        } else if (BindingIds.navigationContentDescription == variableId) {
            this.setNavigationContentDescription((String) variable);
        } else if (BindingIds.navigationTint == variableId) {
            this.setNavigationTint((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The description is kept in the superclass field named title, and executeBindings reads it
     * back from there. The toolbar's title text comes from subtitle instead.
     */
    public void setNavigationContentDescription(final String variable) {
        this.title = variable;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.navigationContentDescription);
        super.requestRebind();
    }

    /**
     * The int is kept in progress and later passed to ToolbarBindingAdapters.setNavigationIconRes.
     */
    public void setNavigationTint(final int variable) {
        this.progress = variable;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BindingIds.navigationTint);
        super.requestRebind();
    }

    /**
     * The title text is stored in subtitle under bit 0x1.
     */
    public void setTitle(@Nullable final String variable) {
        this.subtitle = variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final String title = subtitle;
        final String navigationContentDescription = this.title;
        final int navigationTint = this.progress;
        // Each mask is the property's own bit plus 0x8: 0x9 for the title, 0xA for the description
        // and 0xC for the tint. After construction only 0x8 is set, so all three are applied once.
        // A later setTitle alone leaves 0x1, and only the title is reapplied.
        final long flagTitle = dirtyFlags & 0x9L;
        final long flagNavigationTint = dirtyFlags & 0xCL;

        if ((dirtyFlags & 0xAL) != 0L) {
            toolbar.setNavigationContentDescription(navigationContentDescription);
        }

        if (flagNavigationTint != 0L) {
            ToolbarBindingAdapters.setNavigationIconRes(toolbar, navigationTint);
        }

        if (flagTitle != 0L) {
            ToolbarBindingAdapters.setTitleText(toolbar, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is nested here, so only this binding's own bits decide.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment drops any single pending bits, which is harmless because every mask
            // in executeBindings includes 0x8.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
