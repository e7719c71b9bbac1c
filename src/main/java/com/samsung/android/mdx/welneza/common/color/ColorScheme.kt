package com.samsung.android.mdx.welneza.common.color

import android.app.WallpaperColors
import com.samsung.android.mdx.welneza.common.color.WallpaperColorsReflector.readMainColors

/**
 * The colours of a media card, taken from the WallpaperColors of its album art or app icon.
 * primary and secondary are the first two main colours (secondary falls back to primary when there
 * is only one); dynamicScheme holds the tones the style makes from primary. The card is drawn
 * dark whatever darkTheme says.
 */
class ColorScheme(wallpaperColors: WallpaperColors, darkTheme: Boolean, style: Style) {

    class Swatch(val colorValue: Int)

    val primary: Swatch
    val secondary: Swatch
    val dynamicScheme: DynamicColorScheme

    init {
        val mainColors = wallpaperColors.readMainColors()
        primary = Swatch(mainColors[0].toArgb())
        secondary = Swatch(mainColors.getOrElse(1) { mainColors[0] }.toArgb())
        dynamicScheme = DynamicColorScheme(style.spec, primary.colorValue)
    }
}
