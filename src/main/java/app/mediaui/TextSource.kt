package app.mediaui

/**
 * Text for a binding: literal text, or a resource the view resolves with its Context.
 */
interface TextSource {
    /** The literal text; "" for text that only a Context can resolve. */
    val text: String
        get() = ""

    fun isEmpty(): Boolean
}
