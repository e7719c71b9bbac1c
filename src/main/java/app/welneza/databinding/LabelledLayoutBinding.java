/*
 * Abstract binding base that holds a LinearLayout container and a TextView label, plus the last
 * weight and size value that concrete bindings store through the two abstract setters and then
 * read while binding.
 */
package app.welneza.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelledLayoutBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView label;
    public float mWeight;
    public int mSizeValue;

    public LabelledLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = linearLayout;
        this.label = textView;
    }

    public abstract void setWeight(float f);

    public abstract void setSizeValue(int i);
}
