/*
 * Renders a LineIndicator into a 400 by 40 bitmap with native graphics and reads pixels back. This
 * checks that colours come from the RendererParams each time it draws. The indicator's area covers
 * the whole bitmap, so changing params between renders must change the pixels.
 */
package indicator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import rendererparams.RendererParams

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineIndicatorTest {
    private val params = RendererParams()
    /**
     * The area matches the bitmap that render() draws into.
     */
    private val line = LineIndicator(View(RuntimeEnvironment.getApplication()), params).apply { setArea(RectF(0f, 0f, 400f, 40f)) }

    private fun render() = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888).also { line.draw(Canvas(it)) }

    @Test
    fun drawsInTheConfigsCurrentColours() {
        // An active width of 100 leaves x 300 in the empty part of the track, sampled at the
        // vertical middle, y 20.
        line.setActiveWidth(100f)
        params.emptyTrackColor = Color.RED
        assertEquals(Color.RED, render().getPixel(300, 20))
        // colours are read at each draw, so a new scheme shows without a new indicator
        params.emptyTrackColor = Color.BLUE
        params.outlineColor = Color.GREEN
        render().let {
            assertEquals(Color.BLUE, it.getPixel(300, 20))
            // The outline is sampled at the centre of its stroke, above the middle by the outline
            // size plus half the stroke width.
            assertEquals(Color.GREEN, it.getPixel(300, (20 - IndicatorDimens.outlineSize - IndicatorDimens.outlineWidth / 2).toInt()))
        }
    }
}
