package motion

import android.os.SystemClock
import util.Interpolation

/**
 * Moves a wave's amplitude to the target last given, evenly over [duration] ms. Nothing drives it:
 * the wave reads [value] at each frame, worked out from the uptime clock.
 */
class AmplitudeAnimator(private val duration: Long) {
    private var from = 0f
    private var target = 0f
    private var startTime = 0L

    val value: Float
        get() {
            val fraction = ((SystemClock.uptimeMillis() - startTime) / duration.toFloat()).coerceIn(0f, 1f)
            return Interpolation.lerp(from, target, fraction)
        }

    /** A new target starts from the current value; the same target again keeps the run going. */
    fun animateTo(target: Float) {
        if (target == this.target) {
            return
        }
        from = value
        this.target = target
        startTime = SystemClock.uptimeMillis()
    }
}
