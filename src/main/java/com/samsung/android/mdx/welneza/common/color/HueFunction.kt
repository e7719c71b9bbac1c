package com.samsung.android.mdx.welneza.common.color

import com.android.internal.graphics.cam.Cam

/**
 * The hue, in degrees, a ColorSpec gives its tones for a source colour; ColorTone is its chroma twin.
 */
fun interface HueFunction {
    fun calculate(sourceColor: Cam): Double
}
