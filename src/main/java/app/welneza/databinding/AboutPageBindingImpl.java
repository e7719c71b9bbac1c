/*
 * Binds a single title string into an included top layout and gives both included layouts fixed
 * size values. Setting the title sets bit 0x1 and schedules a rebind. invalidateAll sets bit 0x2
 * and invalidates both included bindings. executeBindings takes and clears the flags under the
 * lock, applies what they select, then runs both included bindings, so the included layouts update
 * in the same pass as this one.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.ViewIds;

public class AboutPageBindingImpl extends ScrollPageBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEW_IDS;

    public final ConstraintLayout mRootLayout;
    public final TextPairBinding mAboutTop;
    public final LabelledLayoutBinding mAboutBottom;
    public final FrameLayout mContentFrame;
    /**
     * All bits stay set until the constructor's invalidateAll() narrows this to 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        // Sized for the six binding slots. Slot 1 hosts the top include, which is placed at index
        // 3, and slot 2 hosts the bottom include, placed at index 4.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(1, new String[]{"layout_about_page_top"}, new int[]{3}, new int[]{LayoutIds.layout_about_page_top});
        INCLUDES.setIncludes(2, new String[]{"layout_about_page_bottom"}, new int[]{4}, new int[]{LayoutIds.layout_about_page_bottom});
        // mapBindings puts the view with the scroll_view id into slot 5, which the constructor
        // passes to the superclass as its ScrollView.
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(ViewIds.scroll_view, 5);
    }

    public AboutPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills a six-element array with the tagged views,
        // the included bindings and the id-mapped scroll view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, SPARSE_VIEW_IDS));
    }

    public AboutPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observables are registered, so onFieldChange always reports no change.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[5]
            , (FrameLayout) bindings[2]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view.
        this.mRootLayout.setTag(null);
        this.mContentFrame = (FrameLayout) bindings[1];
        this.mContentFrame.setTag(null);
        this.mAboutTop = (TextPairBinding) bindings[3];
        // Attaches the included binding to this one, so it is tied to this binding's rebinds.
        setContainedBinding(this.mAboutTop);
        this.mAboutBottom = (LabelledLayoutBinding) bindings[4];
        setContainedBinding(this.mAboutBottom);
        this.contentFrame.setTag(null);
        setRootTag(root);
        // Narrows the flags to 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bindings receive the same owner as this binding.
        this.mAboutTop.setLifecycleOwner(lifecycleOwner);
        this.mAboutBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the title id is handled. Any other id returns false, so the caller can tell the
        // variable was not accepted.
        boolean variableSet = true;
        if (BindingIds.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public  void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            // The lock matches executeBindings, which reads and clears the flags under the same
            // monitor, so this bit is not lost between its read and its clear.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A setTitle that runs during the pass
        // sets a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String indicatorText0 = this.title;

            // Only invalidateAll sets 0x2, so the fixed sizes 17 and 49 are reapplied only on a
            // full rebind.
            if ((dirtyFlags & 0x2L) != 0) {
                this.mAboutTop.setSizeValue(17);
                this.mAboutBottom.setSizeValue(49);
            }
        // 0x3 covers a title change (0x1) or a full rebind (0x2). For example, setTitle after the
        // first bind leaves 0x1, so the text is updated and the sizes are not reapplied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mAboutTop.setText(indicatorText0);
        }

        ViewDataBinding.executeBindingsOn(this.mAboutTop);
        ViewDataBinding.executeBindingsOn(this.mAboutBottom);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mAboutTop.hasPendingBindings()) {
            return true;
        }
        if (this.mAboutBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. That is harmless because
            // the 0x3 mask still pushes the current title under 0x2.
            mDirtyFlags = 0x2L;
        }
        this.mAboutTop.invalidateAll();
        this.mAboutBottom.invalidateAll();
        requestRebind();
    }
}
