/*
 * Routes user actions on media output list items to one of several injected controllers, picking
 * the controller by the item's integer type code. Each controller sits in a nullable field filled
 * by its setter, and every call goes through a safe call, so an action on a type whose controller
 * was never set does nothing. Types 26 and 29 share the same cast operations but go to the primary
 * and secondary cast controllers, while types without their own branch mostly fall back to the
 * audio path model. Some actions also send analytics events, and logSequence numbers the audio
 * path device selections.
 */
package com.samsung.android.mdx.welneza.viewmodel

import android.content.Intent
import androidx.databinding.ObservableBoolean
import androidx.databinding.Observable
import app.mediaui.ChromeCastItemInfo
import app.mediaui.ItemInfo
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathModel
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathState
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioDataSource
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.disconnecteda2dp.A2dpDisconnectController
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastController
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastDeviceSource
import com.samsung.android.mdx.welneza.model.mediacast.MediaRouteController
import com.samsung.android.mdx.welneza.model.mirroring.MirroringController
import com.samsung.android.mdx.welneza.model.showmybuds.ShowMyBudsModel
import com.samsung.android.mdx.welneza.model.system.SystemModel
import util.formatAddress

class AudioOutputViewModel : BaseViewModel() {

    /**
     * Data source for the audio output
     */
    private var audioPathDataSource: AudioPathModel? = null
    private var showMyBudsDataSource: ShowMyBudsModel? = null
    private var disconnectA2dpDataSource: A2dpDisconnectController? = null
    private var bluetoothAudioDataSource: BluetoothAudioDataSource? = null
    private var mirroringDataSource: MirroringController? = null
    private var castDataSource: MediaRouteController? = null
    private var musicShareDataSource: AudioPathState? = null
    private var chromecastDataSource: MediaCastController? = null
    private var secondaryCastDataSource: MediaCastController? = null
    private var systemDataSource: SystemModel? = null
    private var bluetoothLeAssistantDataSource: LeAssistantModel? = null
    /**
     * Sent as the value of the event for a disabled audio path output. It starts at 1 and goes up
     * after every audio path selectDevice or connectDevice call, so the first such selection of a
     * disabled output reports 1 and the next reports 2.
     */
    private var logSequence = 1

    /**
     * Each setter only stores the reference and replaces any earlier one. It must run before the
     * matching item types do anything, since every handler skips a null controller.
     */
    fun setSecondaryCastDataSource(dataSource: MediaCastController) {
        secondaryCastDataSource = dataSource
    }

    fun setAudioPathDataSource(dataSource: AudioPathModel) {
        audioPathDataSource = dataSource
    }

    fun setBluetoothLeAssistantDataSource(dataSource: LeAssistantModel) {
        bluetoothLeAssistantDataSource = dataSource
    }

    fun setShowMyBudsDataSource(dataSource: ShowMyBudsModel) {
        showMyBudsDataSource = dataSource
    }

    fun setChromecastDataSource(dataSource: MediaCastController) {
        chromecastDataSource = dataSource
    }

    fun setDisconnectA2dpDataSource(dataSource: A2dpDisconnectController) {
        disconnectA2dpDataSource = dataSource
    }

    fun setBluetoothAudioDataSource(dataSource: BluetoothAudioDataSource) {
        bluetoothAudioDataSource = dataSource
    }

    fun setCastDataSource(dataSource: MediaRouteController) {
        castDataSource = dataSource
    }

    fun setMirroringDataSource(dataSource: MirroringController) {
        mirroringDataSource = dataSource
    }

    /**
     * Unlike the other setters, this one accepts null, which turns off the music share branches of
     * handleItemAction and getItemStatus.
     */
    fun setMusicShareDataSource(musicShareDataSource: AudioPathState?) {
        this.musicShareDataSource = musicShareDataSource
    }

    fun setSystemDataSource(dataSource: SystemModel) {
        systemDataSource = dataSource
    }

