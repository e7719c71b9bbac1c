package renderer

import android.graphics.Canvas
import android.graphics.RectF

/**
 * Draws one part of the seek bar's track inside the area it is given.
 */
interface AudioVisRenderer {
    fun draw(canvas: Canvas)

    /** the area to draw in, in the drawable's coordinates */
    fun setArea(area: RectF)

    /** the played width of the track, in pixels from its left edge */
    fun setActiveWidth(width: Float)

    /** 0 when the seek bar is inactive, 1 when active, in between while it changes */
    fun setActivityLevel(level: Float)
}
