/*
 * Binding adapters for TextView size, text, accessibility role, duration and underline, each
 * writing straight into the view. setTextOrSource resolves several text source types into one
 * CharSequence and is also called by other adapters.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.samsung.android.mdx.welneza.view.utils.UiUtils
import app.mediaui.ImageSpanTextData
import app.mediaui.TextSource
import java.text.SimpleDateFormat
import java.util.Locale

object TextViewBindingAdapter {
    private val timeDateFormat by lazy { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }

    @JvmStatic
    fun setFontScaledTextSize(view: TextView, maxFontScale: Float) {
        // Converts the current pixel size back to scaled units and reapplies it with the font
        // scale capped; e.g. 48 px at scaledDensity 3.0 with fontScale 1.5 and max 1.3 gives 16 ×
        // 1.3 = 20.8 dip. The calculation starts from the view's current size.
        val res = view.resources
        val fontScale = res.configuration.fontScale

        val appliedScale = if (fontScale > maxFontScale) maxFontScale else fontScale
        val sp = (view.textSize / res.displayMetrics.scaledDensity) * appliedScale

        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp)
    }

    /**
     * Caps the text size, as the font scale made it, at maxTextSize pixels; smaller text is kept.
     */
    @JvmStatic
    fun setMaxTextSize(view: TextView, maxTextSize: Float) {
        if (view.textSize > maxTextSize) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        }
    }

    /**
     * A text that acts as a button is announced as one; false drops that role again.
     */
    @JvmStatic
    fun setButtonStyle(view: TextView, isButton: Boolean) {
        // Passing null removes any delegate previously set on the view, not only this one.
        ViewCompat.setAccessibilityDelegate(view, if (!isButton) null else object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
            }
        })
    }

    @JvmStatic
    fun setTextOrSource(view: TextView, any: Any?) {
        // Null becomes an empty string, which clears the old text; types not listed are shown
        // through their toString.
        val text: CharSequence? = when (any) {
            is ImageSpanTextData -> with(ImageSpanTextData) { any.buildSpannedText(view.context, view.textSize) }
            is TextSource -> UiUtils.getDisplayText(view.context, any)
            is String -> any
            else -> any?.toString() ?: ""
        }
        view.text = text
    }

    @JvmStatic
    fun TextView.setDurationText(durationMillis: Long) {
        // Seconds are truncated; e.g. 3725000 ms gives 01:02:05, while 65000 ms has no full hour
        // and gives 01:05.
        val totalSeconds = durationMillis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        val text = if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
        setText(text)
    }

    @JvmStatic
    fun setUnderline(view: TextView, underline: Boolean) {
        if (underline) {
            // Only the underline bit changes; all other paint flags are kept.
            view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            view.paintFlags = view.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }
}