    /**
     * Handles the main action on an item. Types with no branch here, and types whose controller is
     * unset, are ignored.
     */
    fun handleItemAction(itemInfo: ItemInfo) {
        when (itemInfo.type) {
            21, 22, 34 -> {
                val audioOutputDataSource = audioPathDataSource
                if (audioOutputDataSource != null) {
                    // The output is read before selectDevice, so the event reflects the state
                    // before the change. Only an output that is currently not enabled produces the
                    // event, tagged with its typeName and the current logSequence.
                    val output = audioOutputDataSource.getOutput(itemInfo)
                    if (output != null && !output.enabled) {
                        Logging.EventLog(eventId = "Medi204", details = output.typeName, value = logSequence.toLong()).send()
                    }
                    audioOutputDataSource.selectDevice(itemInfo)
                    // Raised even when no event was sent, so logSequence counts selections, not
                    // events.
                    logSequence++
                }
            }

            23 -> {
                val showMyBudsDataSource1 = showMyBudsDataSource
                if (showMyBudsDataSource1 != null) {
                    Logging.EventLog(eventId = "Medi212").send()
                    showMyBudsDataSource1.update(itemInfo)
                }
            }

            25 -> {
                val disconnectA2dpDataSource1 = disconnectA2dpDataSource
                if (disconnectA2dpDataSource1 != null) {
                    Logging.EventLog(eventId = "Medi215").send()
                    disconnectA2dpDataSource1.addDisconnectedDevice(itemInfo)
                }
            }

            // Both cast types first call isPlaying on the music share source when it has an audio
            // path, then stop casting. The inner when only chooses between the primary and
            // secondary cast controllers.
            26, 29 -> {
                musicShareDataSource?.let { musicShare ->
                    if (musicShare.hasAudioPath()) {
                        log.info("MusicShare is connected > Disconnect Music share for ChromeCast connection")
                        musicShare.isPlaying()
                    }
                }
                when (itemInfo.type) {
                    26 -> chromecastDataSource?.stopCasting(itemInfo)
                    29 -> secondaryCastDataSource?.stopCasting(itemInfo)
                }
            }

            27 -> mirroringDataSource?.startMirroring(itemInfo)
            28 -> bluetoothAudioDataSource?.selectDevice(itemInfo)
            // The event detail is chosen by canSwitch on the same item before isDeviceSelected is
            // called.
            31 -> musicShareDataSource?.let { musicShare ->
                Logging.EventLog(
                    eventId = "Medi301",
                    details = if (musicShare.canSwitch(itemInfo)) "PMusic share" else "AMusic share"
                ).send()
                musicShare.isDeviceSelected(itemInfo)
            }
        }
    }

    /**
     * Types 26, 27, 28 and 29 each have their own controller. Every other type, including 21, 22,
     * 34, 23, 25 and 31, is enabled through the audio path model.
     */
    fun selectItem(itemInfo: ItemInfo) {
        when (itemInfo.type) {
            26 -> chromecastDataSource?.setCastMuted(itemInfo, true)
            29 -> secondaryCastDataSource?.setCastMuted(itemInfo, true)
            27 -> mirroringDataSource?.setMirrorEnabled(itemInfo, true)
            28 -> bluetoothAudioDataSource?.setEnabled(itemInfo, true)
            else -> audioPathDataSource?.setEnabled(itemInfo, true)
        }
    }

    /**
     * Resets the buds model and asks the route controller to refresh its routes; each step is
     * skipped when its source is unset.
     */
    fun stopDiscovery() {
        log.info("stopDiscovery()")
        showMyBudsDataSource?.reset()
        castDataSource?.refreshRoutes()
    }

    /**
     * Same routing as selectItem with the flag set to false, so any type reaches the same
     * controller in both methods.
     */
    fun deselectItem(itemInfo: ItemInfo) {
        when (itemInfo.type) {
            26 -> chromecastDataSource?.setCastMuted(itemInfo, false)
            29 -> secondaryCastDataSource?.setCastMuted(itemInfo, false)
            27 -> mirroringDataSource?.setMirrorEnabled(itemInfo, false)
            28 -> bluetoothAudioDataSource?.setEnabled(itemInfo, false)
            else -> audioPathDataSource?.setEnabled(itemInfo, false)
        }
    }

