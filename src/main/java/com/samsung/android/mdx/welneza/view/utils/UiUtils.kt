/*
 * Formats level percentages and name lists into display strings, resolves TextSource values to
 * text, and offers small view, dimension and resource-array helpers. buildPercentText either
 * prints a single level or unpacks a packed int and passes the three parts to buildLevelsText. The
 * other helpers keep no state and do not depend on each other.
 */
package com.samsung.android.mdx.welneza.view.utils

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.StringIds
import kotlin.math.abs
import kotlin.math.min
import app.mediaui.ResourceTextData
import app.mediaui.StringTextData
import app.mediaui.TextSource

object UiUtils {
    private val log by lazy{WelnezaLogger ("UiUtils")}

    // Values above 100 pack left, right and common levels into one int
    @JvmStatic
    fun buildPercentText(context: Context, value: Int): String = if (value > 100) {
        // Each part is masked then shifted, since infix and/shr apply left to right: for 0x503C0A
        // (5258250), left is 80, right 60 and common 10.
        val left = value and 0xff0000 shr 16
        val right = value and 0xff00 shr 8
        val common = value and 0xff
        buildLevelsText(context, left, right, common)
    } else {
        // Plain levels from 0 to 100 get the level label, and any negative value yields an empty
        // string.
        if (value > -1) {
            "${context.getString(StringIds.levelLabel)} $value%"
        } else {
            ""
        }
    }

    fun buildLevelsText(context: Context, left: Int, right: Int, common: Int): String {
        // Levels more than 15 apart are shown separately, right first, while closer levels
        // collapse to the lower one: 80 and 60 print both, but 70 and 60 print only 60%.
        var text = if (abs(left - right) > 15) {
            "${context.getString(StringIds.rightLevelLabel)} $right% ${context.getString(
                StringIds.leftLevelLabel)} $left%"
        } else {
            val level = min(left, right)
            "${context.getString(StringIds.levelLabel)} $level%"
        }

        if (common > 0) {
            text += "  ${context.getString(StringIds.commonLevelLabel)} $common%"
        }

        return text
    }

    @JvmStatic
    fun formatNameListText(view: TextView, names: List<*>?, resId: Int): String {
        // A null or empty list gives an empty string. Otherwise resId must be a format string that
        // takes the comma-joined names as its one argument, and the view only supplies the
        // context.
        return if (names.isNullOrEmpty()) {
            ""
        } else {
            view.context.getString(resId, names.joinToString())
        }
    }

    @JvmStatic
    fun getDisplayText(context: Context, textSource: TextSource?): CharSequence {
        return when (textSource) {
            is ResourceTextData -> with(ResourceTextData) { textSource(context) }
            is StringTextData -> textSource.text
            else -> ""
        }
    }

    @JvmStatic
    fun TextSource?.isNullOrEmpty(): Boolean {
        return this?.isEmpty() ?: true
    }

    @JvmStatic
    fun View.setVisibleOrGone(visible: Boolean) {
        val newVisibility = if (visible) View.VISIBLE else View.GONE

        if (newVisibility != visibility) {
            visibility = newVisibility
        }
    }

    fun dpToPx(context: Context, dp: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun getFloatArray(resources: Resources, resId: Int): Array<Float> {
        val typedArray: TypedArray

        // A missing or unreadable array resource yields an empty array rather than an exception.
        try {
            typedArray = resources.obtainTypedArray(resId)
        } catch (err: Throwable) {
            return emptyArray()
        }

        // Indices with no value read as 0.0f, and values are copied out before recycle, after
        // which the TypedArray must not be used.
        val array = Array(typedArray.length()) { idx ->
            typedArray.getFloat(idx, 0.0f)
        }
        typedArray.recycle()

        return array
    }
}
