/*
 * Binds a page whose FrameLayout root holds two included layouts, a top TextPairBinding and a
 * bottom LabelledLayoutBinding, and passes a page title to the top one. setTitle stores the title,
 * sets a bit in dirtyFlags under the object lock and requests a rebind. executeBindings later
 * copies and clears those bits. It applies fixed sizes and weights only after a full invalidation,
 * forwards the title when needed, and then runs both child bindings. The constructor maps the
 * root's views into three slots, attaches both children and ends with invalidateAll, so the first
 * pass applies every value.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.LayoutIds;

public class AboutPageBinding extends ScrollPageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Three slots match the mapBindings count below: slot 0 is the root, and slots 1 and 2 are
        // the two named includes, each paired with its layout id.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(0, new String[]{"layout_about_page_top", "layout_about_page_bottom"}, new int[]{1, 2}, new int[]{LayoutIds.aboutPageTop, LayoutIds.aboutPageBottom});
        VIEWS_WITH_IDS = null;
    }

    @NonNull
    public final FrameLayout root;

    /**
     * Bit 0x1 marks a changed title and bit 0x2 a full invalidation. The starting value of -1 sets
     * every bit, but invalidateAll in the constructor overwrites it with 0x2.
     */
    public long dirtyFlags = -1L;

    public AboutPageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS)
        );
    }
    public AboutPageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The superclass gets null for its scroll view and content frame, so those inherited
        // fields stay null here. With zero observed fields, onFieldChange below never reports a
        // change.
        super(bindingComponent, root, 0,
                null,
                null
        );
        // Slot indices follow INCLUDES. setContainedBinding links each child to this binding.
        this.topPage = (TextPairBinding) bindings[1];
        this.setContainedBinding(topPage);
        this.root = (FrameLayout) bindings[0];
        // The tag used while mapping views is cleared, and setRootTag then records this binding on
        // the root view.
        this.root.setTag(null);
        this.bottomPage = (LabelledLayoutBinding) bindings[2];
        this.setContainedBinding(bottomPage);
        setRootTag(root);
        // This must come after both children are assigned, because invalidateAll calls
        // invalidateAll on each of them.
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed explicitly to both includes so that they observe with the same
        // lifecycle as this binding.
        this.topPage.setLifecycleOwner(lifecycleOwner);
        this.bottomPage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BindingIds.pageTitle is accepted, and any other id returns false. Passing a
        // non-String value for it throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BindingIds.pageTitle == variableId) {
            this.setTitle((String) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable final String title) {
        this.title = title;
        // The bit is set under the same lock that executeBindings uses to read and clear
        // dirtyFlags, so no update is lost between the two.
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.pageTitle);
        super.requestRebind();
    }

    @NonNull
    public final LabelledLayoutBinding bottomPage;
    @NonNull
    public final TextPairBinding topPage;

    @Override
    public void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final String title = this.title;
        // The 0x3 mask applies the title when it changed (0x1) or after a full invalidation (0x2).
        // For example, after construction dirtyFlags is 0x2 and 0x2 & 0x3 = 0x2, so the current
        // title, possibly null, is pushed.
        final long flagTitle = dirtyFlags & 0x3L;

        // Nothing changes these constant sizes and weights, so they are applied only on a full
        // invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            topPage.setSizeValue(49);
            topPage.setWeight(0.05f);
            bottomPage.setSizeValue(81);
            bottomPage.setWeight(0.05f);
        }
        if (flagTitle != 0L) {
            topPage.setText(title);
        }
        // The children run after their inputs are set, so they render the values from this pass.
        ViewDataBinding.executeBindingsOn(this.topPage);
        ViewDataBinding.executeBindingsOn(this.bottomPage);
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if this binding or either child still has dirty bits.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (topPage.hasPendingBindings()) {
            return true;
        }
        if (bottomPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (AboutPageBinding.this) {
            // This assignment replaces any pending title bit with 0x2. The title is still
            // reapplied because the 0x3 mask includes 0x2.
            dirtyFlags = 0x2L;
        }
        topPage.invalidateAll();
        bottomPage.invalidateAll();
        requestRebind();
    }
}
