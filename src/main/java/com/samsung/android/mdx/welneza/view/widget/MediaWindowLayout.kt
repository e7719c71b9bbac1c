/*
 * Sizes a toolbar-and-pager window to the device form factor and keeps it updated as the
 * configuration changes. The companion picks width and height fractions per device class, and
 * onConfigurationChanged applies them to the pager together with the toolbar end margin. Besides
 * the framework's own dispatch, a ComponentCallbacks object registered while attached re-runs that
 * handler from the context's current configuration and requests layout.
 */
package com.samsung.android.mdx.welneza.view.widget

import android.content.ComponentCallbacks
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.view.DimenIds
import app.welneza.databinding.TabToolbarBinding

class MediaWindowLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        @JvmStatic
        fun readWidthFraction(resources: Resources): Float {
            // A fold-type device whose resources report a phone takes the foldable values.
            // Otherwise a tablet takes the tablet values, and anything else takes the defaults.
            val resId = when {
                DeviceUtils.isFoldableFoldType &&
                        with(DeviceUtils) { resources.isPhone() }->
                    DimenIds.widthFractionFoldablePhone
                DeviceUtils.isTablet -> DimenIds.widthFractionTablet
                else -> DimenIds.widthFractionDefault
            }

            return resources.getFloat(resId)
        }

        @JvmStatic
        fun readHeightFraction(resources: Resources): Float {
            // Uses the same device order as readWidthFraction, so both fractions come from one
            // device class.
            val resId = when {
                DeviceUtils.isFoldableFoldType &&
                        with(DeviceUtils) { resources.isPhone() }->
                    DimenIds.heightFractionFoldablePhone
                DeviceUtils.isTablet -> DimenIds.heightFractionTablet
                else -> DimenIds.heightFractionDefault
            }

            return resources.getFloat(resId)
        }
    }

    /**
     * Lazy so that the same instance is registered on attach and unregistered on detach.
     */
    private val componentCallbacks: ComponentCallbacks by lazy { object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {
            WelnezaLogger.debug("MediaWindowLayout", "onConfigurationChanged() - componentCallbacks - $newConfig")
            // Passes the context's current configuration rather than newConfig, then requests
            // layout so the new fractions take effect.
            this@MediaWindowLayout.onConfigurationChanged(context.resources.configuration)
            requestLayout()
        }

        override fun onTrimMemory(level: Int) {
        }

        override fun onLowMemory() {
        }
    } }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.registerComponentCallbacks(componentCallbacks)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.unregisterComponentCallbacks(componentCallbacks)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        WelnezaLogger.debug("MediaWindowLayout", "onConfigurationChanged() - $newConfig")
        super.onConfigurationChanged(newConfig)

        (DataBindingUtil.getBinding<TabToolbarBinding>(this))?.let { binding ->
            val margin = resources.getDimensionPixelSize(DimenIds.toolbarMarginEnd)
            val toolbarMargin = (binding.toolbar.layoutParams as? ConstraintLayout.LayoutParams)

            // The margin is written back only when it has changed, since the handler can run
            // through both dispatch paths for one change.
            if (toolbarMargin != null && toolbarMargin.marginEnd != margin) {
                toolbarMargin.marginEnd = margin
                binding.toolbar.layoutParams = toolbarMargin
            }

            (binding.viewPager.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // The percent fields are changed in place, and the callback path requests layout
                // afterwards.
                matchConstraintPercentWidth = readWidthFraction(resources)
                matchConstraintPercentHeight = readHeightFraction(resources)
            }
        }
    }
}
