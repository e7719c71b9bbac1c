package motion

import android.view.animation.DecelerateInterpolator
import clock.AnimatorClock
import util.Interpolation

/**
 * Moves an activity level (0 inactive, 1 active) from [initial] to the target last given over
 * [DURATION] ms, easing out, one step per frame of [clock]; each step's level goes to [onUpdate].
 */
class MotionActivityAnimator(
    initial: Float,
    private val clock: AnimatorClock,
    private val onUpdate: (Float) -> Unit
) {
    private var level = initial
    private var from = initial
    private var target = initial
    private var startTime = 0L
    private var running = false
    private val interpolator = DecelerateInterpolator()

    /** A new target starts from the current level, also when a run is under way. */
    fun animateTo(target: Float) {
        from = level
        this.target = target
        startTime = clock.now()
        if (!running) {
            running = true
            clock.postFrame(::onFrame)
        }
    }

    private fun onFrame() {
        val fraction = ((clock.now() - startTime) / DURATION.toFloat()).coerceIn(0f, 1f)
        level = Interpolation.lerp(from, target, interpolator.getInterpolation(fraction))
        onUpdate(level)
        if (fraction < 1f) {
            clock.postFrame(::onFrame)
        } else {
            running = false
        }
    }

    private companion object {
        const val DURATION = 400L
    }
}
