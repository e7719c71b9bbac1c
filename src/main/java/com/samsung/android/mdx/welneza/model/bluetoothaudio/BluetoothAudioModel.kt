/*
 * Keeps a list of Bluetooth audio outputs in sync with the system: lead devices of LE audio groups
 * plus connected hearing aids. It also offers volume, selection and active-state operations on
 * them. Broadcasts, audio device callbacks and the profile and LE assistant streams all call
 * refreshItems, which runs updateItems on a single-thread scheduler, so rebuilds run one after
 * another. Each rebuild builds fresh AudioOutput objects, marks which are active, merges them into
 * audioOutputMap and audioOutputs keyed by ItemInfo, reapplies the music volume, and emits on
 * events. Volume requests from callers pass through a throttled subject and are applied on the io
 * scheduler.
 */
package com.samsung.android.mdx.welneza.model.bluetoothaudio

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.audiopath.outputlist.BluetoothAudioOutput
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothAudioController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothUtil
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import app.mediaui.ItemInfo
import app.mediaui.ResourceImageData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import util.AddressFormatter

/**
 * Construction registers receivers and callbacks and queues a first refresh, so each instance must
 * be closed to release them. Properties and init blocks run in declaration order, so anything a
 * callback touches has to be declared above the init block that registers it.
 */
