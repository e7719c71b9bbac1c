package app.mediaui

/**
 * An image for a binding: a resource id or a Drawable. An inactive image is shown dimmed.
 */
interface ImageSource {
    val isActive: Boolean
        get() = true
}
