/*
 * Pairs a hue strategy with a chroma strategy: createTones feeds both results for a CAM color into
 * TonePalette and returns its tones as a list.
 */
package com.samsung.android.mdx.welneza.common.color

import com.android.internal.graphics.cam.Cam

class ColorSpec(
    val hue: HueFunction,
    val chroma: ColorTone
) {
    fun createTones(sourceColor: Cam): List<Int> {
        val hueDegree = hue.calculate(sourceColor)
        val chromaDegree = chroma.measureChroma(sourceColor)
        val palette = TonePalette.INSTANCE.generateTones(hueDegree.toFloat(), chromaDegree.toFloat())
        return palette.toList()
    }
}
