package util

object Interpolation {
    /** The value [fraction] of the way from [from] to [to]: [from] at 0, [to] at 1. */
    fun lerp(from: Float, to: Float, fraction: Float): Float = from + (to - from) * fraction
}
