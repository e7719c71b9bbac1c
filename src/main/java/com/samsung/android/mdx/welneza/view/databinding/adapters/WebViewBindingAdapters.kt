/*
 * Binding adapters that each forward one bound value to a WebView or its settings, keeping no
 * state of their own.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.webkit.WebView

object WebViewBindingAdapters {

    @JvmStatic
    fun setSupportZoom(webView: WebView, isSupport: Boolean) {
        webView.settings.setSupportZoom(isSupport)
    }

    @JvmStatic
    fun setDisplayZoomControls(webView: WebView, isSupport: Boolean) {
        // The zoom control flags work together: on-screen controls matter only when built-in zoom
        // is on.
        webView.settings.displayZoomControls = isSupport
    }

    @JvmStatic
    fun setBuiltInZoomControls(webView: WebView, isSupport: Boolean) {
        webView.settings.builtInZoomControls = isSupport
    }

    @JvmStatic
    fun setLoadWithOverviewMode(webView: WebView, isFit: Boolean) {
        // Overview mode fits the page to the screen width and is normally paired with a wide
        // viewport.
        webView.settings.loadWithOverviewMode = isFit
    }

    @JvmStatic
    fun setUseWideViewPort(webView: WebView, useWideViewPort: Boolean) {
        webView.settings.useWideViewPort = useWideViewPort
    }

    @JvmStatic
    fun setHorizontalScrollBarEnabled(webView: WebView, enabled: Boolean) {
        webView.isHorizontalScrollBarEnabled = enabled
    }

    @JvmStatic
    fun setDefaultTextEncoding(webView: WebView, encoding: String?) {
        // The encoding name is passed through unchecked.
        webView.settings.defaultTextEncodingName = encoding
    }
}
