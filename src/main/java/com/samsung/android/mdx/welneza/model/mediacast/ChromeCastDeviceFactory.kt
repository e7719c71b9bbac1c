/*
 * Builds ChromeCastDevice list items from a MediaRoute2Info, a RoutingSessionInfo or a bare id.
 * For routes, the type reported by SemMediaRouterManager picks the device id, the label and the
 * icon. Lookups keyed by route address go through CastRouteCallback. Every path clears output when
 * the router or client package is the audio mirroring package. useRouteInfo only switches between
 * two label and icon variants for types 1 and 2.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.media.MediaRoute2Info
import android.media.RoutingSessionInfo
import app.mediaui.ChromeCastDevice
import com.samsung.android.media.SemMediaRouterManager
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.routeCategory
import util.AddressFormatter

class ChromeCastDeviceFactory(
    private val semMediaRouterManager: SemMediaRouterManager,
    private val useRouteInfo: Boolean,
    private val callback: CastRouteCallback
) {
    /**
     * Returns null only for type 25, so callers must skip null results.
     */
    fun create(routeInfo: MediaRoute2Info, routerPackageName: String): ChromeCastDevice? {
        val type = semMediaRouterManager.getRouteType(routeInfo)
        // Routes of type 25 are not listed
        if (type == 25) return null

        // For type 26 the manager-reported address becomes the id, falling back to routeInfo.id
        // when that address is null; every other type uses routeInfo.id directly.
        val routeId = if (type == 26) {
            semMediaRouterManager.getRouteAddress(routeInfo)
        } else {
            null
        } ?: routeInfo.id

        val device = ChromeCastDevice(routeId, routeInfo.isSystemRoute).apply {
            setLabelValue(routeInfo.resolveTitle())
            setItemResId(routeInfo.resolveIconRes())
            // The route type is kept in sessionLevel only when the device is a system route; all
            // other devices get 0.
            sessionLevel = if (systemRoute) type else 0
        }

        WelnezaLogger.debug(
            "ChromeCastDeviceFactory",
            "create() - routeInfo = $routeInfo, type = $type, id = ${AddressFormatter.format(routeId)}"
        )

        if (ChromeCastUtil.isAudioMirroringPackage(routerPackageName)) {
            device.output = null
        }

        return device
    }

    /**
     * The session id becomes the device id. The icon follows the number of selected routes: 0
     * gives the no-route icon, 1 the speaker icon, and 2 or more the group icon, which also marks
     * the device expandable.
     */
    fun createFromSession(routingSessionInfo: RoutingSessionInfo): ChromeCastDevice {
        return ChromeCastDevice(routingSessionInfo.id).apply {
            setLabelValue(routingSessionInfo.name)
            setItemResId(
                when (routingSessionInfo.selectedRoutes.size) {
                    0 -> ActionKind.noRouteIcon
                    1 -> ActionKind.speakerIcon
                    else -> ActionKind.groupIcon.also { expandable = true }
                }
            )
        }.also {
            if (ChromeCastUtil.isAudioMirroringPackage(routingSessionInfo.clientPackageName)) {
                it.output = null
            }
        }
    }

    /**
     * Sets no label. It always gets the group icon and is marked transferable and expandable,
     * whatever the package.
     */
    fun createFromId(id: String, routerPackageName: String): ChromeCastDevice {
        return ChromeCastDevice(id).apply {
            setItemResId(ActionKind.groupIcon)
        }.also {
            if (ChromeCastUtil.isAudioMirroringPackage(routerPackageName)) {
                it.output = null
            }
        }.apply {
            transferable = true
            expandable = true
        }
    }

    /**
     * Any branch that yields null falls back to the route's own name. For example, a type 8 route
     * whose callback returns "" becomes null through ifEmpty and so shows name.toString(). Types
     * without a branch fall back the same way.
     */
    private fun MediaRoute2Info.resolveTitle(): Any {
        val type = semMediaRouterManager.getRouteType(this)
        return when {
            type == 1 || type == 2 -> if (useRouteInfo) ConnectionState.deviceLabelAlternate else ConnectionState.deviceLabel
            type == 3 || type == 22 || type == 11 -> ConnectionState.wiredLabel
            type == 4 -> ConnectionState.externalLabel
            type == 8 -> resolveRouteName()?.ifEmpty { null }
            type == 9 || type == 10 -> ConnectionState.remoteLabel
            else -> null
        } ?: name.toString()
    }

    private fun MediaRoute2Info.resolveRouteName(): String? {
        return callback.getDisplayName(semMediaRouterManager.getRouteAddress(this))
    }

    /**
     * The type-specific icon wins. If it is null, the icon comes from routeCategory. This covers a
     * type 26 route with no address and any type without a branch, so an unlisted type with the
     * video feature gets videoIcon. The type-to-icon groups differ from resolveTitle: type 4 gets
     * the wired icon but the external label.
     */
    private fun MediaRoute2Info.resolveIconRes(): Int {
        val type = semMediaRouterManager.getRouteType(this)

        val byType = when {
            type == 1 || type == 2 -> if (useRouteInfo) ActionKind.deviceIconAlternate else ActionKind.deviceIcon
            type == 3 || type == 4 || type == 22 -> ActionKind.wiredIcon
            type == 23 -> ActionKind.externalIcon
            type == 26 -> semMediaRouterManager.getRouteAddress(this)?.let {
                callback.getRouteIconRes(it, name.toString())
            }
            type == 8 -> callback.getSignalLevelIconRes(semMediaRouterManager.getRouteAddress(this))
            type == 9 || type == 10 -> ActionKind.remoteIcon
            type == 11 -> ActionKind.wiredIcon
            else -> null
        }

        return byType ?: when (routeCategory) {
            1001 -> ActionKind.videoIcon
            1002 -> ActionKind.speakerIcon
            2000 -> ActionKind.groupIcon
            else -> ActionKind.defaultIcon
        }
    }

    /**
     * Supplies address-based names and icons that the factory cannot derive from the route alone.
     */
    interface CastRouteCallback {
        fun getDisplayName(address: String): String?
        fun getSignalLevelIconRes(address: String): Int
        fun getRouteIconRes(address: String, name: String): Int
    }

}
