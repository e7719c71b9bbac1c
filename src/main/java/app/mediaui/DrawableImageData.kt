/*
 * Wraps an optional drawable and its description as an image source that can be shallow-cloned.
 */
package app.mediaui

import android.graphics.drawable.Drawable

data class DrawableImageData(val drawable: Drawable?, val description:String="") : ImageSource, Cloneable {
    public override fun clone(): Any {
        return super.clone()
    }
}
