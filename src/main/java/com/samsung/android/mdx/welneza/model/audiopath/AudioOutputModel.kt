/*
 * Keeps a live list of audio outputs for the current audio stream and routes user choices of
 * output, volume and dual audio to the audio manager, Bluetooth and cast controllers. Platform
 * device callbacks, system broadcasts, cast listener calls and Bluetooth state streams all lead to
 * refreshAudioOutputs() or reset(). These queue updateList() on a private single-thread scheduler,
 * and updateList() merges the fresh list into audioOutputMap and audioOutputList, refreshes
 * volumes and dual-audio flags, then emits on events. User actions from selectDevice() and
 * connectDevice() run on that same scheduler, and updateList(), setAudioOutputImpl() and
 * setDualAudioImpl() also synchronize on the instance, so rebuilds and routing changes never run
 * at once. close() detaches all callbacks and stops the executor.
 */
package com.samsung.android.mdx.welneza.model.audiopath

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.databinding.ObservableBoolean
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.audiopath.outputlist.AudioOutputListModel
import com.samsung.android.mdx.welneza.model.audiopath.outputlist.AudioDeviceTypes.accepts
import com.samsung.android.mdx.welneza.model.audiopath.outputlist.OutputListProvider
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothAudioController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import app.mediaui.CastConnectionState
import app.mediaui.ItemInfo
import util.AddressFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.Pair

/**
 * The cast controller is optional: each use checks it for null, and without it music-share volume
 * and routing calls fall back or log an error.
 */
