/*
 * Builds text from a string resource in which a placeholder substring stands for an image.
 * formatText returns plain text with the placeholder replaced by the image's description string.
 * buildSpannedText instead lays a ScaledImageSpan over the first occurrence of the placeholder.
 * ScaledImageSpan rescales the drawable's bounds by its scale divided by their current height.
 */
package app.mediaui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

data class ImageSpanTextData(
    private val resId: Int,
    private val selection: String,
    private val imageResId: Int,
    private val imageDescriptionResId: Int
) : TextSource {

    /**
     * Only a zero text resource id counts as empty; the selection and image ids are not checked.
     */
    override fun isEmpty(): Boolean = resId == 0

    companion object TextFormatter {
        // Replaces the selection placeholder with the image description text.
        fun ImageSpanTextData.formatText(context: Context): CharSequence {
            val template = context.getString(resId)
            val desc = context.getString(imageDescriptionResId)
            return template.replace(selection, desc)
        }

        fun ImageSpanTextData.buildSpannedText(context: Context, scale: Float): CharSequence {
            val template = context.getText(resId)
            val sel = this.selection
            val selLen = sel.length
            // If the placeholder is empty or not found in the template, the template comes back
            // unchanged and without a span.
            if (selLen <= 0) return template
            val selIndex = template.indexOf(sel)
            if (selIndex < 0) return template
            // The span's target height is 1.3 times the given scale, so a scale of 20 gives 26.
            val imageSpan = ScaledImageSpan(context, this.imageResId).also { it.scale = scale * 1.3f }
            return SpannableStringBuilder(template).apply {
                // If setSpan fails, the stack trace is printed and the builder is returned without
                // the span.
                runCatching {
                    setSpan(
                        imageSpan,
                        selIndex,
                        /* end = */ selIndex + selLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }
    }

    class ScaledImageSpan(context: Context, resourceId: Int) :
        ImageSpan(context, resourceId) {

        // Target drawable height; values <= 0 keep the drawable's own bounds.
        var scale: Float = -1f

        override fun getDrawable(): Drawable {
            return super.getDrawable().also { drawable ->
                if (scale > 0) {
                    val bounds = drawable.bounds
                    // Right and bottom are multiplied by the target over the current height. With
                    // bounds 0,0,48,48 and a target of 26, the ratio is about 0.54 and the bounds
                    // become 0,0,26,26, while left and top stay where they were.
                    val newScale = scale / bounds.height()
                    drawable.setBounds(
                        bounds.left,
                        bounds.top,
                        Math.round(bounds.right * newScale),
                        Math.round(bounds.bottom * newScale)
                    )
                }
            }
        }
    }

}
