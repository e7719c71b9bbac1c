/*
 * Abstract binding for a music share row: it exposes the title, subtitle and icon views and holds
 * the track, item and click listener that a subclass binds. Both inflate overloads end in
 * inflateInternal with the musicShareItem layout, so callers get a concrete subclass without
 * naming it.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;

import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.media.MusicShareAdapter.ItemActionListener;

public abstract class MusicShareItemBinding extends ViewDataBinding {
  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView iconView;

  /**
   * Row data observed by the subclass; its fields drive the texts and images.
   */
  public ObservableDevice mTrack;

  /**
   * Passed back to mAdapter when the row is clicked.
   */
  public ItemInfo mItem;

  /**
   * Click listener read at click time; a null value makes clicks do nothing.
   */
  public ItemActionListener mAdapter;

  public MusicShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
  }

  public abstract void setItem(ItemInfo item);

  public abstract void setAdapter(ItemActionListener adapter);

  public static MusicShareItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The returned component is not kept; the overload below is called with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static MusicShareItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<MusicShareItemBinding>inflateInternal(inflater, LayoutIds.musicShareItem, root, attachToRoot, component);
  }
}
