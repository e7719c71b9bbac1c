/*
 * Names an image by resource id, active unless told otherwise, with a shallow clone.
 */
package app.mediaui

internal data class ResourceImageData(val resId:Int, override val isActive: Boolean = true) : ImageSource, Cloneable {

    public override fun clone(): Any = super.clone()
}
