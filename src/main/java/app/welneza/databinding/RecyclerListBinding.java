/*
 * Abstract binding for a layout that holds one RecyclerView and an ObservableField list. A
 * subclass implements setList. The inflate overloads use the recyclerList layout.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdx.welneza.view.LayoutIds;

public abstract class RecyclerListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  /**
   * List source set through setList; the subclass observes it and resubmits its contents on
   * change.
   */
  public ObservableField mList;

  public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setList(ObservableField list);

  public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The component is not kept; inflation proceeds with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<RecyclerListBinding>inflateInternal(inflater, LayoutIds.recyclerList, root, attachToRoot, component);
  }
}
