package util

import android.content.res.Resources

object Units {
    /** Density-independent pixels to pixels, at the device's display density. */
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density
}
