/*
 * Item info for a cast route that also records the media and router package names; toString
 * formats the id before printing it.
 */
package app.mediaui

import util.formatAddress

data class ChromeCastItemInfo(
    override val id: String,
    override val type: Int,
    val mediaPackageName: String,
    val routerPackageName: String
) : ItemInfo(id, type) {
    override fun toString(): String {
        return "ChromeCastItemInfo(id=${id.formatAddress()}, type=$type, mediaPackageName=$mediaPackageName, " +
                "routerPackageName=$routerPackageName)"
    }
}
