package com.samsung.android.mdx.welneza.common.color

import colorutils.Hct

class ColorSpec(
    val hue: HueFunction,
    val chroma: ColorTone
) {
    /**
     * DynamicColorScheme reads the returned tones by index, so their order must match toneLevels.
     */
    fun createTones(sourceColor: Hct): List<Int> {
        val hueDegree = hue.calculate(sourceColor)
        val chromaDegree = chroma.measureChroma(sourceColor)
        val palette = TonePalette.generateTones(hueDegree.toFloat(), chromaDegree.toFloat())
        return palette.toList()
    }
}
