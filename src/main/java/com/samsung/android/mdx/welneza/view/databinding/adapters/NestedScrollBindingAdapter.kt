/*
 * Sets a NestedScrollView's background and keeps its top and bottom shadow layers in step with the
 * content: both are shown whenever the content can scroll up and hidden at the top. Layout and
 * scroll listeners are replaced on every binding.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.widget.NestedScrollView
import com.samsung.android.mdx.welneza.view.ViewIds
import java.util.WeakHashMap

object NestedScrollBindingAdapter {
    /**
     * Weak keys let a view and its listener be collected, while the map still lets the old layout
     * listener be removed when the view is bound again.
     */
    private val layoutListeners = WeakHashMap<View, View.OnLayoutChangeListener>()
    @JvmStatic
    fun setScrollShadow(view: NestedScrollView, drawable: Drawable?) {
        view.background = drawable
        layoutListeners.remove(view)?.let { view.removeOnLayoutChangeListener(it) }
        if (drawable == null) return

        // Update shadow visibility on layout changes and on scrolling.
        val layoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            updateShadowAlpha(v, drawable)
        }
        layoutListeners[view] = layoutListener
        view.addOnLayoutChangeListener(layoutListener)
        view.setOnScrollChangeListener(View.OnScrollChangeListener { v, _, _, _, _ ->
            updateShadowAlpha(v, drawable)
        })
    }

    fun updateShadowAlpha(view: View, drawable: Drawable?) {
        val layerDrawable = drawable as? LayerDrawable ?: return
        // Direction -1 checks upward scrolling, so the shadows appear as soon as the content
        // leaves its top.
        val shadowAlpha = if (view.canScrollVertically(-1)) 255 else 0

        layerDrawable.findDrawableByLayerId(ViewIds.topShadow)?.alpha = shadowAlpha
        layerDrawable.findDrawableByLayerId(ViewIds.bottomShadow)?.alpha = shadowAlpha
    }
}
