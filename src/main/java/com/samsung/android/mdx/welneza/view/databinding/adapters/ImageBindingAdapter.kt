/*
 * Binding adapters for ImageView content: a radial gradient foreground built from a color scheme,
 * direct image setting from several source types, and an animated cross-fade between images. Both
 * image paths show inactive ResourceImageData at 0.4 alpha. They copy a DrawableImageData
 * description into contentDescription only when it is non-empty, so otherwise an earlier
 * description remains.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.samsung.android.mdx.welneza.common.color.ColorScheme
import app.mediaui.DrawableImageData
import app.mediaui.ImageSource
import app.mediaui.ResourceImageData

object ImageBindingAdapter {
    @JvmStatic
    fun ImageView.setGradientForeground(colorScheme: ColorScheme?) {
        if (colorScheme == null) return
        // An existing GradientDrawable foreground is reused and only recolored; the radial type is
        // applied just to a newly created one, since apply binds to the object expression and not
        // to the elvis result.
        val drawable = (foreground as? GradientDrawable) ?: object : GradientDrawable() {
            // Radius and size are recomputed from the current bounds on each draw; e.g. bounds 200
            // px wide give a 220 px radius over a 200×200 area.
            override fun draw(canvas: Canvas) {
                this.gradientRadius = bounds.width().toFloat() * 1.1f
                this.setSize(bounds.width(), bounds.width())
                super.draw(canvas)
            }
        }.apply {
            gradientType = GradientDrawable.RADIAL_GRADIENT
        }
        // Both scheme colors are capped at brightness 0.2; the secondary one becomes the partly
        // transparent center color (alpha 0x72) and the primary one the opaque outer color.
        val brightColorValue = clampColorValue(colorScheme.secondary.colorValue)
        val darkerColorValue = clampColorValue(colorScheme.primary.colorValue)
        val brightColor = Color.argb(0x72, Color.red(brightColorValue), Color.green(brightColorValue), Color.blue(brightColorValue))
        val darkerColor = Color.argb(0xFF, Color.red(darkerColorValue), Color.green(darkerColorValue), Color.blue(darkerColorValue))
        drawable.colors = intArrayOf(brightColor, darkerColor)
        foreground = drawable
    }

    /**
     * Lowers only the HSV value to 0.2 when it is higher, keeping hue and saturation; e.g. value
     * 0.8 becomes 0.2, while value 0.1 is returned unchanged.
     */
    fun clampColorValue(color: Int): Int {
        val hsvColor = FloatArray(3)
        android.graphics.Color.colorToHSV(color, hsvColor)
        if(hsvColor[2] <= 0.2f) return color
        hsvColor[2] = 0.2f
        val outColor = android.graphics.Color.HSVToColor(hsvColor)
        return outColor
    }

    @JvmStatic
    fun ImageView.setImageSource(source: Any?) {
        alpha = when(source) {
            is ResourceImageData -> {
                if (source.isActive) {
                    1.0f
                } else {
                    0.4f
                }
            }
            else -> 1.0f
        }

        when (source) {
            is ResourceImageData -> setImageResource(source.resId)
            is DrawableImageData -> {
                if(source.description.isNotEmpty()) {
                    contentDescription = source.description
                }
                setImageDrawable(source.drawable)
            }
            is Drawable -> setImageDrawable(source)
            is Int -> setImageResource(source)
            else -> setImageDrawable(null)
        }
    }

    @JvmStatic
    fun ImageView.crossFadeImage(bitmapData: ImageSource?) {
        alpha = if (bitmapData is ResourceImageData && !bitmapData.isActive) {
            0.4f
        } else {
            1.0f
        }
        val newDrawable = when (bitmapData) {
            is ResourceImageData -> {
                ResourcesCompat.getDrawable(
                    resources,
                    bitmapData.resId,
                    context.theme
                )
            }
            is DrawableImageData -> {
                if(bitmapData.description.isNotEmpty()) {
                    contentDescription = bitmapData.description
                }
                bitmapData.drawable
            }
            else -> {
                // A null or unknown source yields an empty ColorDrawable, so the old image fades
                // out instead of vanishing.
                ColorDrawable()
            }
        }?.let {
            // A null drawable from the resource lookup skips this block and clears the image. With
            // no current image, the new one is shown at once. Otherwise it fades in from the old
            // one, and the end layer of a previous transition is taken so layers do not pile up.
            if (drawable == null) it
            else {
                val originalDrawable = (drawable as? TransitionDrawable)?.getDrawable(1) ?: drawable
                TransitionDrawable(arrayOf(originalDrawable, it)).apply {
                    isCrossFadeEnabled = true
                }
            }
        }
        setImageDrawable(newDrawable)
        (newDrawable as? TransitionDrawable)?.startTransition(300)
    }
}
