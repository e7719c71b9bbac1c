/*
 * Binding adapters that copy single bound values onto a View's state, layout params, outline,
 * description and tooltip. The margin adapters change a margin on the existing params object and
 * reassign it, and they do nothing when the params are absent or lack margins. The percent margins
 * size against the display height, not the parent. The corner radius adapter installs an outline
 * provider that reads the measured size at outline time.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import com.samsung.android.mdx.welneza.view.utils.UiUtils
import app.mediaui.ImageSpanTextData
import app.mediaui.TextSource

object ViewBindingAdapters {

    // region view enabled

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    // endregion

    // region layout gravity

    @JvmStatic
    fun setLayoutGravity(view: View, gravity: Int) {
        // Only LinearLayout and FrameLayout params carry gravity here; any other params type is
        // left unchanged.
        when (val params = view.layoutParams) {
            is LinearLayout.LayoutParams -> {
                params.gravity = gravity
                // The params are edited in place, so a layout pass is requested explicitly.
                view.requestLayout()
            }
            is FrameLayout.LayoutParams -> {
                params.gravity = gravity
                view.requestLayout()
            }
        }
    }

    // endregion

    // region margins

    @JvmStatic
    fun setBottomMargin(view: View, dimensionDp: Float) {
        view.layoutParams?.let { params ->
            (params as? ViewGroup.MarginLayoutParams)?.let {
                // The float is truncated to whole pixels, so 12.7 becomes 12, and the params are
                // reassigned to trigger a new layout.
                it.bottomMargin = dimensionDp.toInt()
                view.layoutParams = it
            }
        }
    }

    @JvmStatic
    fun setStartMargin(view: View, dimensionDp: Float) {
        view.layoutParams?.let { params ->
            (params as? ViewGroup.MarginLayoutParams)?.let {
                it.setMarginStart(dimensionDp.toInt())
                view.layoutParams = it
            }
        }
    }

    /** The row's indent in px (AudioOutputLayout.setIndent), as the start padding. */
    @JvmStatic
    fun setStartPadding(view: View, padding: Int) {
        // Top, end and bottom padding keep their current values.
        view.setPaddingRelative(padding, view.paddingTop, view.paddingEnd, view.paddingBottom)
    }

    @JvmStatic
    fun setTopMargin(view: View, dimension: Float) {
        view.layoutParams?.let { params ->
            (params as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = dimension.toInt()
                view.layoutParams = it
            }
        }
    }

    // endregion

    // region corner radius

    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) {
        // A negative radius turns clipping off, though the provider is still installed.
        view.clipToOutline = radius >= 0F
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val cornerRadius = if (radius > 0F) {
                    radius
                } else {
                    // A radius of zero gives a pill shape: a 48 px tall view gets a 24 px radius.
                    view.measuredHeight.toFloat() / 2
                }
                outline.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, cornerRadius)
            }
        }
    }

    // endregion

    // region margins in percent

    @JvmStatic
    fun setBottomMarginPercent(view: View, percent: Float) {
        val displayHeight = view.context.resources.displayMetrics.heightPixels
        view.layoutParams?.let { params ->
            (params as? ViewGroup.MarginLayoutParams)?.let {
                // The percent is a fraction of display height: 0.1 on a 2400 px display gives a
                // 240 px margin.
                it.bottomMargin = (displayHeight * percent).toInt()
                view.layoutParams = it
            }
        }
    }

    @JvmStatic
    fun setTopMarginPercent(view: View, percent: Float) {
        val displayHeight = view.context.resources.displayMetrics.heightPixels
        view.layoutParams?.let { params ->
            (params as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = (displayHeight * percent).toInt()
                view.layoutParams = it
            }
        }
    }

    // endregion

    // region view selected

    @JvmStatic
    fun setSelected(view: View, isSelected: Boolean) {
        view.isSelected = isSelected
    }

    // endregion

    // region content description

    @JvmStatic
    fun setContentDescriptionFrom(view: View, source: Any?) {
        // The branches are tried in order, so ImageSpanTextData is formatted first. Anything else
        // uses toString(), so a null source becomes the text "null".
        val text: CharSequence = when (source) {
            is ImageSpanTextData -> with(ImageSpanTextData) { source.formatText(view.context) }
            is TextSource -> UiUtils.getDisplayText(view.context, source)
            is String -> source
            else -> source.toString()
        }
        view.contentDescription = text
    }

    // endregion

    // region hover tooltip

    @JvmStatic
    fun setTooltipText(view: View, tooltipText: CharSequence) {
        TooltipCompat.setTooltipText(view, tooltipText)
    }

    @JvmStatic
    fun setHoverTooltipEnabled(view: View, enabled: Boolean) {
        // Delegates to the UiUtils extension with the enabled flag.
        with(UiUtils) { view.setVisibleOrGone(enabled) }
    }

    // endregion
}
