package clock

import android.os.SystemClock
import android.view.Choreographer

/**
 * Time source of frame-by-frame animations: the uptime clock, paced by the display's frames.
 */
class AnimatorClock private constructor(private val choreographer: Choreographer) {
    /** the current time in ms */
    fun now(): Long = SystemClock.uptimeMillis()

    /** runs [callback] once at the next frame */
    fun postFrame(callback: () -> Unit) {
        choreographer.postFrameCallback { callback() }
    }

    companion object {
        /** a clock on the calling thread's frames; the thread must have a Looper */
        fun create(): AnimatorClock = AnimatorClock(Choreographer.getInstance())
    }
}
