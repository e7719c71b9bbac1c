/*
 * Builds a color scheme from one ARGB seed: the seed is converted to CAM form, ColorSpec turns it
 * into a tone list, and that list is keyed by the twelve toneLevels.
 */
package com.samsung.android.mdx.welneza.common.color

import com.android.internal.graphics.cam.Cam
import com.android.internal.graphics.cam.CamUtils

class DynamicColorScheme(
    val spec: ColorSpec,
    argb: Int
) {
    val seedColor: Cam = Cam.fromInt(argb)

    val tones: List<Int> = spec.createTones(seedColor)

    val toneMap: Map<Int, Int>

    /**
     * Rebuilds an ARGB from the spec's hue and chroma while keeping the seed's own L* lightness.
     */
    val sourceArgb: Int = Cam.getInt(
        spec.hue.calculate(seedColor).toFloat(),
        spec.chroma.measureChroma(seedColor).toFloat(),
        CamUtils.lstarFromInt(argb)
    )

    /**
     * Index 2 matches level 100 in toneLevels, index 3 matches 200, and index 10 matches 900.
     */
    val tone100: Int
        get() = tones[2]

    val tone200: Int
        get() = tones[3]

    val tone900: Int
        get() = tones[10]

    init {
        toneMap = toneLevels.zip(tones).toMap()
    }

    companion object {
        val toneLevels = listOf(10, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000)
    }
}
