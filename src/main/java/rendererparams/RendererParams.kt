package rendererparams

import android.graphics.Color

/**
 * Colours the seek bar's track renderers draw with. The binding sets the track and active colours;
 * the indicators read them under their own names (line, gradient), which follow those colours.
 * The defaults are the plain seek bar drawable's colours.
 */
class RendererParams {
    /** played part of the track, and the wave at rest */
    var fillTrackColor: Int = 0xFFA8C4FC.toInt()

    /** remaining part of the track */
    var emptyTrackColor: Int = 0xFFD6D6D6.toInt()

    /** the wave while the seek bar is active */
    var activeColor: Int = 0xFF3E7BFA.toInt()

    var thumbColor: Int = 0xFF3E7BFA.toInt()

    /** ring around the remaining line; none unless set */
    var outlineColor: Int = Color.TRANSPARENT

    /** the remaining line */
    val lineColor: Int
        get() = emptyTrackColor

    /** the wave's colour at activity level 0 */
    val gradientStart: Int
        get() = fillTrackColor

    /** the front wave's colour at activity level 1 */
    val gradientEnd: Int
        get() = activeColor
}
