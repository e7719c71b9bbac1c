package indicator

import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import util.Interpolation

/**
 * A path sampled into points and read back as a function: [yAt] gives its height where it passes
 * an x, [valueAt] its height a fraction of the way along it. Built with the path calls, then
 * [finish]ed before it is read.
 */
class Curve {
    private val xs = ArrayList<Float>()
    private val ys = ArrayList<Float>()

    /** distance along the curve to each point, made by [finish] */
    private var lengths = FloatArray(0)

    fun reset() {
        xs.clear()
        ys.clear()
        lengths = FloatArray(0)
    }

    fun moveTo(x: Float, y: Float) {
        add(x, y)
    }

    /** a quadratic Bézier from the last point through control ([x1], [y1]) to ([x2], [y2]) */
    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        val x0 = xs.last()
        val y0 = ys.last()
        for (i in 1..SEGMENTS) {
            val t = i / SEGMENTS.toFloat()
            val u = 1 - t
            add(u * u * x0 + 2 * u * t * x1 + t * t * x2, u * u * y0 + 2 * u * t * y1 + t * t * y2)
        }
    }

    /** an arc of the oval, angles in degrees clockwise from 3 o'clock, as Path.addArc takes them */
    fun addArc(oval: RectF, startAngle: Float, sweepAngle: Float) {
        for (i in 0..SEGMENTS) {
            val angle = Math.toRadians((startAngle + sweepAngle * i / SEGMENTS).toDouble())
            add(oval.centerX() + oval.width() / 2 * cos(angle).toFloat(), oval.centerY() + oval.height() / 2 * sin(angle).toFloat())
        }
    }

    fun finish() {
        lengths = FloatArray(xs.size)
        for (i in 1 until xs.size) {
            lengths[i] = lengths[i - 1] + hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1])
        }
    }

    /** height at fraction [t] (0..1) of the curve's length; 0 for an empty curve */
    fun valueAt(t: Float): Float {
        if (lengths.isEmpty()) {
            return 0f
        }
        val distance = t.coerceIn(0f, 1f) * lengths.last()
        for (i in 1 until lengths.size) {
            if (lengths[i] >= distance) {
                val span = lengths[i] - lengths[i - 1]
                return if (span == 0f) ys[i] else Interpolation.lerp(ys[i - 1], ys[i], (distance - lengths[i - 1]) / span)
            }
        }
        return ys.last()
    }

    /** height where the curve first passes [x]; past its ends, the nearer end's height */
    fun yAt(x: Float): Float {
        if (xs.isEmpty()) {
            return 0f
        }
        for (i in 1 until xs.size) {
            val x0 = xs[i - 1]
            val x1 = xs[i]
            if (x >= min(x0, x1) && x <= max(x0, x1)) {
                return if (x1 == x0) ys[i] else Interpolation.lerp(ys[i - 1], ys[i], (x - x0) / (x1 - x0))
            }
        }
        return if (abs(x - xs.first()) <= abs(x - xs.last())) ys.first() else ys.last()
    }

    private fun add(x: Float, y: Float) {
        xs.add(x)
        ys.add(y)
    }

    private companion object {
        /** points sampled per curve or arc */
        const val SEGMENTS = 32
    }
}