    fun handleItemTap(itemInfo: ItemInfo) {
        when (itemInfo.type) {
            26 -> chromecastDataSource?.startCasting(itemInfo)
            29 -> secondaryCastDataSource?.startCasting(itemInfo)
        }
    }

    /**
     * For types outside 26 to 29, the value goes to setPriority on the audio path model rather
     * than to a volume setter, so the same number acts as a priority there.
     */
    fun setItemVolume(itemInfo: ItemInfo, volume: Int) {
        when (itemInfo.type) {
            26 -> chromecastDataSource?.setCastVolume(itemInfo, volume)
            29 -> secondaryCastDataSource?.setCastVolume(itemInfo, volume)
            27 -> mirroringDataSource?.setMirrorVolume(itemInfo, volume)
            28 -> bluetoothAudioDataSource?.setVolume(itemInfo, volume)
            else -> audioPathDataSource?.setPriority(itemInfo, volume)
        }
    }

    /**
     * Only types 26 and 29 act; any other type is just logged.
     */
    fun disconnectChromecast(itemInfo: ItemInfo) {
        log.info("disconnectChromecast()")
        when (itemInfo.type) {
            26 -> chromecastDataSource?.stopCasting(itemInfo)
            29 -> secondaryCastDataSource?.stopCasting(itemInfo)
        }
    }

    fun disconnectMirroring() {
        log.info("disconnectMirroring()")
        mirroringDataSource?.isMirrorReady()
    }

    /**
     * Returns the observable state object each controller keeps for the item, so a view can bind
     * to it. A type with no branch, or an unset controller, yields null.
     */
    fun getItemStatus(itemInfo: ItemInfo): Observable? {
        return when (itemInfo.type) {
            21, 22, 34 -> {
                audioPathDataSource?.getOutput(itemInfo)
            }

            23 -> {
                showMyBudsDataSource?.toModel(itemInfo)
            }

            25 -> {
                disconnectA2dpDataSource?.startDisconnect(itemInfo)
            }

            29 -> {
                secondaryCastDataSource?.getCastSession(itemInfo)
            }

            27 -> {
                mirroringDataSource?.getAudioOutput(itemInfo)
            }

            28 -> {
                bluetoothAudioDataSource?.getOutput(itemInfo)
            }

            26 -> {
                chromecastDataSource?.getCastSession(itemInfo)
            }

            31 -> {
                musicShareDataSource?.getDeviceState(itemInfo)
            }

            else -> null
        }
    }

    /**
     * A missing controller or missing state object gives false, because the comparison is with
     * true. Types other than 26, 28 and 29, including 27, are looked up in the audio path model.
     */
    fun isItemConnected(itemInfo: ItemInfo): Boolean {
        return when (itemInfo.type) {
            29 -> {
                secondaryCastDataSource?.getCastSession(itemInfo)?.enabled == true
            }

            28 -> {
                bluetoothAudioDataSource?.getOutput(itemInfo)?.enabled == true
            }

            26 -> {
                chromecastDataSource?.getCastSession(itemInfo)?.enabled == true
            }

            else -> {
                audioPathDataSource?.getOutput(itemInfo)?.enabled == true
            }
        }
    }

    /**
     * While the audio path model is unset, each read returns a new ObservableBoolean(false), so a
     * binding made on it is not tied to the model set later. audioPathConnected and systemEnabled
     * behave the same way.
     */
    val isAudioPathEnabled: ObservableBoolean
        get() = audioPathDataSource?.loadingObservable ?: ObservableBoolean(false)

    val isAudioPathPlaying: Boolean
        get() = audioPathDataSource?.isAudioPathActive ?: false

    val audioPathConnected: ObservableBoolean
        get() = audioPathDataSource?.enabledObservable ?: ObservableBoolean(false)

