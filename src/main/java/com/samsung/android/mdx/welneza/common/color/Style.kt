package com.samsung.android.mdx.welneza.common.color

/**
 * How a ColorScheme turns its seed colour into tones.
 */
enum class Style(val spec: ColorSpec) {
    /** Keeps the seed's own hue and chroma, so the tones stay true to the artwork. */
    CONTENT(ColorSpec({ it.hue.toDouble() }, { it.chroma.toDouble() }))
}
