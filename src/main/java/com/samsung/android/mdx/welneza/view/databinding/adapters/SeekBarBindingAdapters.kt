/*
 * Binding adapters for the seek bar that choose its progress drawable and colors and route its
 * change events to binding listeners. bindSeekBarStyle first assigns the drawable, then colors
 * whatever type of drawable ended up on the bar, so the two steps depend on each other's order.
 * setSeekBarChangeListener merges up to four optional listeners into one widget listener, or
 * clears it when none is given. The max and progress adapter sets both values together in a fixed
 * order.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.InverseBindingListener
import com.samsung.android.mdx.welneza.common.color.ColorScheme
import com.samsung.android.mdx.welneza.view.ColorIds
import com.samsung.android.mdx.welneza.view.DrawableIds
import com.samsung.android.mdx.quickboard.view.widget.audiovisseekbar.AudioVisSeekBarProgressDrawable

object SeekBarBindingAdapters {

    // region seek bar listeners

    fun interface SeekBarStartTouchListener {
        /**
         * Single-method interfaces, so binding expressions can supply lambdas for each seek bar
         * event.
         */
        fun onStartTouch(seekBar: SeslSeekBar)
    }

    fun interface SeekBarStopTouchListener {
        fun onStopTouch(seekBar: SeslSeekBar)
    }

    fun interface SeekBarProgressListener {
        fun onProgressChange(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean)
    }

    // endregion

    // region adapters

    @JvmStatic
    fun bindSeekBarStyle(
        seekBar: SeslSeekBar,
        isAudioVisSeekBar: Boolean,
        isActive: Boolean,
        colorScheme: ColorScheme?,
    ) {
        seekBar.progressDrawable = when {
            isAudioVisSeekBar -> {
                // An existing audio-visual drawable is reused rather than rebuilt, keeping its
                // state across rebinds.
                seekBar.progressDrawable as? AudioVisSeekBarProgressDrawable
                    ?: AudioVisSeekBarProgressDrawable(seekBar)
            }
            else -> AppCompatResources.getDrawable(seekBar.context, DrawableIds.seekBarDrawable)
        }

        (seekBar.progressDrawable as? AudioVisSeekBarProgressDrawable)?.apply {
            // Only the audio-visual drawable has an active flag; the resource drawable skips this.
            active = isActive
        }

        (seekBar.progressDrawable as? AudioVisSeekBarProgressDrawable)?.apply {
            if (colorScheme != null) {
                params.fillTrackColor = colorScheme.dynamicScheme.tone100
                params.emptyTrackColor = colorScheme.dynamicScheme.tone200
                params.activeColor = seekBar.resources.getColor(ColorIds.activeColor, seekBar.context.theme)
                // The thumb takes the drawable's own thumb color, which this method does not
                // change.
                seekBar.thumbTintList = ColorStateList.valueOf(params.thumbColor)
            } else { // apply default color
                // With no scheme, the track colors are left as they were, and only the active
                // color and thumb tint are reset from resources.
                params.activeColor = seekBar.resources.getColor(ColorIds.inactiveColor, seekBar.context.theme)
                seekBar.thumbTintList = seekBar.resources.getColorStateList(ColorIds.thumbColorStateList, seekBar.context.theme)
            }
        } ?: run {
            // Update color to seekBar's LayerDrawable
            val color = colorScheme?.dynamicScheme?.tone100 ?: 0
            ((seekBar.progressDrawable as? LayerDrawable)?.getDrawable(2))?.setTint(color)
        }
    }

    @JvmStatic
    fun setSeekBarChangeListener(
        seekBar: SeslSeekBar,
        onStartTouchListener: SeekBarStartTouchListener?,
        onStopTouchListener: SeekBarStopTouchListener?,
        onProgressUpdateListener: SeekBarProgressListener?,
        onProgressChangeListener: InverseBindingListener?,
    ) {
        // When all four listeners are null, the widget listener is removed instead of installing
        // one that would do nothing.
        if (
            onStartTouchListener == null &&
            onStopTouchListener == null &&
            onProgressUpdateListener == null &&
            onProgressChangeListener == null
        ) {
            seekBar.setOnSeekBarChangeListener(null)
        } else {
            seekBar.setOnSeekBarChangeListener(object : SeslSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
                    // The update listener runs first, then the inverse binding is told that
                    // progress changed so two-way binding can read the new value.
                    onProgressUpdateListener?.onProgressChange(seekBar, progress, fromUser)
                    onProgressChangeListener?.onChange()
                }

                override fun onStartTrackingTouch(seekBar: SeslSeekBar) {
                    onStartTouchListener?.onStartTouch(seekBar)
                }

                override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
                    onStopTouchListener?.onStopTouch(seekBar)
                }
            })
        }
    }

    @JvmStatic
    fun SeslSeekBar.setOverlapPoint(progress: Int) {
        // Passes the progress straight to the widget's dual-color overlap setter.
        setOverlapPointForDualColor(progress)
    }

    @JvmStatic
    fun SeslSeekBar.setMaxAndProgress(max: Int, prog: Int) {
        // Max is set before progress so the new progress is measured against the new max. For
        // example, moving from max 100 to max 300 with progress 250 could otherwise cap the
        // progress at the old max.
        this.max = max
        this.progress = prog
    }

    // endregion
}
