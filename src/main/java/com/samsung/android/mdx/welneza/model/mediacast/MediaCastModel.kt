package com.samsung.android.mdx.welneza.model.mediacast

import android.content.ContentResolver
import android.media.RoutingSessionInfo
import android.provider.Settings
import app.mediaui.ChromeCastDevice
import app.mediaui.ChromeCastDevice.Companion.updateFrom
import app.mediaui.ChromeCastItemInfo
import app.mediaui.ItemInfo
import app.mediaui.ResourceImageData
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioDataSource
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared base of the cast sources (Chromecast routes, audio mirroring): builds ChromeCastDevice rows
 * from the media router's routes and sessions, keeps them per media package as the items the output
 * list shows, and relays routing session changes as the package whose items changed.
 */
abstract class MediaCastModel(
    private val systemDataSource: SystemModel,
    private val mediaRouterDataSource: MediaRouteController,
    private val bluetoothA2dpDataSource: A2dpController,
    private val bluetoothAudioDataSource: BluetoothAudioDataSource
) : MediaCastController {
    companion object {
        private val log by lazy { WelnezaLogger("MediaCastModel") }

        /** Devices whose name is only blanks are never listed. */
        val regex = Regex("^\\s+$")
    }

    protected val contentResolver: ContentResolver = systemDataSource.contentResolver
    protected val packageManager: PackageManagerModel = systemDataSource.packageManagerModel
    protected val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val notifySubject = PublishSubject.create<String>()
    private val devices = ConcurrentHashMap<ItemInfo, ChromeCastDevice>()
    private val groupItems = ConcurrentHashMap<String, List<ItemInfo>>()
    private val deviceGroups = ConcurrentHashMap<String, List<ChromeCastDevice>>()

    private val deviceFactory = ChromeCastDeviceFactory(
        systemDataSource.mediaRouterManager,
        systemDataSource.isTabletBuild(),
        object : ChromeCastDeviceFactory.CastRouteCallback {
            override fun getDisplayName(address: String): String? = bluetoothA2dpDataSource.getDeviceType(address)

            override fun getSignalLevelIconRes(address: String): Int =
                resIdOf(bluetoothA2dpDataSource.connectDevice(address, true))

            override fun getRouteIconRes(address: String, name: String): Int =
                resIdOf(bluetoothAudioDataSource.createDevice(address, name, true))
        }
    )

    private val sessionCallback = CastSessionEventRelay(
        log, notifySubject, { updateCastDeviceConnectionState(it) }, { onRoutingSessionReleased(it) }
    )

    init {
        mediaRouterDataSource.addSessionCallback(sessionCallback)
    }

    /** Called for every session change the router reports, before its package is announced. */
    open fun updateCastDeviceConnectionState(sessionInfo: RoutingSessionInfo) {}

    open fun onRoutingSessionReleased(sessionInfo: RoutingSessionInfo) {}

    override val events: Observable<String> get() = notifySubject.hide()

    fun release() {
        mediaRouterDataSource.removeSessionCallback(sessionCallback)
        coroutineScope.cancel()
        devices.clear()
        groupItems.clear()
        deviceGroups.clear()
    }

    /** 1 in Settings.System "wifispeaker_chromecast_mode_enabled" prefers Cast over audio mirroring. */
    fun isChromeCastModeEnabled(): Boolean =
        Settings.System.getInt(contentResolver, "wifispeaker_chromecast_mode_enabled", 0) == 1

    /** Any route other than the device's own ones exists. */
    fun hasAvailableRoutes(): Boolean = systemDataSource.mediaRouterManager.allRoutes.any { !it.isSystemRoute }

    /** The routes of the package's session, each selectable into or out of it. */
    fun getChromeCastDevices(routerPackageName: String): List<ChromeCastDevice> =
        mediaRouterDataSource.getRouteMembers(routerPackageName)
            .mapNotNull { deviceFactory.create(it, routerPackageName) }
            .onEach { it.selectable = !it.systemRoute }

    /** The package's session itself, as one row. */
    fun getSelectedItems(routerPackageName: String): List<ChromeCastDevice> =
        listOfNotNull(mediaRouterDataSource.getSessionInfo(routerPackageName)?.let { deviceFactory.createFromSession(it) })

    /** The stored group of recent speakers, offered as one row while the package has no session. */
    fun getRecentItems(routerPackageName: String, mediaPackageName: String): List<ChromeCastDevice> {
        val recentRoutes = mediaRouterDataSource.getRouteDevices(routerPackageName)
        if (recentRoutes.isEmpty()) return emptyList()
        log.info("getRecentItems($mediaPackageName) - ${recentRoutes.size} recent routes")
        return listOf(deviceFactory.createFromId("${systemDataSource.packageName}/RecentSpeakers", routerPackageName).apply {
            setLabelValue(recentRoutes.joinToString(", ") { it.name.toString() })
        })
    }

    fun getTransferableItems(routerPackageName: String): List<ChromeCastDevice> =
        mediaRouterDataSource.getTransferableRoutes(routerPackageName)
            .mapNotNull { deviceFactory.create(it, routerPackageName) }
            .onEach { it.transferable = true }

    /** Every route the router offers the package (all of them, or only those it can move to). */
    fun getRoutes(mediaPackageName: String, routerPackageName: String, allRoutes: Boolean): List<ChromeCastDevice> =
        (if (allRoutes) mediaRouterDataSource.getRouteGroups(routerPackageName)
        else mediaRouterDataSource.getTransferableRoutes(routerPackageName))
            .filterNot { it.isSystemRoute }
            .mapNotNull { deviceFactory.create(it, routerPackageName) }

    /** Marks what the package's session selects, with the volumes the router reports. */
    fun updateDeviceStates(list: List<ChromeCastDevice>, routerPackageName: String) {
        val session = mediaRouterDataSource.getSessionInfo(routerPackageName)
        list.forEach { device ->
            val isSession = device.id == session?.id
            device.enabled = isSession || session?.selectedRoutes?.contains(device.id) == true
            device.visible = device.enabled
            if (isSession) {
                device.maxValue = session!!.volumeMax
                device.volume = session.volume
            } else {
                mediaRouterDataSource.getRouteInfo(device.id)?.let {
                    device.maxValue = it.volumeMax
                    device.volume = it.volume
                }
            }
        }
    }

    /**
     * Keeps the devices as the package's items (type 26 cast, 29 audio mirroring). A device listed
     * before keeps its object, so bound rows see the new state.
     */
    fun updateGroup(mediaPackageName: String, routerPackageName: String, list: List<ChromeCastDevice>, type: Int) {
        val items = list.map { device ->
            val itemInfo = ChromeCastItemInfo(device.id, type, mediaPackageName, routerPackageName)
            devices[itemInfo]?.updateFrom(device) ?: devices.put(itemInfo, device)
            itemInfo
        }
        groupItems[mediaPackageName] = items
        deviceGroups[mediaPackageName] = items.mapNotNull { devices[it] }
    }

    fun getGroupItems(): Map<String, List<ItemInfo>> = groupItems

    fun getDeviceGroups(): Map<String, List<ChromeCastDevice>> = deviceGroups

    /** Level 1 shows the device as connecting until the router reports the session. */
    fun setCastInProgress(itemInfo: ItemInfo) {
        devices[itemInfo]?.level = 1
    }

    override fun getCastSession(itemInfo: ItemInfo): ChromeCastDevice? = devices[itemInfo]

    /** Opens or closes a group row. */
    override fun startCasting(itemInfo: ItemInfo) {
        val device = devices[itemInfo] ?: return
        device.active = !device.active
        (itemInfo as? ChromeCastItemInfo)?.let { notifySubject.onNext(it.mediaPackageName) }
    }

    override fun setCastVolume(itemInfo: ItemInfo, volume: Int) {
        if (itemInfo is ChromeCastItemInfo) {
            mediaRouterDataSource.setSessionVolume(itemInfo.id, volume, itemInfo.routerPackageName)
        }
    }

    /** While the user drags a slider, the device keeps the volume shown. */
    override fun setCastMuted(itemInfo: ItemInfo, muted: Boolean) {
        devices[itemInfo]?.volumeLocked = muted
    }

    private fun resIdOf(image: Any?): Int = (image as? ResourceImageData)?.resId ?: ActionKind.bluetooth
}
