/*
 * Drives audio mirroring casting through a media router controller, on top of the shared
 * MediaCastModel route and group logic. One stored package name records which app's audio is being
 * mirrored. It is written on transfer, cleared on release, and queried from the content resolver
 * whenever it is empty. Cast actions set a speaker mode string, call setCastInProgress and pass
 * the route id and both package names to the controller. Switching the mirrored app runs
 * releaseSession and then waits on sessionChangeFlow until onRoutingSessionReleased reports the
 * audio mirroring session gone, and only then runs transferSession.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.media.RoutingSessionInfo
import androidx.databinding.ObservableField
import app.mediaui.ChromeCastDevice
import app.mediaui.ChromeCastItemInfo
import app.mediaui.ItemInfo
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioDataSource
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.isStreamTransferSupported
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.queryMediaPackageName
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.setMediaPackageName
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.setSpeakerMode
import com.samsung.android.mdx.welneza.model.system.SystemModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AudioMirroringModel(
    systemDataSource: SystemModel,
    mediaRouterDataSource: MediaRouteController,
    bluetoothA2dpDataSource: A2dpController,
    bluetoothAudioDataSource: BluetoothAudioDataSource,
) : MediaCastModel(
    systemDataSource,
    mediaRouterDataSource,
    bluetoothA2dpDataSource,
    bluetoothAudioDataSource
), MediaCastStateHolder {

    private val mediaRouterDataSource: MediaRouteController = mediaRouterDataSource
    /**
     * Set to false before a release and to true by onRoutingSessionReleased, so a waiting
     * collector in transferToAnotherPackage can resume.
     */
    private val sessionChangeFlow = MutableStateFlow(false)
    /**
     * An empty string means no package is stored, which makes getAudioRecordingPackage fall back
     * to the content resolver; the same field is handed out by getCastState.
     */
    private val audioRecordingPackage = ObservableField<String>("")

    companion object {
        private val log by lazy { WelnezaLogger("AudioMirroringModel") }
    }

    private fun getAudioRecordingPackage(): String {
        var pkgName = audioRecordingPackage.get()

        // Null and "" are treated alike; right after releaseSession the stored value is "", so the
        // next call queries the content resolver.
        if (pkgName == null || pkgName.isEmpty()) {
            pkgName = contentResolver.queryMediaPackageName()
        }
        return pkgName
    }

    private fun isSessionSelected() : Boolean {
        // True when any selected route's client package is the audio mirroring package.
        return mediaRouterDataSource.getSelectedRoutes().any {route -> route.clientPackageName == "com.samsung.android.audiomirroring" }
    }

    private fun releaseSession() {
        audioRecordingPackage.set("")
        contentResolver.setSpeakerMode("releaseSession")
        mediaRouterDataSource.isRouteSelected("com.samsung.android.audiomirroring")
    }

    override fun isCasting(mediaPackageName: String): Boolean {
        // Needs both a selected audio mirroring route and a package match; either one alone
        // returns false.
        return isSessionSelected() && mediaPackageName == getAudioRecordingPackage()
    }

    private fun transferSession(itemInfo: ChromeCastItemInfo) {
        log.info("transferSession() - itemInfo = $itemInfo")
        audioRecordingPackage.set(itemInfo.mediaPackageName)
        contentResolver.setMediaPackageName(getAudioRecordingPackage())
        contentResolver.setSpeakerMode("transfer")
        setCastInProgress(itemInfo)
        mediaRouterDataSource.transferSession(
            itemInfo.id,
            itemInfo.mediaPackageName,
            itemInfo.routerPackageName
        )
    }

    private fun transferToAnotherPackage(itemInfo: ChromeCastItemInfo) {
        log.info("transferToAnotherPackage() - itemInfo = $itemInfo")
        // StateFlow replays its current value and does not emit a value equal to the one it holds,
        // so a leftover true would fire the collector at once and a later true would not be seen;
        // resetting to false first avoids both.
        sessionChangeFlow.value = false
        releaseSession()
        coroutineScope.launch {
            sessionChangeFlow.collect { isSessionSelected ->
                log.info("transferToAnotherPackage() - flow = $isSessionSelected")
                if (isSessionSelected) {
                    // The transfer starts only after the release is reported and a further 200 ms
                    // pause.
                    delay(200L)
                    transferSession(itemInfo)
                    // Dispose the flow
                    cancel()
                }
            }
        }
    }

    override fun isCastActive(itemInfo: ItemInfo): Boolean {
        log.info("select() - itemInfo = $itemInfo")
        // Route ids and package names come only from ChromeCastItemInfo; any other ItemInfo is
        // refused with false.
        if (itemInfo !is ChromeCastItemInfo) return false

        contentResolver.setSpeakerMode("selectRoute")
        setCastInProgress(itemInfo)
        mediaRouterDataSource.canTransfer(
            itemInfo.id,
            itemInfo.mediaPackageName,
            itemInfo.routerPackageName
        )
        return true
    }

    override fun stopCasting(itemInfo: ItemInfo): Boolean {
        log.info("transfer() - itemInfo = $itemInfo")
        if (itemInfo !is ChromeCastItemInfo) return false

        // An id with no route info returns false with no side effects.
        val descriptor = mediaRouterDataSource.getRouteInfo(itemInfo.id) ?: return false
        // A system route ends mirroring: the stored package is cleared before that route is
        // selected.
        if (descriptor.isSystemRoute) {
            releaseSession()
            mediaRouterDataSource.selectRoute(descriptor)
        } else {
            // A new package while a session is selected takes the release-then-transfer path; the
            // same package, or no selected session, transfers directly.
            if (isSessionSelected()) {
                if (itemInfo.mediaPackageName != getAudioRecordingPackage()) {
                    transferToAnotherPackage(itemInfo)
                    return true
                }
            }
            transferSession(itemInfo)
        }
        return true
    }

    override fun isCastConnected(itemInfo: ItemInfo): Boolean {
        log.info("deselect() - itemInfo = $itemInfo")
        if (itemInfo !is ChromeCastItemInfo) return false
        setCastInProgress(itemInfo)
        mediaRouterDataSource.isTransferable(
            itemInfo.id,
            itemInfo.mediaPackageName,
            itemInfo.routerPackageName
        )
        return true
    }

    override fun close() {
        release()
    }

    override fun updateCastEnabled(closeFlag: Boolean): Boolean {
        var result = false
        // With closeFlag false nothing is checked or released.
        if (!closeFlag) return result

        // The stream-transfer check depends only on the stored package, so it gives the same
        // answer for every route; the list is non-empty only if a selected audio mirroring route
        // exists and that check passes.
        val audioMirroringRoutes = mediaRouterDataSource.getSelectedRoutes().filter { route ->
            route.clientPackageName == "com.samsung.android.audiomirroring"
                    && packageManager.isStreamTransferSupported(getAudioRecordingPackage())
        }

        if (audioMirroringRoutes.isNotEmpty()) {
            releaseSession()
            result = true
        }
        return result
    }

    override fun getCastState(): ObservableField<String> {
        return audioRecordingPackage
    }

    fun getDeviceList(mediaPackageName: String): List<ChromeCastDevice> {
        return when {
            // The app being mirrored gets selected items first, followed by the other devices; any
            // other app gets recent items followed by routes.
            mediaPackageName == getAudioRecordingPackage() -> {
                log.info("getAudioMirroringDeviceList() - audioRecordingPackage = ${getAudioRecordingPackage()}")
                getSelectedItems("com.samsung.android.audiomirroring") + getChromeCastDevices("com.samsung.android.audiomirroring")
            }
            else -> {
                getRecentItems(mediaPackageName, "com.samsung.android.audiomirroring") + getRoutes( "com.samsung.android.audiomirroring", "com.samsung.android.audiomirroring", false)
            }
        }
    }

    override fun getCastRoutes(mediaPackageName: String): List<ItemInfo> {
        log.info("itemInfoList() - mediaPackageName = $mediaPackageName")
        val deviceList = when (isSessionSelected()) {
            true -> getDeviceList(mediaPackageName)
            else -> {
                // Without a selected session the lists come from recent and transferable items
                // instead.
                getRecentItems("com.samsung.android.audiomirroring", mediaPackageName) +
                        getTransferableItems("com.samsung.android.audiomirroring")
            }
        }.filterNot { device ->
            MediaCastModel.regex.containsMatchIn(device.label?.text ?: "")
        }

        // When one or no device is visible, that device is hidden; e.g. one visible device becomes
        // hidden, while two stay visible.
        deviceList.filter { it.visible }.takeIf { it.size <= 1 }?.forEach { it.visible = false }

        if(isCasting(mediaPackageName)) updateDeviceStates(deviceList, "com.samsung.android.audiomirroring")
        updateGroup(mediaPackageName, "com.samsung.android.audiomirroring", deviceList, 29)
        // Returns an empty list when updateGroup left no group for this package.
        return getGroupItems()[mediaPackageName]?: emptyList()
    }

    override fun onRoutingSessionReleased(sessionInfo: RoutingSessionInfo) {
        // Only releases of the audio mirroring session are reported to the flow.
        if (sessionInfo.clientPackageName == "com.samsung.android.audiomirroring")
            sessionChangeFlow.value = true
    }

    override fun updateCastDeviceConnectionState(sessionInfo: RoutingSessionInfo) {
        coroutineScope.launch {
            // The package is read after the 1000 ms delay, so a transfer or release in that window
            // changes which group is updated.
            delay(1000L)
            getDeviceGroups()[getAudioRecordingPackage()]?.forEach { device ->
                val selectedRoute = sessionInfo.selectedRoutes.firstOrNull { it == device.id }
                // 2 marks a device whose route is selected in the session
                device.level = if (selectedRoute != null) 2 else 0
            }
        }
    }

    override fun isMediaCastEnabled(): Boolean {
        // Availability is taken from hasAvailableRoutes alone; session state is not checked.
        return hasAvailableRoutes()
    }
}
