/*
 * Toolbar binding adapters that ignore non-positive icon ids and null or empty titles, leaving the
 * current value in place.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import androidx.appcompat.widget.Toolbar

object ToolbarBindingAdapters {

    @JvmStatic
    fun Toolbar.setNavigationIconRes(iconRes: Int) {
        if (iconRes > 0) {
            setNavigationIcon(iconRes)
        }
    }

    @JvmStatic
    fun Toolbar.setTitleText(title: String?) {
        title
            ?.ifEmpty { null }
            ?.let {
                this.title = it
            }
    }
}
