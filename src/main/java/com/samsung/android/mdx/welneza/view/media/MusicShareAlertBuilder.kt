/*
 * Builds AlertDialogs whose theme and window type follow the overlay flag: with overlay, a fixed
 * overlay style is used and each created window gets the type noted below; without it, the context
 * theme's alertDialogTheme attribute supplies the style.
 */
package com.samsung.android.mdx.welneza.view.media

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import com.samsung.android.mdx.welneza.view.R

open class MusicShareAlertBuilder(context: Context, private val overlay: Boolean) :
    AlertDialog.Builder(context, getThemeResId(context, overlay)) {

    override fun create(): AlertDialog =
        super.create().apply {
            if (overlay) {
                // 2009: WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG
                window?.setType(2009)
            }
        }

    companion object {
        private fun getThemeResId(context: Context, overlay: Boolean): Int {
            if (overlay) {
                return R.style.OverlayAlertDialogTheme
            }
            val typedValue = TypedValue()
            // Passing true follows attribute references, so resourceId names the style itself
            // rather than the attribute.
            context.theme.resolveAttribute(
                androidx.appcompat.R.attr.alertDialogTheme,
                typedValue,
                true
            )
            return typedValue.resourceId
        }
    }
}
