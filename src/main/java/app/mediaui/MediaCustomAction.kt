/*
 * Pairs an action id with its icon and gives value equality over both, so identical actions
 * compare and hash alike.
 */
package app.mediaui

class MediaCustomAction(val id: Long, val icon: ImageSource) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaCustomAction) return false

        if (id != other.id) return false
        // The icon comparison relies on the icon's own equals.
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaCustomAction(id=$id, icon=$icon)"
    }

}
