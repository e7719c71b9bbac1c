/*
 * Sets or clears the light status or navigation bar appearance of a view's window from a boolean
 * resource, and hides the system bars with swipe-to-reveal behavior; a view without a
 * WindowInsetsController is left unchanged.
 */
package com.samsung.android.mdx.welneza.common.util

import android.view.View
import android.view.WindowInsetsController
import androidx.core.view.WindowInsetsCompat

object SystemBarUtils {

    private fun applyAppearance(
        view: View,
        booleanResId: Int,
        action: Int
    ) {
        // Example: a true resource with the status flag calls
        // setSystemBarsAppearance(LIGHT_STATUS, LIGHT_STATUS); false calls (0, LIGHT_STATUS),
        // which clears only that bit because action is also the mask.
        val target = view.resources.getBoolean(booleanResId)
        val appearance = if (target) {
            if (action != WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS && action != WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS) {
                return
            }
            action
        } else {
            0
        }

        view.windowInsetsController
            ?.setSystemBarsAppearance(appearance, action)
    }

    fun View.setLightNavigationBar(booleanResId: Int) {
        applyAppearance(this, booleanResId, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    }

    fun View.setLightStatusBar(booleanResId: Int) {
        applyAppearance(this, booleanResId, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    }

    fun View.hideSystemBars() {
        val windowInsetsController = this.windowInsetsController

        windowInsetsController
            ?.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController
            ?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

}
