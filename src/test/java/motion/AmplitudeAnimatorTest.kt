/*
 * Drives AmplitudeAnimator with Robolectric's clock, moved by hand, and checks its value at each
 * step of a run and across a change of target.
 */
package motion

import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AmplitudeAnimatorTest {
    /**
     * Moves Robolectric's SystemClock forward at once, so no real time passes between the
     * assertions.
     */
    private fun advance(ms: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

    @Test
    fun movesTowardsTheTargetOverItsDuration() {
        val amplitude = AmplitudeAnimator(duration = 200L)
        amplitude.animateTo(1f)
        advance(100)
        // 100 of the 200 ms elapsed gives 0.5, halfway from 0 to the target 1.
        assertEquals(0.5f, amplitude.value, 0.01f)
        // the same target again does not restart the run
        amplitude.animateTo(1f)
        advance(100)
        // Reaching 1 after 200 ms in all shows that the run kept its first start time.
        assertEquals(1f, amplitude.value, 0.01f)
        // a new target starts from where the value is
        amplitude.animateTo(0.2f)
        assertEquals(1f, amplitude.value, 0.01f)
        advance(300)
        assertEquals(0.2f, amplitude.value, 0.01f)
    }
}
