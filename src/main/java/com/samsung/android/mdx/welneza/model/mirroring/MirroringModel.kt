/*
 * Tracks the audio output of the current mirroring session and exposes it as ItemInfo keys mapped
 * to AudioOutput entries. Audio device callbacks and stream-device broadcasts call updateOutputs.
 * That method rebuilds or refreshes the entry from the last REMOTE_SUBMIX device, copies the
 * music-stream volume into it and then emits on events. Music volume broadcasts only resync the
 * volume. User volume changes pass through a throttled subject that applies them on the io
 * scheduler. init registers the listeners and close unregisters them and disposes the
 * subscription.
 */
package com.samsung.android.mdx.welneza.model.mirroring

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.hardware.display.SemWifiDisplay
import android.hardware.display.semDisconnectWifiDisplay
import android.hardware.display.semGetWifiDisplayStatus
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.system.SystemModel
import datasource.CloseableDataSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import app.mediaui.ImageSource
import app.mediaui.ItemInfo
import app.mediaui.ResourceImageData

class MirroringModel(
    private val systemDataSource: SystemModel,
) : MirroringController, CloseableDataSource {
    private val displayManager = systemDataSource.displayManager
    private val audioManager = systemDataSource.audioManagerModel
    /**
     * Emits after every updateOutputs pass, including passes that clear everything; events exposes
     * it through hide() so callers cannot push into it.
     */
    private val notifySubject by lazy { PublishSubject.create<Unit>() }
    private val disposables = CompositeDisposable()

    /**
     * Kept in step with audioOutputs: updateOutputs adds to both maps together and clears both
     * together. Concurrent collections let callers read while the callbacks rewrite them.
     */
    private val itemInfoList = CopyOnWriteArrayList<ItemInfo>()
    private val audioOutputs = ConcurrentHashMap<ItemInfo, AudioOutput>()

    /**
     * Both callbacks ignore the device arrays and recompute from audioManager.audioDevices.
     */
    private val audioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(devices: Array<AudioDeviceInfo>) {
            updateOutputs()
        }

        override fun onAudioDevicesRemoved(devices: Array<AudioDeviceInfo>) {
            updateOutputs()
        }
    }
    /**
     * Only music-stream events are handled; a missing stream extra reads as -1 and is ignored.
     */
    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                STREAM_DEVICES_CHANGED_ACTION -> {
                    val streamType = intent?.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1)
                    if (streamType == AUDIO_STREAM_MUSIC) {
                        updateOutputs()
                    }
                }

                VOLUME_CHANGED_ACTION -> {
                    val streamType = intent?.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1)
                    if (streamType == AUDIO_STREAM_MUSIC) {
                        syncMirroringVolume()
                    }
                }
            }
        }
    }

    /**
     * Must stay declared after disposables, because the also block adds to it during construction.
     * throttleLast keeps the newest value in each 100 ms window, so 10, 20 and 30 sent together
     * apply only 30. After an error is logged, the stream ends.
     */
    private val volumeSubject = PublishSubject.create<Pair<AudioOutput, Int>>().also { sub ->
        disposables.add(
            sub.throttleLast(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe({ (audioOutput, fineVolume) ->
                    audioManager.adjustVolume(AUDIO_STREAM_MUSIC, fineVolume, 0)
                }, { log.error("volume update error - $it") })
        )
    }

    /**
     * Runs after all property initializers, so the receiver, the callback and the subject exist;
     * the first updateOutputs fills the state before any caller reads it.
     */
    init {
        systemDataSource.registerReceiver(volumeReceiver, IntentFilter().apply {
            addAction(STREAM_DEVICES_CHANGED_ACTION)
            addAction(VOLUME_CHANGED_ACTION)
        })
        audioManager.registerDeviceCallback(audioDeviceCallback)
        updateOutputs()
    }

    /**
     * A connected headset also counts as mirroring.
     */
    override fun isMirroring(): Boolean {
        return isWifiDisplayConnected() || systemDataSource.isHeadsetConnected
    }

    override fun startMirroring(itemInfo: ItemInfo) {
        audioOutputs[itemInfo]?.let { audioOutput ->
            log.info("setAudioOutput() - $audioOutput")
            audioManager.getStringParameter(audioOutput.internalType, audioOutput.address)
        } ?: log.error("setAudioOutput() - unable to find : $itemInfo")
    }

    /**
     * Values rejected by isValidVolume, and unknown items, are dropped without a log.
     */
    override fun setMirrorVolume(itemInfo: ItemInfo, fineVolume: Int) {
        log.info("[UserAction] setMirroringVolume() - fineVolume: $fineVolume")
        audioOutputs[itemInfo]?.let {
            if (it.isValidVolume(fineVolume)) {
                volumeSubject.onNext(Pair(it, fineVolume))
            }
        }
    }

    /**
     * The event is logged only when enabling; disabling just clears fixedVolume.
     */
    override fun setMirrorEnabled(itemInfo: ItemInfo, enabled: Boolean) {
        log.info("[UserAction] setVolumeTracking() : $enabled / $itemInfo")
        audioOutputs[itemInfo]?.let {
            it.fixedVolume = enabled

            if (enabled) {
                Logging.EventLog("Medi00", "MediVbar", it.typeName, isBackground = true).send()
            }
        }
    }

    /**
     * Returns the live list, so callers see later updates and clears.
     */
    override fun getMirrorDevices() = itemInfoList

    override fun getAudioOutput(itemInfo: ItemInfo): AudioOutput? {
        return audioOutputs[itemInfo]
    }

    override val events: Observable<Unit>
        get() = notifySubject.hide()

    override fun isMirrorReady() = disconnectWifiDisplay()

    /**
     * Listeners are removed before the subscription is disposed, so no new callback can reach a
     * disposed subject chain.
     */
    override fun close() {
        super<CloseableDataSource>.close()
        audioManager.unregisterDeviceCallback(audioDeviceCallback)
        systemDataSource.unregisterReceiver(volumeReceiver)
        disposables.dispose()
    }

    /**
     * Both early returns make updateOutputs clear every entry.
     */
    private fun createAudioOutput(audioDeviceInfo: AudioDeviceInfo): AudioOutput? {
        val address = audioDeviceInfo.address
        if (address.length > 2) {
            log.error("createAudioOutput() - Unsupported REMOTE_SUBMIX type (addr : $address)")
            return null
        }
        val mirroringDeviceName = getDeviceName() ?: run {
            log.error("createAudioOutput() - mirroringDeviceName is null")
            return null
        }
        return AudioOutput(audioDeviceInfo).also { output ->
            output.type = AudioOutput.Type.MIRRORING
            output.typeName = "Mirroring"
            output.setLabelValue(mirroringDeviceName)
            // The icon source, the enabled flag and the inactive icon all follow
            // isHeadsetConnected, read at the time the output is built.
            output.output = createVolumeInfo(mirroringDeviceName, systemDataSource.isHeadsetConnected)
            output.enabled = systemDataSource.isHeadsetConnected

            if (!output.enabled) {
                output.item = ResourceImageData(ActionKind.ICON_MIRRORING_INACTIVE)
            }
            output.isMainAudioOutput = audioManager.minVolume == audioDeviceInfo.type
        }
    }

    /**
     * Synchronized because it is reached from init, the audio callback and the broadcast receiver.
     */
    @Synchronized
    private fun updateOutputs() {
        // Uses the last matching device and drops it when isVolumeUnavailable is true.
        val deviceInfo = audioManager.audioDevices.findLast {
            it.type == AudioDeviceInfo.TYPE_REMOTE_SUBMIX
        }?.takeIf { !isVolumeUnavailable() }

        if (deviceInfo != null) {
            val audioOutput = createAudioOutput(deviceInfo)
            if (audioOutput == null) {
                audioOutputs.clear()
                itemInfoList.clear()
            } else {
                // An entry already present is updated through AudioOutput.copyFrom instead of
                // being replaced, so the map keeps the same instance. A new deviceKey adds a
                // second entry without removing the old one.
                ItemInfo(audioOutput.deviceKey, 27).also { newItemInfo ->
                    if (itemInfoList.contains(newItemInfo)) {
                        audioOutputs[newItemInfo]?.let {
                            AudioOutput.copyFrom(it, audioOutput)
                        }
                    } else {
                        audioOutputs[newItemInfo] = audioOutput
                        itemInfoList.add(newItemInfo)
                    }
                }
            }
        } else {
            audioOutputs.clear()
            itemInfoList.clear()
        }
        // Runs on every path, so listeners are notified even after a clear.
        syncMirroringVolume()
        notifySubject.onNext(Unit)
    }

    /**
     * Applies the current music volume only when it passes isValidVolume, but logs for every
     * mirroring output.
     */
    private fun syncMirroringVolume() {
        val mirroringDevices = audioOutputs.values.filter { AudioOutput.isMirroring(it) }
        mirroringDevices.forEach { audioOutput ->
            val volume = audioManager.getVolume(AUDIO_STREAM_MUSIC)
            if (audioOutput.isValidVolume(volume)) {
                audioOutput.applyVolume(volume)
            }

            log.info("update Mirroring Volume displayName : ${audioOutput.displayName}, volume : ${audioOutput.volume} / mirroringVolume : $volume")
        }
    }

    fun getDeviceName() = getMirroringDeviceName()

    /**
     * Trace: mode 2 with no active display gives "PC"; mode 3 always gives "PC". Other modes give
     * friendlyDisplayName, which may be null and then blocks createAudioOutput.
     */
    private fun getMirroringDeviceName() = run {
        val displayMode = displayManager?.let { displayManager ->
            displayManager.getDisplayMode()
        } ?: 0
        val activeDisplay = getActiveDisplay()

        if (displayMode != 0) {
            log.info("getDisplayMode - $displayMode")
        }

        when (displayMode) {
            2 -> activeDisplay?.deviceName ?: "PC"
            3 -> "PC"
            else -> activeDisplay?.friendlyDisplayName
        }
    }

    /**
     * A null status, an activeDisplayState other than 2, or a connectedState other than 2 or 3 all
     * give 0.
     */
    private fun DisplayManager.getDisplayMode(): Int {
        return semGetWifiDisplayStatus()?.let { status ->
            if (status.activeDisplayState != 2) return@let 0

            when (val connectedState = status.connectedState) {
                2, 3 -> connectedState
                else -> 0
            }
        } ?: 0
    }

    private fun getActiveDisplay(): SemWifiDisplay? {
        return displayManager?.semGetWifiDisplayStatus()?.activeDisplay
    }

    /**
     * Any one of the three conditions hides the mirroring output.
     */
    private fun isVolumeUnavailable(): Boolean {
        return audioManager.maxVolume == 0 ||
                audioManager.isBluetoothA2dpOn ||
                audioManager.isSoundAssistantEnabled
    }

    /**
     * When mirroring is on, only the name is matched; otherwise the active display's type fields
     * are tried first.
     */
    fun createVolumeInfo(deviceName: String, mirroringOn: Boolean): ImageSource {
        return when (mirroringOn) {
            true -> ResourceImageData(MirroringDeviceUtils.getIconByName(deviceName))
            false -> ResourceImageData(MirroringDeviceUtils.getIcon(getActiveDisplay(), deviceName))
        }
    }

    /**
     * Returns true whenever displayManager is present, because the result of the disconnect call
     * is not checked.
     */
    private fun disconnectWifiDisplay(): Boolean {
        log.info("disconnectWifiDisplay()")
        val result = displayManager?.let {
            log.info("DisplayManager::semDisconnectWifiDisplay")
            it.semDisconnectWifiDisplay()
            true
        } ?: false
        return result
    }

    /**
     * Needs activeDisplayState 2 with connectedState 0; getDisplayMode maps that same state to
     * mode 0.
     */
    private fun isWifiDisplayConnected() = displayManager?.semGetWifiDisplayStatus()?.let { status ->
        status.activeDisplayState == 2 &&
                status.connectedState == 0
    } ?: false

    /**
     * The action and extra strings must match what the platform broadcasts, or the receiver never
     * fires.
     */
    companion object {
        private const val STREAM_DEVICES_CHANGED_ACTION = "android.media.STREAM_DEVICES_CHANGED_ACTION"
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        private const val AUDIO_STREAM_MUSIC = 3

        private val log by lazy { WelnezaLogger("MirroringModel") }
    }
}
