/*
 * Abstract binding base for a single TextView bound to a MusicShareItemData model. Static inflate
 * helpers build the concrete binding from LayoutIds.textViewLayout.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.mediaui.MusicShareItemData;

import com.samsung.android.mdx.welneza.view.LayoutIds;

public abstract class TextViewBinding extends ViewDataBinding {
    public final TextView textView;
    public MusicShareItemData mViewModel;

    public TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public static TextViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component returned here is not used; the overload receives null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static TextViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The parent and attach flag are passed through, and the result is cast to this base type.
        return (TextViewBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.textViewLayout, root, attachToRoot, component);
    }
}
