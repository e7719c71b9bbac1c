/*
 * Binds a media window holding a toolbar, a ViewPager2 and a TabLayout to an observable list of
 * tabs and to a visible flag. setTabs, setVisible and callbacks from the registered
 * ObservableField set bits in mDirtyFlags: 1 for tabs, 2 for visible and 4 for static. Each also
 * requests a rebind, and executeBindings clears the bits under lock and updates only the affected
 * views. The tab list feeds the pager and decides whether the TabLayout shows hover tooltips, and
 * the visible flag drives toolbar tooltips. The static pass sets pager biases from resources,
 * turns off item animation, sets one offscreen page and makes the toolbar background transparent.
 */
package app.welneza.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.mdx.welneza.view.BindingIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ConstraintBindingAdapter;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewBindingAdapters;
import com.samsung.android.mdx.welneza.view.databinding.adapters.ViewPager2BindingAdapters;
import com.samsung.android.mdx.welneza.view.widget.MediaWindowLayout;

import java.util.List;

public class MediaTabBindingImpl extends TabToolbarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // Dirty bits: 1 = tabs, 2 = visible, 4 = static bindings
    public long mDirtyFlags = -1L;
    public final MediaWindowLayout mediaWindow;

    public MediaTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps 4 views: slot 0 is the root MediaWindowLayout, slot 1 the Toolbar, slot 2 the
        // ViewPager2 and slot 3 the TabLayout, in the order the other constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public MediaTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, is reserved for the tabs field.
        super(bindingComponent, root, 1, (TabLayout) bindings[3], (ViewPager2) bindings[2], (Toolbar) bindings[1]);
        this.tabLayout.setTag(null);
        Object obj = bindings[0];
        this.mediaWindow = (MediaWindowLayout) obj;
        this.mediaWindow.setTag(null);
        this.viewPager.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, Object data) {
        // The visible value is cast to Boolean and unboxed, so null throws NullPointerException;
        // the tabs value is cast to ObservableField; any other id returns false.
        if (BindingIds.visible == i) {
            setVisible((Boolean) data);
        } else if (BindingIds.tabs != i) {
            return false;
        } else {
            setTabs((ObservableField) data);
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only slot 0, the tabs field, is observed; visible is a plain boolean and sends no change
        // callbacks.
        if (i != 0) {
            return false;
        }
        return onChangeTabs((ObservableField) obj, i2);
    }

    @Override
    public void setVisible(boolean z) {
        // A boolean cannot send notifications, so there is no registration here; only bit 2 is
        // set.
        this.mVisible = z;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.visible);
        super.requestRebind();
    }

    @Override
    public void setTabs(ObservableField observableField) {
        // Moves the change listener to the new field, and null unregisters it, so later changes to
        // that field arrive in onFieldChange with id 0.
        updateRegistration(0, observableField);
        this.mTabs = observableField;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.tabs);
        super.requestRebind();
    }

    public final boolean onChangeTabs(ObservableField observableField, int i) {
        // Only the whole-object change id marks the tabs dirty; other property ids return false.
        if (i == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long j;
        float f;
        List list = null;
        int size;
        float f2 = 0.0f;
        boolean z2 = false;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean z3 = this.mVisible;
        ObservableField observableField2 = this.mTabs;
        // The fractions are read only on the static pass; f and f2 stay 0 otherwise, and they are
        // used only under the same bit.
        if ((4 & j) != 0) {
            Resources resources = getRoot().getContext().getResources();
            f2 = MediaWindowLayout.readHeightFraction(resources);
            f = MediaWindowLayout.readWidthFraction(resources);
        } else {
            f = 0.0f;
        }
        // Mask 5 submits the list on a tabs change and on the first static pass; a null field or a
        // null list gives size 0 and submits null to the pager.
        if ((j & 5) != 0) {
            if (observableField2 != null) {
                list = (List) observableField2.get();
            }
            if (list == null) {
                size = 0;
            } else {
                size = list.size();
            }
            // TabLayout tooltips need more than one tab: 1 tab gives false and 3 tabs give true.
            if (size > 1) {
                z2 = true;
            }
            ViewBindingAdapters.setHoverTooltipEnabled(this.tabLayout, z2);
            ViewPager2BindingAdapters.submitPagerList(this.viewPager, list);
        }
        if ((j & 4) != 0) {
            ViewPager2BindingAdapters.setItemAnimatorEnabled(this.viewPager, false);
            ConstraintBindingAdapter.setHorizontalBias(this.viewPager, f);
            ConstraintBindingAdapter.setVerticalBias(this.viewPager, f2);
            // A limit of 1 keeps one page on each side of the current page laid out.
            ViewPager2BindingAdapters.setOffscreenPageLimit(this.viewPager, 1);
            // The platform transparent color is resolved and wrapped in a ColorDrawable for the
            // toolbar background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(ViewDataBinding.getColorFromResource(this.toolbar, android.R.color.transparent)));
        }
        // Mask 6 covers a visible change and the static pass, so the first bind gives the toolbar
        // mVisible, which is false until set.
        if ((6 & j) != 0) {
            ViewBindingAdapters.setHoverTooltipEnabled(this.toolbar, z3);
        }
    }
}