class AudioOutputModel(
    private val context: Context,
    bluetoothA2dpDataSource: A2dpController,
    private val bluetoothDataSource: BluetoothController,
    systemDataSource: SystemModel,
    bluetoothProfileDataSource: BluetoothAudioController,
    private val bluetoothCastDataSource: BluetoothCastController?,
    private val bluetoothLeAssistantDataSource: LeAssistantModel
) : AudioPathModel {

    /**
     * Taken once from the system model; every audio manager call in this class goes through this
     * reference.
     */
    private val audioManagerDataSource: AudioManagerModel = systemDataSource.audioManagerModel
    /**
     * Builds the list for a given stream; updateList() calls it with audioStream.
     */
    private var outputListModel: OutputListProvider =
        AudioOutputListModel(
            audioManagerDataSource,
            bluetoothDataSource,
            systemDataSource,
            bluetoothA2dpDataSource,
            bluetoothCastDataSource,
            bluetoothLeAssistantDataSource
        )

    /**
     * One worker thread, so list rebuilds, output selection and dual-audio changes queued on
     * scheduler run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val scheduler = Schedulers.from(executor)
    /**
     * Starts as MODE_INVALID so the first updateAudioMode() call with a real mode reports a change
     * and triggers a reset.
     */
    private var audioMode = AudioManager.MODE_INVALID
    /**
     * Stays STREAM_MUSIC until updateAudioMode() switches it; it decides which list updateList()
     * requests.
     */
    private var audioStream = AudioManager.STREAM_MUSIC

    /**
     * Turning dual play mode on only asks for a rebuild.
     */
    private val broadcastCallback = object : AudioBroadcastReceiver.DualPlayModeCallback {
        override fun onDualPlayModeEnabled() = refreshAudioOutputs()
    }

    /**
     * Music volume changes update volumes in place, route and device changes rebuild the list, and
     * a mode change resets only when updateAudioMode() sees a new mode.
     */
    private val broadcastListener = object : AudioBroadcastReceiver.AudioEventCallback {
        override fun onVolumeChanged(streamType: Int) {
            if (streamType == AudioManager.STREAM_MUSIC) updateAudioOutputVolumes()
        }

        override fun onAllSoundMute() = systemDataSource.start()

        override fun onActiveDeviceChanged() = refreshAudioOutputs()

        override fun onStreamDevicesChanged(stream: Int) {
            if (stream == AudioManager.STREAM_MUSIC) refreshAudioOutputs()
        }

        override fun onMultisoundStateChanged() = refreshAudioOutputs()

        override fun onAudioModeChanged() {
            // updateAudioMode() switches audioStream before the reset, so the delayed rebuild
            // lists outputs for the new stream.
            if (updateAudioMode()) reset()
        }

        override fun onInterruptionFilterChanged() = systemDataSource.dismiss()
    }

    /**
     * Registered at the end of init and unregistered in close().
     */
    private val audioBroadcastReceiver = AudioBroadcastReceiver(broadcastCallback, broadcastListener)
    /**
     * Declared before the cast listener and the subjects below because their initializers add
     * subscriptions to it; Kotlin runs property initializers in declaration order, so moving this
     * lower would leave it null during construction.
     */
    private val disposables = CompositeDisposable()

    /**
     * Added in init only when the cast controller exists, and removed in close().
     */
    private val bluetoothCastListener = object : BluetoothCastController.BluetoothCastListener {

        // Volume reports are pushed here so they are applied on the computation scheduler, not on
        // the thread that delivered the callback.
        private val subject = PublishSubject.create<Int>()

        init {
            val volumeDisposable = subject
                .observeOn(Schedulers.computation())
                .subscribe(::onVolumeSubject, ::logVolumeError)
            disposables.add(volumeDisposable)
        }

        private fun onVolumeSubject(it: Int) {
            // The cast device reports its volume in steps of ten
            val fineVolume: Int = it * 10
            // For example a report of 7 becomes 70, which is inside 0..150 and is applied; a
            // report of 16 becomes 160 and is only logged.
            if (fineVolume in 0..150) {
                // Every enabled music-share-type output gets the same value, since the report
                // carries no address.
                audioOutputMap.values
                    .filter { it.enabled }
                    .onEach {
                        if (AudioOutput.isMusicShareType(it)) {
                            it.applyVolume(fineVolume)
                            log.debug("volume update address : ${it.address}, volume : ${it.volume}")
                        }
                    }
            } else {
                log.debug("MusicShare Volume = $fineVolume")
            }
        }

        private fun logVolumeError(it: Throwable) {
            log.error("volume update error - $it")
        }

        override fun onStateChanged(state: Int) {
            if (bluetoothCastDataSource != null) {
                // The state only changes the log text; both branches rebuild the list.
                if (state == 1) {
                    log.info("AudioSharingMode is enabled.")
                } else {
                    log.info("AudioSharingMode is disabled.")
                }
                refreshAudioOutputs()
            } else {
                log.error("bluetoothCastDataSource is null. AudioSharingModeChanged : $state")
            }
        }

        override fun onErrorChanged(bluetoothCastConnectionState: CastConnectionState) {
            val state = bluetoothCastConnectionState.state
            log.info("onCastDeviceConnectionStateChanged() state : $state")
            // Only states 0 and 2 trigger a delayed reset; any other state is just logged.
            if (state == 0 || state == 2) {
                reset()
            }
        }

        override fun onVolumeChanged(volume: Int) {
            log.info("onAudioSharingDeviceVolumeChanged() : $volume")
            if (bluetoothCastDataSource == null) {
                log.error("MusicShare AudioOutput volume is changed. but CastDataSource is Null")
            } else {
                subject.onNext(volume)
            }
        }
    }

    /**
     * User volume requests from setPriority(); throttleLast keeps only the newest request in each
     * 100 ms window, so a dragged slider causes at most about ten writes per second.
     */
    private val volumeSubject = PublishSubject.create<Pair<AudioOutput, Int>>().apply {
        disposables.add(
            throttleLast(100L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .subscribe({ (audioOutput, fineVolume) ->
                    if (!AudioOutput.isMyDevice(audioOutput)) {
                        if (AudioOutput.isMusicShareType(audioOutput)) {
                            if (bluetoothCastDataSource == null) {
                                log.error("MusicShare AudioOutput volume is changed by User. but CastDataSource is Null")
                                return@subscribe
                            }
                            if (!bluetoothCastDataSource.isCastEnabled()) {
                                log.info("hasAudioSharingFeature() return false")
                                return@subscribe
                            }
                            // Cast volume is written only when this output is casting and at least
                            // one music-share output is connected; for example a fineVolume of 75
                            // becomes castVolume 7 by integer division. Otherwise control falls
                            // through to adjustVolume.
                            if (audioOutput.isConnectedDevice()) {
                                val a2dpAudioOutputs = audioOutputMap.values.filter { AudioOutput.isMusicShare(it) }
                                if (a2dpAudioOutputs.any { it.isConnectedDevice() }) {
                                    val castVolume = fineVolume / 10
                                    val result = bluetoothCastDataSource.setDeviceVolume(audioOutput.address, castVolume)
                                    log.info("setCastDeviceVolume returns : $result / Volume : $castVolume")
                                    return@subscribe
                                }
                            }
                        } else if (isSupported()) {
                            bluetoothDataSource.bondedDevices
                                .filter { audioOutput.address == it.address }
                                .forEach {
                                    audioManagerDataSource.setDeviceParams(it, AudioManager.STREAM_MUSIC, fineVolume, 0)
                                }
                            return@subscribe
                        }
                    }
                    // Reached for the local device, for a music-share output that is not casting,
                    // and for other outputs when fewer than two devices are bonded.
                    audioManagerDataSource.adjustVolume(AudioManager.STREAM_MUSIC, fineVolume, 0)
                }, {
                    log.error("volume update error - $it")
                })
        )
    }

    /**
     * Every output emitted by updateList() passes here; only music-share ones are kept, and a
     * positive battery level from the Bluetooth controller is stored in position, while zero or
     * less leaves position unchanged.
     */
    private val outputSubject = PublishSubject.create<AudioOutput>().apply {
        disposables.add(
            observeOn(Schedulers.computation())
                .filter { AudioOutput.isMusicShare(it) }
                .subscribe({ audioOutput ->
                    bluetoothDataSource.getBatteryLevelByAddress(audioOutput.address)
                        .takeIf { it > 0 }
                        ?.let { audioOutput.position = it }
                }, {
                    log.error("volume update error - $it")
                })
        )
    }

    /**
     * Created on first access, by events or by the first updateList().
     */
    private val notifySubjectLazy: Lazy<Subject<Unit>> = lazy { PublishSubject.create<Unit>() }
    private val notifySubject: Subject<Unit> get() = notifySubjectLazy.value
    /**
     * Key order for the UI; concurrent collections let readers on other threads iterate while
     * updateList() rewrites the contents.
     */
    private val audioOutputList: MutableList<ItemInfo> = CopyOnWriteArrayList()
    /**
     * Entries are reused across rebuilds, so output objects the UI already holds keep receiving
     * fresh state.
     */
    val audioOutputMap: MutableMap<ItemInfo, AudioOutput> = ConcurrentHashMap()
    /**
     * Each of these disposable sets holds at most the latest pending job of its kind, because its
     * owner clears it before adding a new one.
     */
    private val audioOutputDisposables = CompositeDisposable()

    /**
     * Backs getEnabledObservable(); recomputed by updateDualAudioState() on each list update.
     */
    private val dualAudioChecked = ObservableBoolean(false)
    /**
     * Backs getLoadingObservable(); set from isAudioRouted() on each list update.
     */
    private val audioSharingEnabled = ObservableBoolean(false)
    private val dualAudioDisposables = CompositeDisposable()
    private val volumeTrackingDisposables = CompositeDisposable()

    private val audioDeviceCallback = object : AudioDeviceCallback() {
        // Rebuilds only when at least one added or removed device passes accepts() for the current
        // A2DP state; changes to other kinds of devices do nothing.
        private fun refresh(audioDevice: Array<AudioDeviceInfo>) {
            val isBluetoothA2dpOn = audioManagerDataSource.isBluetoothA2dpOn()
            val a2dpDevicesExist = audioDevice.any { it.accepts(isBluetoothA2dpOn) }
            if (a2dpDevicesExist) refreshAudioOutputs()
        }

        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            val deviceTypes = addedDevices.joinToString { it.type.toString() }
            log.info("onAudioDevicesAdded() - # of devices: $deviceTypes")
            refresh(addedDevices)
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
            val deviceTypes = removedDevices.joinToString { it.type.toString() }
            log.info("onAudioDevicesRemoved() - # of devices: $deviceTypes")
            refresh(removedDevices)
        }
    }

    private val updateDisposables = CompositeDisposable()

    init {
        log.debug("AudioOutputModel()")

        // Registration and a pass over the present devices run on the computation scheduler;
        // replaying the current devices as added can trigger the first list build without waiting
        // for a device change.
        Schedulers.computation().scheduleDirect {
            audioManagerDataSource.registerDeviceCallback(audioDeviceCallback)
            audioDeviceCallback.onAudioDevicesAdded(audioManagerDataSource.audioDevices)
        }

        bluetoothCastDataSource?.addListener(bluetoothCastListener)

        // Any device info change from the profile controller rebuilds at once, while any LE
        // assistant state change goes through the delayed reset().
        val b1 = bluetoothProfileDataSource.deviceInfo.subscribe {
            refreshAudioOutputs()
        }
        disposables.add(b1)

        val b2 = bluetoothLeAssistantDataSource.state.subscribe {
            reset()
        }
        disposables.add(b2)

        // Registered last, after every field the broadcast callbacks use has been set.
        audioBroadcastReceiver.register(context)
    }

    /**
     * Rebuilds the output list on the model's own scheduler.
     */
    fun refreshAudioOutputs() {
        // Clearing first disposes a rebuild still waiting in the executor queue, so a burst of
        // refresh calls collapses into the last one.
        updateDisposables.clear()
        Completable.complete()
            .observeOn(scheduler)
            .subscribe({ updateList() }, { log.error("actionUpdateList() - $it") })
            .also { updateDisposables.add(it) }
    }

    @Synchronized
    fun updateList() {
        // During call or communication mode, or with the sound assistant on, the list stays null
        // and becomes empty, so every known output is removed.
        var audioOutputs: List<AudioOutput>? = null
        if (isSwitching()) {
            log.info("updateList() - isAudioModeInCall = true")
        } else if (audioManagerDataSource.isSoundAssistantEnabled()) {
            log.info("updateList() - isAmplifyAmbientSoundMode = true")
        } else {
            audioOutputs = outputListModel.getListByType(audioStream)
        }
        val newOutputs = audioOutputs ?: emptyList()

        // Keys are ItemInfo values built from each deviceKey; two outputs with the same deviceKey
        // collapse to the later one.
        val newOutputMap = newOutputs.associateBy { ItemInfo(it.deviceKey, 21) }.toMutableMap()
        // Example: listed [A, B] and fresh [B, C] give removed [A], added [C] and kept [B], so the
        // list becomes [B, C]: kept keys in their old order, then new keys in the order the list
        // model returned them.
        val removedItems = getOutputs() - newOutputMap.keys
        val addedItems = newOutputMap.keys - getOutputs().toSet()
        val keptItems = getOutputs() - removedItems.toSet() - addedItems

        // Known outputs take over the state of their new counterparts
        for (itemInfo in keptItems) {
            // A kept key missing from either map is skipped.
            val audioOutput = audioOutputMap[itemInfo] ?: continue
            AudioOutput.copyFrom(audioOutput, newOutputMap[itemInfo] ?: continue)
        }
        addedItems.forEach {
            val item = newOutputMap[it] ?: return@forEach
            // For a new key computeIfAbsent stores the fresh object and copyFrom copies it onto
            // itself; if the map already holds an entry, that entry takes the fresh state instead.
            AudioOutput.copyFrom(audioOutputMap.computeIfAbsent(it) { item }, item)
        }

        // Removed outputs leave the map before the key list is rewritten.
        removedItems.forEach { audioOutputMap.remove(it) }
        getOutputs().clear()
        getOutputs().addAll((keptItems + addedItems).toList())
        // Every entry is emitted, but outputSubject only acts on music-share ones.
        audioOutputMap.values.forEach { outputSubject.onNext(it) }

        updateAudioOutputVolumes()
        // Set before updateDualAudioState(), which reads it through isDualAudioRestricted();
        // swapping these calls would use the previous routing state.
        getLoadingObservable().set(audioManagerDataSource.isAudioRouted())
        updateDualAudioState(newOutputs)
        printAudioOutputList()
        // Emitted last, so observers of events see the finished list, volumes and flags.
        notifySubject.onNext(Unit)
    }

    /**
     * Each reset waits 500 ms and then queues a rebuild. Its subscription stays in disposables
     * until it completes or close() runs.
     */
    override fun reset() {
        // Resets are not merged with one another, but refreshAudioOutputs() drops any rebuild that
        // has not started, so close bursts end in few rebuilds.
        Completable.complete()
            .observeOn(Schedulers.computation())
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribe({ refreshAudioOutputs() }, { log.error("reset() - $it") }, disposables)
    }

    /**
     * The stream is switched on every call, yet the result is true only for a new mode; for
     * example MODE_NORMAL to MODE_IN_CALL selects STREAM_VOICE_CALL and returns true, and a second
     * call in the same mode returns false.
     */
    fun updateAudioMode(): Boolean {
        val mode = audioManagerDataSource.mode
        if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            setAudioStream(AudioManager.STREAM_VOICE_CALL)
        } else {
            setAudioStream(AudioManager.STREAM_MUSIC)
        }
        log.info("updateAudioMode : AudioMode($audioMode)->($mode) Stream($audioStream)")
        return setAudioModeIfChanged(mode)
    }

    fun setAudioStream(stream: Int) {
        log.info("setAudioStream() - stream: $stream")
        audioStream = stream
    }

    /**
     * Calling this twice with the same mode returns true, then false.
     */
    fun setAudioModeIfChanged(mode: Int): Boolean {
        if (audioMode == mode) return false
        audioMode = mode
        return true
    }

    /**
     * While music plays or audio is routed, every enabled output takes the stream volume;
     * otherwise only music-share outputs are read from their bonded devices.
     */
    fun updateAudioOutputVolumes() {
        log.info("updateAudioOutputVolumes()")
        if (audioManagerDataSource.isMusicActive || audioManagerDataSource.isAudioRouted) {
            updateCurrentDeviceTypeVolume()
        } else {
            updateA2dpAudioOutputVolumes()
        }
    }

    /**
     * Only enabled music-share outputs whose volume is not fixed by the user are refreshed, and
     * only when a bonded device has the same address.
     */
    fun updateA2dpAudioOutputVolumes() {
        audioOutputMap.values
            .filter { AudioOutput.isMusicShare(it) }
            .filter { it.enabled }
            .filter { !it.fixedVolume }
            .forEach { audioOutput ->
                bluetoothDataSource.bondedDevices
                    .filter { audioOutput.address == it.address }
                    .map {
                        // With two or more bonded devices the per-device state is read; otherwise
                        // the shared music stream volume is used.
                        if (isSupported()) audioManagerDataSource.getDeviceState(it, AudioManager.STREAM_MUSIC)
                        else audioManagerDataSource.getVolume(AudioManager.STREAM_MUSIC)
                    }
                    .forEach { fineVolume ->
                        if (audioOutput.isValidVolume(fineVolume)) audioOutput.applyVolume(fineVolume)
                        // Logged even when isValidVolume() rejected the value, so the log shows
                        // the kept volume next to the rejected one.
                        log.info("updateA2dpAudioOutputVolume() ID : ${AddressFormatter.format(audioOutput.address)}, VOLUME : ${audioOutput.volume} / fineVolume : $fineVolume")
                    }
            }
        // The cast device's volume is read only while casting streams.
        if (isAudioPathActive()) {
            updateBudsTogetherVolume()
        }
    }

    fun updateBudsTogetherVolume() {
        // Only the first music-share-type output is updated.
        val audioOutput = audioOutputMap.values.firstOrNull { AudioOutput.isMusicShareType(it) } ?: return
        val bluetoothCastDataSource = this.bluetoothCastDataSource
        // A missing controller gives -1, and -1 * 10 = -10 fails the check below, so the output
        // keeps its volume; a reported 9 becomes 90 and is applied.
        val remoteVolume: Int = (
                if (bluetoothCastDataSource == null) -1
                else bluetoothCastDataSource.getDeviceVolume(audioOutput.address)
                ) * 10

        log.info("updateBudsTogetherAudioOutputVolume() - ${AddressFormatter.format(audioOutput.address)} volume: $remoteVolume")

        if (remoteVolume >= 0) audioOutput.applyVolume(remoteVolume)
    }

    /**
     * Every enabled output gets the same music stream volume, read again for each output.
     */
    fun updateCurrentDeviceTypeVolume() {
        audioOutputMap.values
            .filter { it.enabled }
            .onEach {
                val volume = audioManagerDataSource.getVolume(AudioManager.STREAM_MUSIC)
                it.applyVolume(volume)
                log.info("updateCurrentDeviceTypeVolume() - volume: ${it.volume} / ${it.typeName}")
            }
    }

    override fun isAudioPathActive(): Boolean {
        // False when there is no cast controller.
        return bluetoothCastDataSource?.isCastStreaming() ?: false
    }

    /**
     * Same mode test as updateAudioMode(); updateList() uses it to empty the list during calls.
     */
    override fun isSwitching(): Boolean =
        audioManagerDataSource.mode.let { it == AudioManager.MODE_IN_CALL || it == AudioManager.MODE_IN_COMMUNICATION }

    /**
     * Dual audio is offered only when the cast controller is not scanning, the Bluetooth
     * controller is scanning and exactly two music-share outputs are listed;
     * isDualAudioRestricted() can still turn it off.
     */
    fun updateDualAudioState(audioOutputs: List<AudioOutput>) {
        val isDualAudioAvailable = if (bluetoothCastDataSource?.isScanning() == true) {
            log.info("HostMusicShareExisted is existed > Disable Dual audio checkbox")
            false
        } else if (bluetoothDataSource.isScanning()) {
            audioOutputs.count { AudioOutput.isMusicShare(it) } == 2
        } else {
            false
        }
        getEnabledObservable().set(!isDualAudioRestricted() && isDualAudioAvailable)
    }

    /**
     * True while getLoadingObservable() is set or the LE assistant reports ready.
     */
    fun isDualAudioRestricted(): Boolean {
        return getLoadingObservable().get() || bluetoothLeAssistantDataSource.isReady()
    }

    /**
     * Counts bonded devices only; for example one bonded device gives false and disables the
     * per-device volume paths.
     */
    override fun isSupported(): Boolean {
        val a2dpConnectedItemsSize = bluetoothDataSource.bondedDevices.size
        log.info("isDualA2dpEnabled() - a2dpConnectedItemsSize : $a2dpConnectedItemsSize")
        return a2dpConnectedItemsSize >= 2
    }

    /**
     * Music-share-type outputs count as connected while the cast controller reports them casting,
     * and never without a controller; others need a valid address that matches a bonded device.
     */
    fun AudioOutput.isConnectedDevice(): Boolean {
        return if (AudioOutput.isMusicShareType(this)) {
            bluetoothCastDataSource?.isDeviceCasting(address) ?: false
        } else {
            bluetoothDataSource.isAddressValid(address) && bluetoothDataSource.bondedDevices.any { it.address == address }
        }
    }

    fun printAudioOutputList() {
        log.info("printAudioOutputList()")
        audioOutputMap.values.forEach {
            log.info("\tAudioOutput : $it")
        }
    }

    @Synchronized
    fun setAudioOutputImpl(audioOutput: AudioOutput) {
        // The event value is the number of listed outputs at the moment of the choice.
        Logging.EventLog(eventId = "Medi200", details = audioOutput.typeName, value = getOutputs().size.toLong()).send()
        log.info("setAudioOutputImpl() - ${audioOutput.displayName}")
        // Music-share-type outputs are marked enabled unless setMusicShareDeviceForced() returns
        // -1; while the Bluetooth controller scans, the output's type and address go to the audio
        // manager and the controller is set disabled; otherwise the address chosen below is used.
        if (AudioOutput.isMusicShareType(audioOutput)) {
            val result = setMusicShareDeviceForced(audioOutput)
            if (result != -1) {
                audioOutput.enabled = true
            }
            log.info("[MusicShare] setMusicShareDeviceForced return : $result / ${AddressFormatter.format(audioOutput.address)}")
        } else if (bluetoothDataSource.isScanning()) {
            val result = audioManagerDataSource.getStringParameter(audioOutput.internalType, audioOutput.address)
            log.info("[DualAudio] setDeviceForced return : $result / ${AddressFormatter.format(audioOutput.address)}")
            bluetoothDataSource.setEnabled(false)
        } else {
            // The local name is used only when the controller is available, the output is dual
            // audio and the name is not null; every other case falls back to the output's address.
            val address = bluetoothDataSource
                .takeIf { it.isAvailable() }
                ?.let { dataSource ->
                    dataSource.takeIf { audioOutput.isDualAudio }
                        ?.let { it.getLocalName() ?: audioOutput.address }
                        ?: audioOutput.address
                }
                ?: audioOutput.address
            val result = audioManagerDataSource.getStringParameter(audioOutput.internalType, address)
            log.info("[NonDualAudio] setDeviceForced return : $result / ${AddressFormatter.format(address)}")
        }
    }

    fun setMusicShareDeviceForced(audioOutput: AudioOutput): Int {
        log.info("setMusicShareDeviceForced : ${audioOutput.displayName}")
        // Returns 1 when the cast controller reports the address bonded or the audio manager call
        // gave something other than -1, else -1; a null controller or a non-music-share output
        // gives -1 at once.
        if (bluetoothCastDataSource != null && AudioOutput.isMusicShareType(audioOutput)) {
            val isDeviceSet = bluetoothCastDataSource.isDeviceBonded(audioOutput.address)
            if (!isDeviceSet) {
                log.error("Fail to setMusicShareDeviceForced : ${audioOutput.address}")
            }
            // A device type of -1 means the output comes from the Bluetooth framework
            val result = audioOutput.internalType.takeIf { it != -1 }?.let {
                // Passes the literal "0" as the second argument, not the output's address.
                audioManagerDataSource.getStringParameter(it, "0").also { forced ->
                    log.info("AudioManager setDeviceForced return : $forced")
                }
            } ?: run {
                log.info("Do not call setDeviceForced. AudioOutput is from BT FW : ${AddressFormatter.format(audioOutput.address)}")
                -1
            }
            return if (isDeviceSet || result != -1) 1 else -1
        }
        log.error("AudioOutput is null or is not MusicShare")
        return -1
    }

    @Synchronized
    fun setDualAudioImpl(selectedAudioOutput: AudioOutput) {
        log.info("setDualAudioImpl() - checkbox clicked, displayName: ${selectedAudioOutput.displayName}")
        // Only music-share outputs backed by a bonded device take part; any count other than two
        // stops the action.
        val a2dpAudioOutputs = audioOutputMap.values.filter { audioOutput ->
            AudioOutput.isMusicShare(audioOutput) &&
                    bluetoothDataSource.bondedDevices.any { it.address == audioOutput.address }
        }
        a2dpAudioOutputs.forEachIndexed { index, audioOutput ->
            log.info("setDualAudioImpl() a2dpAudioOutputs[$index] : $audioOutput")
        }
        if (a2dpAudioOutputs.size != 2) {
            log.error("Can NOT set DualAudio with ${selectedAudioOutput.displayName}")
            return
        }
        val isDualAudioEnabled = bluetoothDataSource.isAvailable()
        // Picks the entry at the other index: a selected output at index 1 gives entry 0, and
        // index 0 or an output missing from the list (index -1) gives entry 1.
        val otherAudioOutput = a2dpAudioOutputs.takeIf { it.size == 2 }
            ?.get(if (a2dpAudioOutputs.indexOf(selectedAudioOutput) == 1) 0 else 1)

        // isDualAudioEnabled fills the last parameter, so this branch runs only when the
        // controller is not available, the selected output is off and the other one is on.
        if (canEnableDualAudio(a2dpAudioOutputs, selectedAudioOutput, otherAudioOutput, isDualAudioEnabled)) {
            bluetoothDataSource.setEnabled(true)
            Logging.EventLog(eventId = "Medi207").send()
            return
        }
        // With the controller available and the selected music-share output already on, routing is
        // forced to the other output and the controller is set disabled.
        if (canSetDualA2dp(a2dpAudioOutputs, selectedAudioOutput, isDualAudioEnabled)) {
            otherAudioOutput?.let {
                audioManagerDataSource.getStringParameter(it.internalType, it.address)
            }
            bluetoothDataSource.setEnabled(false)
            return
        }
        log.debug("setDualAudioA2dp() -> setAudioOutputImpl() : ${selectedAudioOutput.displayName}")
        // Otherwise the selected output is routed alone; the nested synchronized call works
        // because the monitor is reentrant.
        setAudioOutputImpl(selectedAudioOutput)
    }

    override fun setPriority(itemInfo: ItemInfo, fineVolume: Int) {
        log.info("[UserAction] setAudioOutputVolume() - id: ${AddressFormatter.format(itemInfo.id)}, fineVolume: $fineVolume")

        audioOutputMap[itemInfo]?.apply {
            // Values outside 0..150 are dropped; for example 160 sends nothing, while 150 is
            // queued.
            val volumeIfNotFixed = if (fineVolume in 0..150) this else null
            volumeIfNotFixed?.let {
                volumeSubject.onNext(Pair(it, fineVolume))
            }
        }
    }

    override fun setEnabled(itemInfo: ItemInfo, isChecked: Boolean) {
        log.info("[UserAction] setVolumeTracking() : $isChecked / $itemInfo")
        // Unknown items are ignored.
        val audioOutput = audioOutputMap[itemInfo] ?: return

        // Checking fixes the volume at once; unchecking unfixes it only after a remote or delayed
        // volume read.
        if (isChecked) {
            Logging.EventLog("Medi00", "MediVbar", audioOutput.typeName, isBackground = true).send()
            audioOutput.fixedVolume = true
        } else {
            val isMusicShareType = AudioOutput.isMusicShareType(audioOutput)
            if (isMusicShareType) {
                // A missing controller or a -1 reply becomes -10, which leaves the output fixed; a
                // reply of 12 becomes 120 and unfixes it.
                val remoteVolume: Int = (
                        if (bluetoothCastDataSource == null) -1
                        else bluetoothCastDataSource.getDeviceVolume(audioOutput.address)
                        ) * 10
                log.info("setMusicShareVolume : ${AddressFormatter.format(audioOutput.address)} / Volume : $remoteVolume")

                // apply if remote volume is available
                if (remoteVolume in 0..150) {
                    audioOutput.fixedVolume = false
                    audioOutput.applyVolume(remoteVolume)
                }
            } else {
                // Clearing drops an earlier pending timer, so rapid unchecks run the update once,
                // 500 ms after the last.
                volumeTrackingDisposables.clear()
                Single.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.computation())
                    .subscribe({
                        audioOutput.fixedVolume = false
                        updateAudioOutputVolumes()
                    }, {
                        log.error("setVolumeTracking() - e = ${it.message}")
                    })
                    .also { volumeTrackingDisposables.add(it) }
            }
        }
    }

    /**
     * AudioOutputItem
     * Based on the itemInfo
     */
    override fun getOutput(itemInfo: ItemInfo): AudioOutput? = audioOutputMap[itemInfo]

    /**
     * Item infos of the listed audio outputs, in list order
     */
    override fun getOutputs(): MutableList<ItemInfo> = audioOutputList

    /**
     * [Observable]
     * Whether the dual audio checkbox can be used
     */
    override fun getEnabledObservable(): ObservableBoolean = dualAudioChecked

    /**
     * Read by isDualAudioRestricted(); while true, dual audio stays unavailable.
     */
    override fun getLoadingObservable(): ObservableBoolean = audioSharingEnabled

    /**
     * [Subject] Hidden
     * Emits after every update of the output list
     */
    override val events: Observable<Unit> get() = notifySubject.hide()

    /**
     * An output that is already enabled is ignored; a newer selection disposes one still queued.
     */
    override fun selectDevice(itemInfo: ItemInfo) {
        val audioOutput = audioOutputMap[itemInfo] ?: return
        if (audioOutput.enabled) return
        audioOutputDisposables.clear()
        Single.just(audioOutput)
            .observeOn(scheduler)
            .subscribe({ setAudioOutputImpl(it) }, { log.error("setAudioOutput() - e = $it") })
            .also { audioOutputDisposables.add(it) }
    }

    /**
     * The rebuild is queued from inside the job on the same single thread, so it runs only after
     * setDualAudioImpl() has finished.
     */
    override fun connectDevice(itemInfo: ItemInfo) {
        log.info("[UserAction] setDualAudio() : $itemInfo")
        val audioOutput = audioOutputMap[itemInfo] ?: return
        dualAudioDisposables.clear()
        Single.just(audioOutput)
            .observeOn(scheduler)
            .subscribe({
                setDualAudioImpl(it)
                refreshAudioOutputs()
            }, {
                log.error("setDualAudio() - e = $it")
            })
            .also { dualAudioDisposables.add(it) }
    }

    /**
     * Listeners and callbacks are detached first; disposables is disposed rather than cleared, so
     * anything later added to it is disposed at once.
     */
    override fun close() {
        log.debug("close")

        bluetoothCastDataSource?.removeListener(bluetoothCastListener)

        audioManagerDataSource.unregisterDeviceCallback(audioDeviceCallback)
        audioBroadcastReceiver.unregister(context)
        volumeTrackingDisposables.clear()
        disposables.dispose()
        audioOutputDisposables.clear()
        dualAudioDisposables.clear()
        updateDisposables.clear()
        scheduler.shutdown()
        executor.shutdown()
    }

    companion object {
        /**
         * Created on first use and shared by every instance.
         */
        private val log by lazy { WelnezaLogger("AudioOutputModel") }

        /**
         * setDualAudioImpl() passes whether the Bluetooth controller is available as isA2dpIdle.
         */
        fun canSetDualA2dp(
            audioOutputList: List<AudioOutput>,
            selectedAudioOutput: AudioOutput,
            isA2dpIdle: Boolean
        ): Boolean {
            return audioOutputList.size == 2
                    && isA2dpIdle
                    && selectedAudioOutput.enabled
                    && AudioOutput.isMusicShare(selectedAudioOutput)
        }

        /**
         * setDualAudioImpl() passes the other of the two outputs as idleAudioOutput; the check
         * needs the selected one off and that other one on.
         */
        fun canEnableDualAudio(
            audioOutputList: List<AudioOutput>,
            selectedAudioOutput: AudioOutput,
            idleAudioOutput: AudioOutput?,
            isSwitching: Boolean
        ): Boolean {
            return audioOutputList.size == 2
                    && audioOutputList.contains(selectedAudioOutput)
                    && !isSwitching
                    && !selectedAudioOutput.enabled
                    && idleAudioOutput != null
                    && idleAudioOutput.enabled
        }
    }
}
