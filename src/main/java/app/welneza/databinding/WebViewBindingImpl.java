/*
 * Configures a WebView from fixed values: zoom on with built-in controls but no on-screen zoom
 * buttons, horizontal scroll bar on, wide viewport and overview mode off, and a default text
 * encoding from a string resource. The layout has no variables or observed fields, so the settings
 * are applied only when invalidateAll sets bit 0x1.
 */
package app.welneza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.StringIds;
import com.samsung.android.mdx.welneza.view.databinding.adapters.WebViewBindingAdapters;

public class WebViewBindingImpl extends WebViewBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = 0xffffffffffffffffL;
    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One view in total: the root itself, slot 0, is the WebView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero observable slots, which is why onFieldChange never handles anything.
        super(bindingComponent, root, 0
            , (WebView) bindings[0]
            );
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The only bit used; it triggers the one-time settings pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables; every call is reported as handled and the value is
        // ignored.
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Without a later invalidateAll these settings are applied only once, during the first
        // pass.
        if ((dirtyFlags & 0x1L) != 0) {

            WebViewBindingAdapters.setBuiltInZoomControls(this.webView, true);
            // The encoding is read from resources each time this block runs.
            WebViewBindingAdapters.setDefaultTextEncoding(this.webView, this.webView.getResources().getString(StringIds.defaultTextEncoding));
            WebViewBindingAdapters.setDisplayZoomControls(this.webView, false);
            WebViewBindingAdapters.setHorizontalScrollBarEnabled(this.webView, true);
            WebViewBindingAdapters.setLoadWithOverviewMode(this.webView, false);
            WebViewBindingAdapters.setSupportZoom(this.webView, true);
            WebViewBindingAdapters.setUseWideViewPort(this.webView, false);
        }
    }
}
