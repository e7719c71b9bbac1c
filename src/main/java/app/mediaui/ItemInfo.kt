/*
 * Identifies a list item by id and numeric type, and also carries a selection flag and a creation
 * time. Equality and hashing use only id and type, so selected and timestamp never affect
 * matching.
 */
package app.mediaui

import util.AddressFormatter
import java.util.Objects

open class ItemInfo(open val id : String, open val type : Int) {

    var selected = false
    /**
     * Set once when the instance is created, in ms since the epoch.
     */
    val timestamp = System.currentTimeMillis()

    fun isSameItem(other : ItemInfo) : Boolean {
        return id == other.id && type == other.type
    }
    fun isPrimaryType() : Boolean {
        return type == 34
    }

    fun isSecondaryType() : Boolean {
        return type == 26
    }

    fun isTertiaryType() : Boolean {
        return type == 27
    }

    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (this === other)
            return true
        if (other is ItemInfo)
            return isSameItem(other)
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(id, type)
    }

    override fun toString(): String {
        return "[ItemInfo] id: ${AddressFormatter.format(id)}, type: $type, selected: $selected"
    }
}
