/*
 * Text given directly as a string, empty only when that string has no characters.
 */
package app.mediaui

internal data class StringTextData(private val str: String) : TextSource {
    override val text: String
        get() = str

    override fun isEmpty(): Boolean = str.isEmpty()
}
