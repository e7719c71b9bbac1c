/*
 * Builds the cast device lists shown for a media app from the routing sessions that
 * mediaRouterDataSource reports, and starts route actions on those devices. The list methods
 * choose routes, set per-item state and pass the result to updateGroup. They then return what
 * getGroupItems holds for the package, so the group map is the real output. The audio mirroring
 * package is handled apart: its routes are what getCastDevices offers, and other methods leave it
 * out. Support checks combine a selected-route session for the app, isChromeCastModeEnabled and
 * the package manager's stream transfer check.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.media.RoutingSessionInfo
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioDataSource
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.isStreamTransferSupported
import com.samsung.android.mdx.welneza.model.system.SystemModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mediaui.ChromeCastItemInfo
import app.mediaui.ItemInfo

class ChromeCastModel(
    systemDataSource: SystemModel,
    private val mediaRouterDataSource: MediaRouteController,
    bluetoothA2dpDataSource: A2dpController,
    bluetoothAudioDataSource: BluetoothAudioDataSource
) : MediaCastModel(
    systemDataSource,
    mediaRouterDataSource,
    bluetoothA2dpDataSource,
    bluetoothAudioDataSource
), MediaCastDeviceSource {
    companion object {
        private val log by lazy {
            WelnezaLogger("ChromeCastModel")
        }
    }

    override fun close() = release()

    /**
     * With altEnabled set, it returns false at once and touches no routes. Otherwise it calls
     * isRouteSelected for each client package of the selected routes except audio mirroring, and
     * returns true whatever those calls give.
     */
    override fun updateCastEnabled(altEnabled: Boolean): Boolean {
        if (altEnabled) {
            return false
        }

        mediaRouterDataSource
            .selectedRoutes
            .filter {
                it.clientPackageName != "com.samsung.android.audiomirroring"
            }
            .map {
                it.clientPackageName
            }
            .forEach {
                mediaRouterDataSource.isRouteSelected(it)
            }

        return true
    }

    /**
     * When the router session for the package is owned by that same package, the list is its
     * Chrome Cast devices plus selected items; otherwise it is recent items plus transferable
     * ones. A null label is tested against MediaCastModel.regex as empty text.
     */
    override fun getCastRoutes(mediaPackageName: String): List<ItemInfo> {
        log.info("itemInfoList() - mediaPackageName = $mediaPackageName")

        // if media owns session
        return (if (mediaRouterDataSource.getSessionInfo(mediaPackageName)?.clientPackageName == mediaPackageName)
            getChromeCastDevices(mediaPackageName) + getSelectedItems(mediaPackageName)
        else
            getRecentItems(mediaPackageName, mediaPackageName) + getTransferableItems(mediaPackageName))
        .filterNot {
            MediaCastModel.regex.containsMatchIn(it.label?.text ?: "")
        }
        .also {
            updateDeviceStates(it, mediaPackageName)
        }
        .also { list ->
            list.filter {
                it.visible
            }.also {
                // A lone visible item is hidden too, so the list only shows with two or more; e.g.
                // one visible item ends with visible false, while two stay as they are.
                if (it.size <= 1) it.forEach { it.visible = false }
            }
        }
        .also {
            updateGroup(mediaPackageName, mediaPackageName, it, 26)
        }
        .let {
            // The result is read back from getGroupItems rather than taken from the built list,
            // and is empty when no group is stored for the package.
            getGroupItems()[mediaPackageName]
        } ?: emptyList()
    }

    override fun getCastDevices(mediaPackageName: String) : List<ItemInfo> {
        val isStreamTransferSupported = isDeviceCasting(mediaPackageName)

        log.info("itemInfoListInAppCasting() - packageName: $mediaPackageName - " +
                "isInAppCasting: [${isCastSupported(mediaPackageName)}] / " +
                "isAudioMirroringPriority: [${isChromeCastModeEnabled()}] / " +
                "isStreamTransferSupported: [$isStreamTransferSupported]")

        // Taken from the first session whose client package matches; it is null when the app has
        // none, which leaves every item below disabled.
        val selectedRoutes = mediaRouterDataSource.selectedRoutes.firstOrNull { it.clientPackageName  == mediaPackageName }?.selectedRoutes

        log.info("itemInfoListInAppCasting() - SelectedRoutes:[$selectedRoutes] >")

        // audio mirroring route
        val listItems = getRoutes(mediaPackageName, "com.samsung.android.audiomirroring", true).onEach {
            it.enabled = selectedRoutes?.contains(it.id) ?: false
            it.grouped = true
            // When the package manager reports no stream transfer support, output is cleared on
            // every route.
            if (isStreamTransferSupported.not()) it.output = null
        }

        updateGroup(mediaPackageName, mediaPackageName, listItems, 26)

        return getGroupItems()[mediaPackageName] ?: emptyList()
    }

    fun getSessionsForPackage(mediaPackageName: String) =
        mediaRouterDataSource.selectedRoutes.filter {
            it.clientPackageName == mediaPackageName
        }

    /**
     * False for the audio mirroring package itself; otherwise true when the package has at least
     * one selected-route session.
     */
    override fun isCastable(mediaPackageName: String): Boolean {
        return (mediaPackageName != "com.samsung.android.audiomirroring") && getSessionsForPackage(mediaPackageName).isNotEmpty()
    }

    /**
     * Items that are not ChromeCastItemInfo give false; others are judged by isCastSupported for
     * their own package.
     */
    override fun canCast(itemInfo: ItemInfo) = (itemInfo as? ChromeCastItemInfo)?.let {
        isCastSupported(it.mediaPackageName)
    } ?: kotlin.run {
        false
    }

    /**
     * Needs a session for the package, then either Chrome Cast mode enabled or no stream transfer
     * support; e.g. a package with a session and stream transfer support passes only when the mode
     * is on.
     */
    override fun isCastSupported(mediaPackageName: String) : Boolean {
        return getSessionsForPackage(mediaPackageName).isNotEmpty() && (
            isChromeCastModeEnabled() || !isDeviceCasting(mediaPackageName)
        )
    }

    override fun isDeviceCasting(mediaPackageName: String) : Boolean {
        return packageManager.isStreamTransferSupported(mediaPackageName)
    }

    override fun updateCastDeviceConnectionState(
        sessionInfo: RoutingSessionInfo
    ) {
        // Because of the wait, levels are set on the groups as they are a second later, not at
        // call time. Selected route ids get level 2 and the rest 0, and a package with no group is
        // skipped.
        coroutineScope.launch {
            delay(1000)
            getDeviceGroups()[sessionInfo.clientPackageName]?.forEach {
                it.level = if (it.id in sessionInfo.selectedRoutes) 2 else 0
            }
        }
    }

    /**
     * Only logs; no group or device state changes here.
     */
    override fun onRoutingSessionReleased(sessionInfo: RoutingSessionInfo) {
        log.debug("onRoutingSessionReleased() - sessionInfo = $sessionInfo")
    }

    /**
     * Anything other than ChromeCastItemInfo returns false without calling the router or marking a
     * device as connecting.
     */
    override fun isCastActive(
        itemInfo: ItemInfo
    ): Boolean {
        log.info("select() - itemInfo = $itemInfo")

        return when(itemInfo) {
            is ChromeCastItemInfo -> {
                // The device shows as connecting before the router call; any ChromeCastItemInfo
                // yields true without using that call's result.
                setCastInProgress(itemInfo)
                mediaRouterDataSource.canTransfer(itemInfo.id, itemInfo.mediaPackageName, itemInfo.routerPackageName)
                true
            }
            else -> false
        }
    }

    override fun stopCasting(
        itemInfo: ItemInfo
    ): Boolean {
        log.info("transfer() - itemInfo = $itemInfo")

        return when(itemInfo) {
            is ChromeCastItemInfo -> {
                // The device shows as connecting before the transfer; any ChromeCastItemInfo yields
                // true regardless of how the transfer goes.
                setCastInProgress(itemInfo)
                mediaRouterDataSource.transferSession(itemInfo.id, itemInfo.mediaPackageName, itemInfo.routerPackageName)
                true
            }
            else -> false
        }
    }

    override fun isCastConnected(
        itemInfo: ItemInfo
    ): Boolean {
        log.info("deselect() - itemInfo = $itemInfo")

        return when(itemInfo) {
            is ChromeCastItemInfo -> {
                // The device shows as connecting first; the isTransferable result is not used, and
                // any ChromeCastItemInfo yields true.
                setCastInProgress(itemInfo)
                mediaRouterDataSource.isTransferable(itemInfo.id, itemInfo.mediaPackageName, itemInfo.routerPackageName)
                true
            }
            else -> false
        }
    }
}
