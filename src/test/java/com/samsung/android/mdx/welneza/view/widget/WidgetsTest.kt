/*
 * Checks two custom widgets. A laid-out VolumeBar takes only touches that start on its thumb, and
 * a NoToggleCheckBox stays unchecked when clicked.
 */
package com.samsung.android.mdx.welneza.view.widget

import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val attrs = Robolectric.buildAttributeSet().build()

    @Test
    fun volumeBarDragsOnlyFromTheThumb() {
        val bar = VolumeBar(context, attrs).apply {
            // A 20 by 20 thumb on a 400 by 40 bar, laid out so that thumbBounds has a position.
            thumb = GradientDrawable().apply { setSize(20, 20) }
            measure(400, 40)
            layout(0, 0, 400, 40)
        }
        // Every event uses the thumb's vertical centre, so only x decides whether the thumb is
        // hit.
        fun touch(action: Int, x: Float) = bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.thumbBounds.exactCenterY(), 0))

        // A down at x 390 misses the thumb, and a move with no accepted down is refused as well.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 390f))
        assertFalse(touch(MotionEvent.ACTION_MOVE, 200f))
        // thumbBounds is shifted by paddingStart to turn it into view coordinates.
        assertTrue(touch(MotionEvent.ACTION_DOWN, bar.thumbBounds.exactCenterX() + bar.paddingStart))
        assertTrue(bar.isTouchingThumb)
    }

    @Test
    fun noToggleCheckBoxKeepsItsStateOnClick() {
        val checkBox = NoToggleCheckBox(context, null)
        checkBox.performClick()
        assertFalse(checkBox.isChecked)
    }
}
