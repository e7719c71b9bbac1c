/*
 * Abstract binding base that exposes a TabLayout, a ViewPager2 and a Toolbar, plus the last
 * visible flag and observable tab list, which subclasses store through the abstract setters and
 * read during binding.
 */
package app.welneza.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabToolbarBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final Toolbar toolbar;
    public boolean mVisible;
    /**
     * Untyped ObservableField; MediaTabBindingImpl reads its value as a List of tabs.
     */
    public ObservableField mTabs;

    public TabToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout, ViewPager2 viewPager2, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
        this.toolbar = toolbar;
    }

    public abstract void setVisible(boolean z);

    public abstract void setTabs(ObservableField observableField);
}
