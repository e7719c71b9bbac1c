/*
 * Draws the seek bar's progress drawable into a 400 by 100 bitmap with distinct track colours and
 * checks pixels: the wave fills the played part, a gap follows it, the remaining line comes after,
 * and going inactive flattens the wave. Native graphics mode makes drawing produce real pixels,
 * and idling the main looper lets frame-driven animation advance.
 */
package com.samsung.android.mdx.quickboard.view.widget.audiovisseekbar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.appcompat.widget.SeslSeekBar
import indicator.IndicatorDimens
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AudioVisSeekBarProgressDrawableTest {
    private val seekBar = SeslSeekBar(RuntimeEnvironment.getApplication(), null).apply { layout(0, 0, 400, 100) }
    private val drawable = AudioVisSeekBarProgressDrawable(seekBar).apply {
        params.emptyTrackColor = Color.RED
        params.fillTrackColor = Color.GREEN
        params.activeColor = Color.BLUE
        setBounds(0, 0, 400, 100)
    }

    private fun render() = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).also { drawable.draw(Canvas(it)) }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** pixels painted in the rows well above the track line (its top is at y = 48) */
    private fun paintedAboveLine(bitmap: Bitmap) = (0 until 400).sumOf { x -> (0 until 45).count { y -> bitmap.getPixel(x, y) != 0 } }

    @Test
    fun wavePlaysUpToTheLevelAndTheLineRemainsAfterIt() {
        drawable.level = 5000
        // At level 5000 of 10000 the played width is half of 400, so x = 200 plus half the padding
        // falls in the empty gap after the wave.
        val gap = (200 + IndicatorDimens.padding / 2).toInt()
        render().let {
            assertNotEquals(0, it.getPixel(100, 50))
            assertNotEquals(Color.RED, it.getPixel(100, 50))
            assertEquals(0, it.getPixel(gap, 50))
            assertEquals(Color.RED, it.getPixel(300, 50))
        }
        // a new level moves both areas: the wave now reaches past the old end
        drawable.level = 7500
        // At level 7500 the played width is 300, so the same x now lies inside the wave.
        assertNotEquals(0, render().getPixel(gap, 50))
    }

    @Test
    fun goingInactiveFlattensTheWave() {
        drawable.level = 10000
        // The main looper is idled so that posted frames run before drawing.
        idle(300)
        assertTrue(paintedAboveLine(render()) > 0)

        drawable.active = false
        // Idling for a second lets the inactive transition finish before the rows above the line
        // are counted.
        idle(1000)
        assertEquals(0, paintedAboveLine(render()))
        // The flattened wave still paints the track line at mid height.
        assertNotEquals(0, render().getPixel(200, 50))
    }
}
