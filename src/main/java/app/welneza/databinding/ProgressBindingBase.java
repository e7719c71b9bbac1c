/*
 * Abstract binding base for a layout that pairs a TextView with a SeslProgressBar and an
 * observable flag. Static inflate helpers create the concrete binding from
 * LayoutIds.progressLayout, and subclasses store the flag through setViewModelFlag.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.LayoutIds;

public abstract class ProgressBindingBase extends ViewDataBinding {
    public final TextView textView;
    public final SeslProgressBar progressBar;
    public ObservableBoolean mViewModelFlag;

    public ProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, SeslProgressBar seslProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.progressBar = seslProgressBar;
    }

    public abstract void setViewModelFlag(ObservableBoolean observableBoolean);

    public static ProgressBindingBase inflate(LayoutInflater inflater) {
        // The default component returned here is not used; the overload below receives null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ProgressBindingBase inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the root view
        // itself; the result is cast to this base type.
        return (ProgressBindingBase) ViewDataBinding.inflateInternal(inflater, LayoutIds.progressLayout, null, false, component);
    }
}