    /**
     * Only the primary cast controller is asked, and only if it also implements
     * MediaCastDeviceSource; otherwise the result is false.
     */
    fun canCastItem(itemInfo: ItemInfo): Boolean {
        return (chromecastDataSource as? MediaCastDeviceSource)?.canCast(itemInfo) ?: false
    }

    val systemEnabled: ObservableBoolean
        get() = systemDataSource?.connectedState ?: ObservableBoolean(false)

    val isMirroringActive: Boolean
        get() = mirroringDataSource?.isMirroring ?: false

    /**
     * Only ChromeCastItemInfo carries the mediaPackageName used to find a launch intent, so other
     * items are rejected with an error log. A missing system model, or no launch intent for the
     * package, ends in an info log without starting anything.
     */
    fun launchMediaApp(itemInfo: ItemInfo) {
        if (itemInfo !is ChromeCastItemInfo) {
            log.error("launchMediaApp() - ItemInfo is not supported - $itemInfo")
            return
        }
        log.info("launchMediaApp() - ChromeCastItemInfo: $itemInfo")
        val pkgName = itemInfo.mediaPackageName
        val packageManagerModel = systemDataSource?.packageManagerModel
        val intent: Intent? = packageManagerModel?.getLaunchIntent(pkgName)
        if (intent != null) {
            systemDataSource?.startActivity(intent)
        } else {
            log.info("Cannot launchMediaApp() - $itemInfo")
        }
    }

    /**
     * Resets the audio path model, refreshes the buds model and calls disconnectAll on the route
     * controller, skipping each step whose source is unset.
     */
    fun startDiscovery() {
        audioPathDataSource?.reset()
        showMyBudsDataSource?.refresh()
        castDataSource?.disconnectAll()
    }

    /**
     * For cast types, the enabled flag of the current cast session picks the branch: an enabled
     * session is stopped, otherwise isCastActive is called. A null session counts as not enabled.
     */
    fun selectCheckBox(itemInfo: ItemInfo) {
        log.info("selectCheckBox() : ${itemInfo.id.formatAddress()}")
        when (itemInfo.type) {
            26 -> {
                chromecastDataSource?.let { dataSource ->
                    if (itemInfo is ChromeCastItemInfo) {
                        // Only ChromeCastItemInfo has routerPackageName, so other item classes
                        // skip the event but still reach the session check.
                        Logging.EventLog(
                            eventId = "Medi224",
                            details = itemInfo.routerPackageName
                        ).send()
                    }
                    val isCastAvailable =
                        dataSource.getCastSession(itemInfo)?.enabled ?: false
                    if (isCastAvailable) {
                        dataSource.stopCasting(itemInfo)
                    } else {
                        dataSource.isCastActive(itemInfo)
                    }
                }
            }

            29 -> {
                secondaryCastDataSource?.let { dataSource ->
                    if (itemInfo is ChromeCastItemInfo) {
                        Logging.EventLog(
                            eventId = "Medi224",
                            details = itemInfo.routerPackageName
                        ).send()
                    }
                    val isCastAvailable =
                        dataSource.getCastSession(itemInfo)?.enabled ?: false
                    if (isCastAvailable) {
                        dataSource.stopCasting(itemInfo)
                    } else {
                        dataSource.isCastActive(itemInfo)
                    }
                }
            }

            else -> {
                // The event is sent only when the model knows an output for the item, with its
                // detail chosen by AudioOutput.isMusicShare. connectDevice and the logSequence
                // increment run either way.
                audioPathDataSource?.let { dataSource ->
                    dataSource.getOutput(itemInfo)?.let {
                        Logging.EventLog(
                            eventId = "Medi206",
                            details = if (AudioOutput.isMusicShare(it)) "Music share" else "BluetoothA2dp"
                        ).send()
                    }
                    dataSource.connectDevice(itemInfo)
                    logSequence++
                }
            }
        }
    }

    companion object {
        /**
         * The logger is created on first use and shared by all instances through the companion.
         */
        private val log by lazy { WelnezaLogger("AudioOutputViewModel") }
    }
}
