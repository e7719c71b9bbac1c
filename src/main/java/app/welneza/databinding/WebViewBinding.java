/*
 * Abstract binding for a layout whose only bound view is a WebView. The inflate overloads build it
 * from the webView layout.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.LayoutIds;

public abstract class WebViewBinding extends ViewDataBinding {
  /**
   * The bound WebView, configured once by the subclass on a full refresh.
   */
  public final WebView webView;

  public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The component is discarded; inflation continues with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<WebViewBinding>inflateInternal(inflater, LayoutIds.webView, root, attachToRoot, component);
  }
}
