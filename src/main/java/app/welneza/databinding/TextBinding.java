/*
 * Abstract binding for a layout with one TextView whose text comes from a MusicShareItemData, set
 * and observed by a subclass. The inflate overloads build it from the textItem layout.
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

public abstract class TextBinding extends ViewDataBinding {
  public final TextView textView;

  /**
   * Supplies the text source; a null item shows no text source.
   */
  public MusicShareItemData mItem;

  public TextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public static TextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The component is not kept; the overload below receives null.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static TextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<TextBinding>inflateInternal(inflater, LayoutIds.textItem, root, attachToRoot, component);
  }
}
