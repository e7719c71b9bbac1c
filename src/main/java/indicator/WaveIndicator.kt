/*
 * Draws two stacked, filled sine waves from the left of the bounds up to extent, with the left end
 * shaped as a rounded cap. onBoundsChanged builds a quarter-arc curve at the left edge. update
 * picks an amplitude target from the current width and rebuilds a cap curve that fades the wave at
 * both ends. draw blends colors by progress and shifts phase on every wave. It keeps invalidating
 * the view while progress is nonzero, so the waves keep moving.
 */
package indicator

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.animation.PathInterpolator
import rendererparams.RendererParams
import kotlin.math.roundToInt
import kotlin.math.sin
import util.Interpolation
import util.Units
import motion.AmplitudeAnimator

class WaveIndicator(
    view: View,
    config: RendererParams
) : Indicator(view, config) {

    /**
     * Phase drops by phaseStep once per wave, so each draw moves it by -0.05.
     */
    private var phase = 0f
    private val waveCount = 2
    private val cycles = 3
    private val phaseStep = -0.025f
    /**
     * The wave is sampled every 2 px along x.
     */
    private val sampleStep = 2

    private val wavePaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val wavePath = Path()
    private val colorEvaluator = ArgbEvaluator()
    private val capCurve = Curve()
    private val amplitude = AmplitudeAnimator(duration = 200L)
    private val arcCurve = Curve()
    private val arcBounds = RectF()

    override fun onBoundsChanged(bounds: RectF) {
        with(bounds) {
            super.onBoundsChanged(bounds)
        }

        // arcBounds is a lineWidth square at bounds.left, centred on centerY.
        val halfLineWidth = IndicatorDimens.lineWidth / 2f
        val arcTop = centerY - halfLineWidth
        val arcBottom = centerY + halfLineWidth

        with(arcBounds) {
            set(bounds.left, arcTop, bounds.left + IndicatorDimens.lineWidth, arcBottom)
        }

        arcCurve.reset()
        // Sweeps 90° from 180°, giving the quarter circle from the left point up to the top.
        arcCurve.addArc(arcBounds, 180f, 90f)
        arcCurve.finish()
    }

    override fun update(value: Float) {
        super.update(value)

        // Buckets the width: below padding gives 0.1, from padding up to view.width/6 gives 0.3,
        // and up to view.width gives 1. With view width 600 the 0.3 band ends at 100. Widths
        // outside all ranges keep the previous target.
        when (bounds.width().toInt()) {
            in 0 until IndicatorDimens.padding.toInt() -> {
                amplitude.animateTo(.1f)
            }
            in IndicatorDimens.padding.toInt() until (view.width / (cycles * 2)) -> {
                amplitude.animateTo(.3f)
            }
            in (view.width / (cycles * 2))..view.width -> {
                amplitude.animateTo(1f)
            }
        }

        // Rebuilt after super.update because the cap curve depends on the new bounds width.
        buildCapPath()
    }

    override fun draw(canvas: Canvas) {
        // nothing to draw without an extent
        if (extent == 0f) {
            return
        }

        val availableWidth = view.width - IndicatorDimens.padding * 2f
        val lineHalfWidth = IndicatorDimens.lineWidth / 2f
        val amplitude = (view.height / 1.1f - lineHalfWidth) / 2 - Units.dp(3f)

        for (i in 0 until waveCount) {
            // change color based on wave index and [progress]
            wavePaint.color = colorEvaluator.evaluate(
                progress,
                config.gradientStart,
                when (i) {
                    // Wave 0 moves from gradientStart toward gradientEnd as progress rises, while
                    // wave 1 stays at gradientStart.
                    0 -> config.gradientEnd
                    else -> config.gradientStart
                }
            ) as Int

            // slightly change alpha according to wave index
            wavePaint.alpha = when (i) {
                1 -> 186
                else -> 200
            }

            // slightly change relative amplitude according to wave index
            val relativeAmplitude = (waveCount - i) / waveCount.toFloat()

            // start a new wave path
            wavePath.reset()

            val to = extent.roundToInt()
            var lastY = 0f

            // move from x = 0 to to in steps of sampleStep
            for (x in 0..to step sampleStep) {
                // availableWidth holds `cycles` sine periods, and wave 1 shifts phase twice as
                // fast as wave 0.
                val progressionSin = sin(x / availableWidth * (Math.PI * 2) * cycles + phase * (i + 1))

                // wave height, shaped by the cap curve and scaled by progress and animated amplitude
                val capValue = capCurve.valueAt(x / bounds.width())
                val relY = relativeAmplitude * amplitude * capValue * progressionSin
                // Subtracting relativeAmplitude*amplitude keeps relY within [-2A, 0], so the wave
                // sits above the centre line. It is then scaled by the cap, progress, the animated
                // amplitude and 1.1.
                val y = (relY - relativeAmplitude * amplitude) * capValue * progress * this@WaveIndicator.amplitude.value * 1.1f

                // offset by half the line width above the center line
                val verticalOffset = centerY - lineHalfWidth

                // Within the first half of the arc width the wave is flat. Past that it rises and
                // then falls through the interpolators, so it tapers toward `to`.
                val correctedProgress = if (x.toFloat() <= arcBounds.width() * 0.5f) {
                    0f
                } else {
                    // Midpoint between half the arc width and `to`; e.g. arc 20 and to 220 give
                    // 115.
                    val middle = arcBounds.width() * 0.5f + (to - arcBounds.width() * 0.5f) * 0.5f

                    if (x.toFloat() <= middle) {
                        PathInterpolator(0.22f, 0.25f, 0.63f, 1.0f).getInterpolation((x - arcBounds.width() * 0.5f) / middle)
                    } else {
                        PathInterpolator(0.25f, 0.25f, 0.63f, 1.0f).getInterpolation(1.0f - (x - arcBounds.width() * 0.5f - middle) / middle)
                    }
                }

                var yWithDimens = (y * correctedProgress + verticalOffset).toFloat()

                // While progress is below 1, points over the left cap are blended toward the arc
                // curve, and at progress 0 they follow the arc exactly.
                if (progress < 1f && x >= arcBounds.left && x <= arcBounds.centerX()) {
                    yWithDimens = Interpolation.lerp(arcCurve.yAt(x.toFloat()), yWithDimens, progress)
                }

                // Every sample inside the half-arc moves to the arc centre, so the path starts
                // there, and lastY keeps its height for the closing segment.
                if (x.toFloat() <= arcBounds.width() * 0.5f) {
                    wavePath.moveTo(arcBounds.width() * 0.5f, yWithDimens)
                    lastY = yWithDimens
                } else {
                    wavePath.lineTo(x.toFloat(), yWithDimens)
                }
            }

            // Closes the shape down to the bottom of the line at `to`, back to the left, around
            // the left half-circle and up to the start.
            with(wavePath) {
                // draw area
                lineTo(to.toFloat(), centerY + lineHalfWidth)
                lineTo(0 + lineHalfWidth, centerY + lineHalfWidth)
                addArc(arcBounds, 90f, 180f)
                lineTo(arcBounds.left + arcBounds.width() * 0.5f, lastY)
                close()

                // draw
                canvas.drawPath(this, wavePaint)
            }

            // advance phase for animation
            phase += phaseStep

            // Runs once per wave, so the view is invalidated twice per draw.
            if (progress != 0f) {
                view.invalidate()
            }
        }
    }

    /**
     * The cap curve runs 0 at x = lineWidth/2, rises to 1 by the middle of the width, and falls
     * back to 0 at the full width.
     */
    private fun buildCapPath() {
        capCurve.reset()
        with(IndicatorDimens) {
            with(capCurve) {
                moveTo(lineWidth / 2f, 0f)
                quadTo(lineWidth / 2f, 1f, bounds.width() / 2, 1f)
                quadTo(bounds.width(), 1f, bounds.width(), 0f)
            }
        }
        capCurve.finish()
    }

    companion object
}
