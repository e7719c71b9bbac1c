/*
 * Draws a straight stroked line across the vertical centre of the indicator bounds, framed by a
 * rounded outline rectangle. update moves only the left edge, and draw reads both colors from
 * config on every call so that later color changes take effect.
 */
package indicator

import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.view.View
import rendererparams.RendererParams

class LineIndicator(
    view: View,
    config: RendererParams
) : Indicator(view, config) {

    /**
     * Round caps and the corner path effect give the line rounded ends and corners.
     */
    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = config.lineColor
        strokeWidth = IndicatorDimens.lineWidth
        strokeCap = Paint.Cap.ROUND
        pathEffect = CornerPathEffect(IndicatorDimens.cornerRadius)
        isAntiAlias = true
    }

    private val outlinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = config.outlineColor
        strokeWidth = IndicatorDimens.outlineWidth
        isAntiAlias = true
    }

    override fun update(value: Float) {
        // Left edge is value plus padding, capped at the right edge so the line width never goes
        // negative; e.g. right 300, padding 16, value 400 gives left 300.
        bounds.left = (value + IndicatorDimens.padding).coerceAtMost(bounds.right)
    }

    override fun draw(canvas: Canvas) {
        // update colors as they may have changed
        linePaint.color = config.lineColor
        outlinePaint.color = config.outlineColor

        // draw line from [x, y] to [x + width, y]
        canvas.drawLine(bounds.left, centerY, bounds.right, centerY, linePaint)

        // offset outline rect by half its width + size, so line is in the middle
        val halfSize = outlinePaint.strokeWidth / 2
        // The rect grows by outlineSize plus half the stroke on every side, so the stroke lies
        // fully outside the line. Its corner radius equals outlineSize.
        val x = bounds.left

        canvas.drawRoundRect(
            x - IndicatorDimens.outlineSize - halfSize,
            centerY - IndicatorDimens.outlineSize - halfSize,
            bounds.right + IndicatorDimens.outlineSize + halfSize,
            centerY + IndicatorDimens.outlineSize + halfSize,
            IndicatorDimens.outlineSize,
            IndicatorDimens.outlineSize,
            outlinePaint
        )
    }
}