class BluetoothAudioModel(
    private val context: Context,
    private val bluetoothA2dpDataSource: A2dpController,
    private val bluetoothProfileDataSource: BluetoothAudioController,
    private val systemDataSource: SystemModel,
    private val bluetoothDataSource: BluetoothController,
    private val bluetoothLeAssistantDataSource: LeAssistantModel,
) : BluetoothAudioDataSource {

    private val audioManager = systemDataSource.getAudioManagerModel()

    /**
     * Holds the live AudioOutput for each listed item. Items that survive a refresh keep their
     * instance, which is passed to AudioOutput.copyFrom with the fresh one rather than being
     * replaced.
     */
    private val audioOutputMap =
        ConcurrentHashMap<ItemInfo, AudioOutput>() // 현재 사용되고 있는 AudioOutput
    /**
     * Filled only by getLeadBleDevices from paired devices and cleared only in close, so it can
     * hold devices that are no longer listed.
     */
    private val deviceMap =
        ConcurrentHashMap<String, BluetoothDevice>() // 현재 사용되고 있는 장치 address-BluetoothDevice Map
    private val disposables = CompositeDisposable()

    private val notifySubject: Subject<Unit> by lazy { PublishSubject.create<Unit>() }
    /**
     * Single thread behind scheduler; refreshItems uses it so rebuilds run one after another in
     * submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val scheduler = Schedulers.from(executor)

    /**
     * Ordered ItemInfo keys shown to callers; getOutputs returns this list itself, so callers see
     * it change as refreshes run.
     */
    private val audioOutputs = CopyOnWriteArrayList<ItemInfo>()

    override fun getOutputs() = audioOutputs

    /**
     * hide() keeps callers from casting back to the subject and emitting on it.
     */
    override val events: Observable<Unit>
        get() = notifySubject.hide()

    private val receiverListener = object : BluetoothAudioBroadcastReceiver.VolumeChangedCallback {

        override fun onVolumeChanged(volume: Int) {
            // Volume changes reported by audioReceiver only re-sync the volume of enabled outputs;
            // they do not rebuild the list.
            updateBleVolume()
        }
    }

    private val deviceCallback = object : AudioDeviceCallback() {

        // Triggers a rebuild only when at least one added or removed device is a BLE headset or
        // hearing aid; changes to any other device type are ignored.
        private fun checkDevices(infos: Array<out AudioDeviceInfo>) {
            if (infos.any {
                    when (it.type) {
                        AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_HEARING_AID -> true
                        else -> false
                    }
                }
            ) {
                refreshItems()
            }
        }

        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            checkDevices(addedDevices)
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            checkDevices(removedDevices)
        }
    }

    private val audioReceiver = BluetoothAudioBroadcastReceiver(receiverListener)

    private val broadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "android.media.STREAM_DEVICES_CHANGED_ACTION" -> {
                    // -1 is the fallback when the extra is absent, so such intents never match
                    // STREAM_MUSIC and are dropped.
                    val streamType = intent.getIntExtra(
                        "android.media.EXTRA_VOLUME_STREAM_TYPE",
                        -1
                    )
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        log.info("SEM_STREAM_DEVICES_CHANGED_ACTION() w/ $streamType")
                        refreshItems()
                    }
                }

                "android.bluetooth.hearingaid.profile.action.CONNECTION_STATE_CHANGED" -> {
                    val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    val preState =
                        intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1)
                    // Intermediate states and a missing extra (-1) return early; only reaching
                    // connected or disconnected triggers a rebuild.
                    if (state != BluetoothProfile.STATE_CONNECTED &&
                        state != BluetoothProfile.STATE_DISCONNECTED
                    ) {
                        return
                    }
                    log.info("ACTION_CONNECTION_STATE_CHANGED. prevState:$preState > state: $state")
                    refreshItems()
                }

                "android.samsung.media.action.AUDIO_MODE" -> {
                    log.info("SEM_ACTION_AUDIO_MODE_CHANGED. isAudioModeInCall ${audioManager.isBluetoothA2dpOn}")
                    // Waits 500 ms on the io scheduler before queuing the refresh; errors from
                    // this chain go to logUpdateListError.
                    Completable.complete()
                        .subscribeOn(Schedulers.io())
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .subscribe({ refreshItems() }, { e -> logUpdateListError(e) }, disposables)
                }

                "android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED" -> {
                    val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    val preState =
                        intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1)
                    // Same filter as for the hearing aid action: only connected or disconnected
                    // states cause a refresh.
                    if (state != BluetoothProfile.STATE_CONNECTED &&
                        state != BluetoothProfile.STATE_DISCONNECTED
                    ) {
                        return
                    }
                    log.info("ACTION_LE_AUDIO_CONNECTION_STATE_CHANGED. prevState:$preState > state: $state")
                    refreshItems()
                }
            }
        }
    }

    /**
     * Carries the requested output and volume from setVolume to applyVolume.
     */
    private val volumeSubject = PublishSubject.create<Pair<AudioOutput, Int>>()

    init {
        // throttleLast emits only the newest value in each 100 ms window. For example, setVolume
        // calls with 3, 5 and 7 inside one window apply only 7.
        disposables.add(
            volumeSubject
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(
                    ::applyVolume
                ) { e -> logVolumeUpdateError(e) })
    }

    private val volumeDisposables = CompositeDisposable()

    init {
        // Registers the four actions handled in broadcastReceiver; a new case added there never
        // fires unless its action is also added here.
        systemDataSource.registerReceiver(
            broadcastReceiver,
            IntentFilter().apply {
                addAction("android.media.STREAM_DEVICES_CHANGED_ACTION")
                addAction("android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED")
                addAction("android.bluetooth.hearingaid.profile.action.CONNECTION_STATE_CHANGED")
                addAction("android.samsung.media.action.AUDIO_MODE")
            }
        )

        audioReceiver.register(context)

        // refresh on LE Audio or hearing aid profile changes
        disposables.add(
            bluetoothProfileDataSource.deviceInfo
                .filter { isConnectedState(it) }
                .subscribe {
                    // Reached only for emissions equal to the LE audio or hearing aid profile
                    // constants, per isConnectedState; the value itself is ignored.
                    onProfileStateChanged(it)
                }
        )

        audioManager.registerDeviceCallback(deviceCallback)

        disposables.add(
            bluetoothLeAssistantDataSource.state.subscribe {
                onLeAssistantChanged(it)
            }
        )

        // The first rebuild is queued on the single-thread scheduler, so the output list stays
        // empty until it completes.
        refreshItems()
    }

    /**
     * Returns true only when both the given address and the first enabled output's address are in
     * deviceMap and getRssi yields the same value for both devices. An unknown address, no enabled
     * output, or an enabled output missing from deviceMap all give false.
     */
    override fun isAddressSupported(address: String): Boolean {
        deviceMap[address]?.also {
            val aliasRssi = bluetoothDataSource.getRssi(it)
            audioOutputMap.values.firstOrNull { it.enabled }?.address?.let { address ->
                deviceMap[address]
            }?.also {
                return (aliasRssi == bluetoothDataSource.getRssi(it))
            }
        }
        return false
    }

    /**
     * Unknown ids and volumes rejected by isValidVolume are dropped silently after the log line.
     */
    override fun setVolume(id: ItemInfo, volume: Int) {
        log.info("[UserAction] setBluetoothOutputVolume() - id: ${AddressFormatter.format(id.id)}, fineVolume: $volume")
        audioOutputMap[id]?.takeIf {
            it.isValidVolume(volume)
        }?.also {
            volumeSubject.onNext(Pair(it, volume))
        }
    }

    override fun getOutput(id: ItemInfo): AudioOutput? {
        return audioOutputMap[id]
    }

    /**
     * Each call queues one updateItems run on the single-thread scheduler and logs failures
     * instead of propagating them.
     */
    fun refreshItems() {
        Completable.complete().subscribeOn(scheduler).subscribe(
            { updateItemsAsync(this) },
            { e -> logUpdateListError(e) },
            disposables
        )
    }

    override fun setEnabled(id: ItemInfo, enable: Boolean) {
        log.info("[UserAction] setVolumeTracking() : $enable / $id")
        val output = audioOutputMap[id] ?: return
        output.fixedVolume = enable
        if (enable)
            Logging.EventLog(
                    "Medi00",
                    "MediVbar",
                    output.typeName,
                    null,
                    true
                ).send()
        else {
            // Clearing first cancels a pending timer, so several disables within 500 ms lead to a
            // single updateBleVolume once the last timer fires.
            volumeDisposables.clear()
            volumeDisposables.add(
                Single.timer(500L, TimeUnit.MILLISECONDS).observeOn(
                    Schedulers.io()
                )
                    .subscribe(
                        ::onVolumeTimerTick
                    ) { e -> logVolumeTrackingError(e) })
        }
    }

    /**
     * Unregisters every callback and receiver before clearing the state, then stops the scheduler
     * and its executor.
     */
    override fun close() {
        super.close()
        audioManager.unregisterDeviceCallback(deviceCallback)
        systemDataSource.unregisterReceiver(broadcastReceiver)
        audioReceiver.unregister(context)
        disposables.dispose()
        getOutputs().clear()
        audioOutputMap.clear()
        deviceMap.clear()
        scheduler.shutdown()
        executor.shutdown()
    }

    /**
     * Synchronized because it rewrites audioOutputMap and audioOutputs as one step. Example:
     * listed [A, B] and fresh keys {B, C} give added {C}, removed {A} and unchanged [B]. A leaves
     * the map, B keeps its instance and is passed to copyFrom with the fresh one, C is inserted,
     * and the list becomes [B, C].
     */
    @Synchronized
    private fun updateOutputMap(profileDataList: List<AudioOutput>) {
        // The key pairs deviceKey with the constant 28; if two fresh outputs share a deviceKey,
        // associateBy keeps the last one.
        val newOutputMap = profileDataList.associateBy { ItemInfo(it.deviceKey, 28) }
        val addedItems = newOutputMap.keys - getOutputs()
        val removedItems = getOutputs() - newOutputMap.keys

        // 1. Keep unchanged items as-is
        val unchangedItems = getOutputs() - addedItems - removedItems
        // Removing here, before the list is rewritten, keeps the map free of entries that are
        // missing from audioOutputs.
        removedItems.forEach { audioOutputMap.remove(it) }

        // 2. Update existing items from newOutputMap
        unchangedItems.forEach { itemInfo ->
            val existing = audioOutputMap[itemInfo] ?: return@forEach
            val updated = newOutputMap[itemInfo] ?: return@forEach
            AudioOutput.copyFrom(existing, updated)
        }

        // 3. Add new items
        addedItems.forEach { itemInfo ->
            val newOutput = newOutputMap[itemInfo] ?: return@forEach
            // When the key is new, computeIfAbsent inserts the fresh instance, so copyFrom then
            // receives the same object twice; an instance already present is kept and passed to
            // copyFrom instead.
            audioOutputMap.computeIfAbsent(itemInfo) {
                newOutput
            }.also { output ->
                AudioOutput.copyFrom(output, newOutput)
            }
        }

        // Update the outputs
        getOutputs().apply {
            clear()
            // Added keys are never in the old list, so existing order is kept and new keys are
            // appended after it.
            addAll((unchangedItems + addedItems).distinct())
        }
    }

    // Retrieves the lead device of each group found in the profile's device list.
    // * @return a list of active lead devices.
    private fun getActiveLeadDevices(): List<BluetoothDevice> {
        // Groups all profile devices by the value getRssi returns for each, then asks getDeviceAt
        // for the device of each group value. Groups where it returns null are skipped, so the
        // result has at most one device per distinct value.
        val audios = bluetoothProfileDataSource.getAllDevices()
        audios.forEach {
            log.info("getActiveLeadDevices() - ${it.name}, ${AddressFormatter.format(it.address)}")
        }
        val rssi2DevicesMap: Map<Int, List<BluetoothDevice>> =
            audios.groupBy { bluetoothDataSource.getRssi(it) }
        return rssi2DevicesMap.mapNotNull { (groupId, devices) ->
            bluetoothDataSource.getDeviceAt(groupId)?.also {
                log.info(
                    "getActiveLeadDevices  groupId($groupId) LeadDevice: ${it.alias} [${
                        AddressFormatter.format(it.address)
                    }]"
                )
                // look up the lead device in the collected list (the result is not used)
                devices.firstOrNull { dl -> dl.address == it.address }
            }
        }
    }

    /**
     * Forwards the output's internalType and address to audioManager.getStringParameter; an
     * unknown id only logs an error.
     */
    override fun selectDevice(id: ItemInfo) {
        audioOutputMap[id]?.also {
            log.info("setAudioOutput() - $it")
            audioManager.getStringParameter(it.internalType, it.address)
        } ?: log.error("setAudioOutput() - unable to find : $id")
    }

    private fun getClassicDevices(): List<AudioOutput> {
        // Hearing aid profile devices count only while the audio manager lists a device with the
        // same address.
        return bluetoothProfileDataSource.getDevicesByProfile(BluetoothProfile.HEARING_AID)
            .filter { isAudioDeviceConnected(it) }
            .map {
                BluetoothAudioOutput.createHearingAidAudioOutput(it, bluetoothDataSource)
            }
    }

    /**
     * Uses the buds model of a device recorded in deviceMap. Falls back to the given deviceType
     * when the address is unknown or getBudsModel returns null.
     */
    override fun createDevice(address: String, deviceType: String, isSupportSize: Boolean) =
        bluetoothA2dpDataSource.findDevice(
            deviceMap[address]?.let {
                BluetoothUtil.getBudsModel(it)
            } ?: deviceType,
            isSupportSize
        )

    /**
     * Records each paired device in deviceMap first so later lookups by address work. Grouping and
     * lead selection follow the same steps as getActiveLeadDevices, and each lead is wrapped by
     * createBleHeadsetAudioOutput.
     */
    private fun getLeadBleDevices(): List<AudioOutput> {
        val audios = bluetoothDataSource.pairedDevices
        audios.forEach {
            log.info("getLeadBleDevices() - leAudioConnectedDevices - ${it.name}, ${AddressFormatter.format(it.address)}")
            deviceMap[it.address] = it
        }
        val rssi2DevicesMap: Map<Int, List<BluetoothDevice>> =
            audios.groupBy { bluetoothDataSource.getRssi(it) }
        return rssi2DevicesMap.mapNotNull { (groupId, devices) ->
            bluetoothDataSource.getDeviceAt(groupId)?.also {
                log.info(
                    "groupId($groupId) LeadDevice: ${it.alias} [${
                        AddressFormatter.format(it.address)
                    }]"
                )
                // look up the lead device in the collected list (the result is not used)
                devices.firstOrNull { dl -> dl.address == it.address }
            }
        }.map { device ->
            BluetoothAudioOutput.createBleHeadsetAudioOutput(device, bluetoothA2dpDataSource)
        }
    }

    /**
     * When this is true, updateItems empties the whole list instead of rebuilding it.
     */
    private fun isAudioInUse() =
        audioManager.isBluetoothA2dpOn || audioManager.isSoundAssistantEnabled

    // Checks whether the current audio output type matches the provided [outputDeviceType].
    // * @param outputDeviceType the audio output device type to compare against the current audio type.
    // * @return `true` if the current audio output type matches the provided [outputDeviceType], otherwise `false`.
    private fun isCurrentAudioType(outputDeviceType: AudioOutput): Boolean {
        // Compares the value returned by audioManager.getMinVolume() with the output's
        // deviceInfoType.
        return audioManager.getMinVolume() == outputDeviceType.deviceInfoType
    }

    private fun isActive(output: AudioOutput): Boolean {
        // With the LE assistant not ready and the speakerphone off, activity is decided by the
        // type comparison; otherwise the output must be one of the lead devices from
        // getActiveLeadDevices.
        return if (!bluetoothLeAssistantDataSource.isReady && !audioManager.isSpeakerphoneOn) {
            isCurrentAudioType(output)
        } else {
            isInActiveLeadGroup(output)
        }
    }

    /**
     * Calls getActiveLeadDevices for each output checked, so the profile device list is queried
     * again per output.
     */
    private fun isInActiveLeadGroup(output: AudioOutput): Boolean =
        getActiveLeadDevices().any { it.address == output.address }

    private fun isAudioDeviceConnected(device: BluetoothDevice): Boolean {
        return audioManager.audioDevices.any { it.address == device.address }
    }

    /**
     * False for unknown ids as well as for outputs not marked enabled in the last rebuild.
     */
    override fun isConnected(id: ItemInfo): Boolean {
        return (audioOutputMap[id]?.enabled == true)
    }

    private fun isStreamDeviceActive(output: AudioOutput): Boolean {
        return audioManager.audioDevices.any { it.address == output.address }
    }

    /**
     * Sets enabled, output and position on the fresh outputs before updateOutputMap merges them.
     */
    private fun updateActiveOutputs(deviceOutputList: List<AudioOutput>) {
        val currentAudioDeviceType = audioManager.getMinVolume()
        val activeStreamDeviceAddress = bluetoothDataSource.getLocalName()
        log.info("updateActiveAudioOutput() - currentAudioDeviceType: $currentAudioDeviceType, activeStreamDeviceAddress: $activeStreamDeviceAddress")
        deviceOutputList.forEach { output ->
            output.enabled = isStreamDeviceActive(output) && isActive(output)
            log.info("updateActiveAudioOutput() - address: ${output.address}, setting active as: ${output.enabled}")
            // The ACTIVE_GROUP image is set only for enabled outputs while the speakerphone is on
            // or the LE assistant is ready; in every other case output is reset to null.
            output.output = output.takeIf { it.enabled }?.let {
                (audioManager.isSpeakerphoneOn || bluetoothLeAssistantDataSource.isReady).let {
                    if (it) ResourceImageData(ActionKind.ACTIVE_GROUP) else null
                }
            }
            // For an address not in deviceMap, the lookup passes null to getBatteryLevel.
            output.position =
                bluetoothDataSource.getBatteryLevel(
                    deviceMap[output.address]
                )
        }
    }

    // Applies the current music stream volume to every active output.
    private fun updateBleVolume() {
        // Reads STREAM_MUSIC once per enabled output. A value rejected by isValidVolume leaves the
        // output's volume unchanged but is still logged.
        audioOutputMap.values.filter { it.enabled }.forEach { output ->
            audioManager.getVolume(AudioManager.STREAM_MUSIC).also { fineVol ->
                if (output.isValidVolume(fineVol))
                    output.applyVolume(fineVol)
                val fineVolID = AddressFormatter.format(output.address)
                log.info("update BLE Volume ID : $fineVolID, VOLUME : ${output.volume} / fineVolume : $fineVol")
            }
        }
    }

    private fun updateItems() {
        log.info("updateItems()")
        // While A2DP or the sound assistant is on, the map and list are emptied and listeners are
        // notified, so no outputs are shown.
        if (isAudioInUse()) {
            audioOutputMap.clear()
            audioOutputs.clear()
            notifySubject.onNext(Unit)
            return
        }
        // LE lead outputs come first and hearing aids after, which sets the order in which new
        // keys are appended.
        val profileDataList = (getLeadBleDevices() + getClassicDevices())
        // Order matters: active flags are set on the fresh outputs, those are merged into the map,
        // and only then does updateBleVolume read enabled outputs from the map.
        updateActiveOutputs(profileDataList)
        updateOutputMap(profileDataList)
        updateBleVolume()
        // Emits after every rebuild, even when nothing changed.
        notifySubject.onNext(Unit)
    }

    private fun onProfileStateChanged(
        state: Int
    ) {
        refreshItems()
    }

    private fun onLeAssistantChanged(
        state: Any
    ) {
        refreshItems()
    }

    private fun onVolumeTimerTick(tick: Long) {
        updateBleVolume()
    }

    companion object {

        private val log by lazy { WelnezaLogger("BluetoothAudioModel") }

        /**
         * Matches the emitted value against the LE_AUDIO and HEARING_AID profile constants; null
         * and any other value give false.
         */
        private fun isConnectedState(state: Int?): Boolean {
            return (state == BluetoothProfile.LE_AUDIO || state == BluetoothProfile.HEARING_AID)
        }

        /**
         * Lets refreshItems reach updateItems through a function that takes the model as an
         * argument.
         */
        private fun updateItemsAsync(modal: BluetoothAudioModel) {
            modal.updateItems()
        }

        private fun logUpdateListError(e: Throwable) {
            log.error("actionUpdateList() - $e")
        }

        private fun logVolumeTrackingError(e: Throwable) {
            log.error("setVolumeTracking() - e = ${e.message}")
        }

        private fun logVolumeUpdateError(e: Throwable) {
            log.error("volume update error - $e")
        }
    }

    /**
     * Only the volume from the pair is used; it is passed with STREAM_MUSIC and 0 to
     * audioManager.adjustVolume on the io scheduler.
     */
    private fun applyVolume(volumePair: Pair<AudioOutput, Int>) {
        val volume = volumePair.second
        audioManager.adjustVolume(
            AudioManager.STREAM_MUSIC,
            volume,
            0,
        )
    }
}
