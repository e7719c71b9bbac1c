package indicator

import util.Units

/**
 * The track indicators' sizes in pixels, at the current display density.
 */
object IndicatorDimens {
    /** thickness of the track line, and of the wave's base */
    val lineWidth: Float
        get() = Units.dp(4f)

    val cornerRadius: Float
        get() = Units.dp(2f)

    /** stroke of the ring around the remaining line */
    val outlineWidth: Float
        get() = Units.dp(1f)

    /** the ring's distance from the line's centre, half the line width so it hugs the line */
    val outlineSize: Float
        get() = Units.dp(2f)

    /** gap between the played part and the remaining line, the thumb's radius */
    val padding: Float
        get() = Units.dp(8f)
}
