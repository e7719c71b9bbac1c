/*
 * Abstract binding base for two TextViews, label and value, with the last text, weight and size
 * value that subclasses store through the three abstract setters.
 */
package app.welneza.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    public final TextView label;
    public final TextView value;
    public String mText;
    public float mWeight;
    public int mSizeValue;

    public TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, TextView textView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = textView;
        this.value = textView2;
    }

    public abstract void setSizeValue(int i);

    public abstract void setText(String str);

    public abstract void setWeight(float f);
}
