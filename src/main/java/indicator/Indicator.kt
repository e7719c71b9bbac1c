package indicator

import android.graphics.RectF
import android.view.View
import renderer.AudioVisRenderer
import rendererparams.RendererParams

/**
 * Base of the track indicators: keeps the area, the active width and the activity level the
 * drawable gives, for the subclass to draw from.
 */
abstract class Indicator(
    protected val view: View,
    protected val config: RendererParams
) : AudioVisRenderer {

    /** the area to draw in */
    protected val bounds = RectF()

    /** vertical centre of [bounds], where the track line runs */
    protected var centerY = 0f
        private set

    /** how far from the left the indicator reaches: the active width last given */
    protected var extent = 0f
        private set

    /** activity level, 1 (active) until told otherwise, as the drawable starts active */
    protected var progress = 1f
        private set

    protected open fun onBoundsChanged(bounds: RectF) {
        this.bounds.set(bounds)
        centerY = bounds.centerY()
    }

    protected open fun update(value: Float) {
        extent = value
    }

    override fun setArea(area: RectF) {
        onBoundsChanged(area)
    }

    override fun setActiveWidth(width: Float) {
        update(width)
    }

    override fun setActivityLevel(level: Float) {
        progress = level
        view.invalidate()
    }
}
