/*
 * Builds and caches, per media package id, the list of audio output items a media UI shows,
 * drawing on up to ten injected sources: audio path, Bluetooth, buds, casting, mirroring and
 * disconnected A2DP devices. Each setter stores a source and, when it is a MediaEventSource,
 * subscribes to its events on the io scheduler. An event goes through notifyChanged to getItems,
 * which picks cast, BLE or device-cast items for the package, falls back to updateAudioOutputs
 * (collectPlayers plus cast items, sorted by outputTypeOrder) and appends disconnected A2DP
 * devices. Each result is set into one ObservableField per package, kept in items and reused
 * across refreshes. getItems and updateAudioOutputs are synchronized because they run on both the
 * io scheduler and the main thread, where the throttled notifySubject refreshes the no-session
 * entry.
 */
package com.samsung.android.mdx.welneza.viewmodel

import androidx.databinding.ObservableField
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathModel
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathState
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioDataSource
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.disconnecteda2dp.A2dpDisconnectController
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastController
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastDeviceSource
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastStateHolder
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaSessionController
import com.samsung.android.mdx.welneza.model.mediacontroller.SessionControllerManager
import com.samsung.android.mdx.welneza.model.mirroring.MirroringController
import com.samsung.android.mdx.welneza.model.showmybuds.ShowMyBudsModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import datasource.MediaEventSource
import app.mediaui.ItemInfo
import app.mediaui.TextSource

class AudioOutputLayoutViewModel : BaseViewModel() {
    /**
     * Cache of output lists keyed by package id or the no-session id. The concurrent map lets
     * io-thread event handlers, the main-thread throttled refresh and the session pruner use it
     * together. An entry's ObservableField is created once and then set again on each refresh, so
     * bindings keep receiving updates.
     */
    private val items = ConcurrentHashMap<String, ObservableField<List<ItemInfo>>>()
    /**
     * Sort rank for updateAudioOutputs, where lower sorts first. MUSIC_SHARE and MIRRORING share
     * rank 3. Any type missing here, or one that cannot be resolved, gets 4, which places it
     * between those two and LINE.
     */
    private val outputTypeOrder = mapOf(
        AudioOutput.Type.BROADCAST to 0,
        AudioOutput.Type.MY_DEVICE to 1,
        AudioOutput.Type.BT to 2,
        AudioOutput.Type.MUSIC_SHARE to 3,
        AudioOutput.Type.MIRRORING to 3,
        AudioOutput.Type.LINE to 5,
        AudioOutput.Type.CHROME_CAST to 6
    )

    /**
     * Each source stays null until its setter runs. Every use is null-safe, so a missing source
     * simply contributes no items.
     */
    private var audioOutputDataSource: AudioPathModel? = null
    private var bluetoothDataSource: BluetoothController? = null
    private var audioOutputDeviceDataSource: AudioPathState? = null
    private var budsDataSource: ShowMyBudsModel? = null
    private var mediaCastDataSource: MediaCastController? = null
    private var bluetoothLeDataSource: LeAssistantModel? = null
    private var bluetoothAudioDataSource: BluetoothAudioDataSource? = null
    /**
     * Same type as mediaCastDataSource, but only queried through MediaCastDeviceSource checks
     * (device casting, cast support, castable). mediaCastDataSource is queried through
     * MediaCastStateHolder instead.
     */
    private var remoteDataSource: MediaCastController? = null
    private var mirroringDataSource: MirroringController? = null
    private var disconnectedA2dpDataSource: A2dpDisconnectController? = null

    /**
     * Created on first use. It holds the throttle subscription, every data-source event
     * subscription and the session observer, and is disposed in onCleared.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Refresh pulse for the no-session entry, subscribed only when the subject is first touched.
     * throttleLast folds a burst into the last pulse of each 100 ms window, so five setters called
     * at once give one refresh, which runs on the main thread.
     */
    private val notifySubject: PublishSubject<Unit> by lazy {
        PublishSubject.create<Unit>().also {
            compositeDisposable.add(
                it.throttleLast(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        log.info("publish subscribe()")
                        // createItemInfo yields type 3 here because isSessionAlive rejects the
                        // no-session id, so getItems takes its non-cast branch.
                        getItems(createItemInfo("no_session_media_id"))
                    }
            )
        }
    }

    /**
     * Prunes cached entries: any key not among the active sessions' package names is dropped. For
     * example, keys {a, b} with sessions [b, c] remove only a. New sessions add nothing; entries
     * appear when getItems runs for them.
     */
    private val sessionControllerChangeConsumer: Consumer<List<MediaSessionController>> =
        Consumer { newList ->
            val packages = items.keys
            val currentPackages = newList.map { it.packageName }.toSet()

            (packages - currentPackages)
                .forEach { removedPackage ->
                    items.remove(removedPackage)
                    log.info("sessionControllerChangeConsumer removed $removedPackage")
                }
        }

    /**
     * Only MediaEventSource instances are bound; other sources and null are ignored. The pulse is
     * sent before subscribing, so the no-session list refreshes even if the source never emits.
     * Events are handled on the io scheduler through notifyChanged.
     */
    private fun bindObservableDataSource(dataSource: Any?) {
        if (dataSource is MediaEventSource) {
            notifySubject.onNext(Unit)
            dataSource.events
                .observeOn(Schedulers.io())
                .subscribe { event: Any? -> this.notifyChanged(event) }
                .let { compositeDisposable.add(it) }
        }
    }

    /**
     * Uses mediaCastDataSource routes while audio casting is on. Otherwise it uses remote routes
     * when the remote source supports casting for the package, and mediaCastDataSource routes as
     * the last resort.
     */
    private fun getMediaCastOutputs(packageName: String) =
        if (isCastingAudio) getCastItems(packageName)
        else if (isMediaCastEnable(packageName)) getRemoteItems(packageName)
        else getCastItems(packageName)

    /**
     * True only when the remote source is a MediaCastDeviceSource that reports the package as
     * device casting.
     */
    private fun isMediaCastSession(packageName: String): Boolean {
        val dataSource = remoteDataSource
        if (dataSource is MediaCastDeviceSource) {
            return dataSource.isDeviceCasting(packageName)
        }
        return false
    }

    /**
     * Alive means a real package that is not device-castable and is either device casting through
     * the remote source or casting through mediaCastDataSource.
     */
    private fun isSessionAlive(packageName: String) =
        packageName != "no_session_media_id" &&
                !isDeviceCastAvailable(packageName) && (isMediaCastSession(packageName) || isAudioMirroringSession(
            packageName
        ))

    /**
     * Reached from getItems on both the io and main threads. While the audio path is switching, it
     * returns an empty list before reading any other source.
     */
    @Synchronized
    fun updateAudioOutputs(packageName: String): List<ItemInfo> {
        if (audioOutputDataSource?.isSwitching == true) {
            log.info("Audio Call mode is enabled. >> Clear Audio output list")
            return listOf()
        }

        val audioOutputList = collectPlayers(packageName).toMutableList()
        log.info("notifyChanged($packageName) audioOutputDataSource size: ${audioOutputList.size}")

        var sessionCastDeviceList = mutableListOf<ItemInfo>()

        val mediaCastItems = getAudioOutputItems(packageName)
        // Cast items are merged only when the mirroring source is absent or reports no mirroring.
        // Otherwise sessionCastDeviceList stays empty and only local outputs are returned.
        if (mirroringDataSource?.isMirroring() != true) {
            // device cast sessions keep the plain audio output list
            if (isDeviceCastAvailable(packageName).not()) {
                // skip cast items whose id contains the id of a non-primary output
                sessionCastDeviceList = mediaCastItems.filter { item ->
                    audioOutputList.filter { !it.isPrimaryType() }
                        .none { item.id.contains(it.id) }
                }.toMutableList()

                // a device route among the cast items replaces the whole output list
                val isVisible =
                    sessionCastDeviceList.any { it.id.endsWith(":DEVICE_ROUTE") }
                // This early return skips both the local outputs and the sort.
                if (isVisible) {
                    return sessionCastDeviceList
                }
            }
        }
        audioOutputList.addAll(sessionCastDeviceList)
        // Each item's rank comes from its cast session type for item types 26 (remote source) and
        // 29 (media cast source), and from its audio path output type otherwise. Example: ranks BT
        // 2, MY_DEVICE 1 and unresolved 4 come out as MY_DEVICE, BT, unresolved. sortWith is
        // stable, so equal ranks keep their collected order.
        if (audioOutputList.size > 1) {
            audioOutputList.sortWith { i1, i2 ->
                val priority1 = when (i1.type) {
                    26 -> remoteDataSource?.getCastSession(i1)?.type

                    29 -> mediaCastDataSource?.getCastSession(i1)?.type

                    else -> audioOutputDataSource?.getOutput(i1)?.type
                }?.let { outputTypeOrder[it] } ?: 4

                val priority2 = when (i2.type) {
                    26 -> remoteDataSource?.getCastSession(i2)?.type

                    29 -> mediaCastDataSource?.getCastSession(i2)?.type

                    else -> audioOutputDataSource?.getOutput(i2)?.type
                }?.let { outputTypeOrder[it] } ?: 4

                priority1.compareTo(priority2)
            }
        }
        return audioOutputList
    }

    /**
     * True only when mediaCastDataSource is a MediaCastStateHolder with media cast enabled.
     */
    private val isCastingAudio: Boolean
        get() {
            val mediaCastDataSource = this.mediaCastDataSource
            return if (mediaCastDataSource is MediaCastStateHolder) mediaCastDataSource.isMediaCastEnabled() else false
        }

    /**
     * Per-package counterpart of isCastingAudio. collectPlayers, getMediaCastItems and getItems
     * treat true as an active mirroring session for that package.
     */
    fun isAudioMirroringSession(packageName: String): Boolean {
        mediaCastDataSource?.let { dataSource ->
            if (dataSource is MediaCastStateHolder) {
                return dataSource.isCasting(packageName)
            }
        }

        return false
    }

    // Collects the output items from the audio path, Bluetooth, mirroring, buds and device data sources,
    // skipping items whose id is already listed. Returns nothing while audio mirroring is connected.
    fun collectPlayers(packageName: String): List<ItemInfo> {
        // With no local outputs, updateAudioOutputs can only return cast items for this package.
        if (isAudioMirroringSession(packageName)) {
            log.info("Audio mirroring is connected by $packageName")
            return emptyList()
        }
        val outputs = mutableListOf<ItemInfo>()
        // The enabled flag decides which source wins on duplicate ids. The source added first
        // keeps its items, and the second adds only ids not yet present.
        if (audioOutputDataSource?.enabledObservable?.get() == true) {
            bluetoothAudioDataSource?.outputs?.let { outputs.addAll(it) }
            audioOutputDataSource?.outputs?.filter { item1 ->
                outputs.none { it.id == item1.id }
            }?.let { outputs.addAll(it) }
        } else {
            audioOutputDataSource?.outputs?.let { outputs.addAll(it) }
            bluetoothAudioDataSource?.outputs?.filter { item1 ->
                outputs.none { it.id == item1.id }
            }?.let { outputs.addAll(it) }
        }

        // drop outputs that are connected as type 28 items
        if (isDisconnectedA2dpActive()) {
            // Each output's id is rebuilt as a type 28 ItemInfo for the check. With no Bluetooth
            // audio source, nothing is removed.
            outputs.removeIf { itemInfo ->
                bluetoothAudioDataSource?.isConnected(ItemInfo(itemInfo.id, 28)) ?: false
            }
        }

        // Mirroring devices with empty ids, or with ids already listed, are skipped.
        mirroringDataSource?.mirrorDevices?.filter { it.id.isNotEmpty() }
            ?.filter { item ->
                outputs.none { it.id == item.id }
            }?.let { outputs.addAll(it) }

        // A buds device is added only if its id is set, the Bluetooth controller exists and
        // reports it unbonded, its id is new, and its subtitle differs from every listed output's
        // Bluetooth subtitle. The filters read outputs as it was before this addAll.
        budsDataSource?.let { dataSource ->
            outputs.addAll(
                dataSource.devices.filter { it.id.isNotEmpty() && (bluetoothDataSource?.isBonded(it.id)?.not() ?: false) }
                    .filter { item1 ->
                        outputs.none { it.id == item1.id }
                    }.filter { battery ->
                        matchesBluetooth(dataSource.toModel(battery)?.subtitle, outputs)
                    }
            )
        }

        // Audio path devices pass the same id and unbonded checks, and that source must also
        // report them switchable.
        audioOutputDeviceDataSource?.let { dataSource ->
            dataSource.devices?.filter { it.id.isNotEmpty() && (bluetoothDataSource?.isBonded(it.id)?.not() ?: false) }
                ?.filter { audioOutputDeviceDataSource?.canSwitch(it) ?: false }
                ?.filter { item1 ->
                    outputs.none { it.id == item1.id }
                }?.let { outputs.addAll(it) }
        }

        return outputs
    }

    /**
     * True when the text is non-null and no listed output carries it as its subtitle in the audio
     * path, Bluetooth audio or buds source.
     */
    private fun matchesAnySource(text: TextSource?, outputs: List<ItemInfo>) =
        text != null && matchesAudioPath(text, outputs) && matchesBluetooth(
            text,
            outputs
        ) && matchesBuds(text, outputs)

    /**
     * True for an empty list, or when no output's audio path subtitle equals the text. A missing
     * source gives null subtitles, which never equal the non-null text passed in from
     * matchesAnySource.
     */
    private fun matchesAudioPath(text: TextSource?, outputs: List<ItemInfo>) =
        outputs.isEmpty() || !outputs.any { text == audioOutputDataSource?.getOutput(it)?.subtitle }

    /**
     * Also called from collectPlayers, where a null text counts as matching any output whose
     * Bluetooth subtitle is also null.
     */
    private fun matchesBluetooth(text: TextSource?, outputs: List<ItemInfo>) =
        outputs.isEmpty() || !outputs.any {
            text == bluetoothAudioDataSource?.getOutput(
                it
            )?.subtitle
        }

    private fun matchesBuds(text: TextSource?, outputs: List<ItemInfo>) =
        outputs.isEmpty() || !outputs.any { text == budsDataSource?.toModel(it)?.subtitle }

    /**
     * Mirroring sessions take routes from mediaCastDataSource, and device-casting sessions take
     * routes from the remote source. Any other package gets nothing.
     */
    fun getMediaCastItems(packageName: String) =
        if (isAudioMirroringSession(packageName)) getCastItems(packageName)
        else if (isMediaCastSession(packageName)) getRemoteItems(packageName) else listOf()

    private fun isMediaCastEnable(packageName: String): Boolean {
        val dataSource = remoteDataSource
        return if (dataSource is MediaCastDeviceSource) {
            dataSource.isCastSupported(packageName)
        } else {
            false
        }
    }

    /**
     * Both route getters return an empty list when their source is absent or returns null.
     */
    private fun getCastItems(packageName: String) = mediaCastDataSource?.getCastRoutes(packageName)
        ?: emptyList()

    private fun getRemoteItems(packageName: String) = remoteDataSource?.getCastRoutes(packageName)
        ?: emptyList()

    /**
     * Empty unless the remote source is a MediaCastDeviceSource with devices for the package.
     */
    private fun getDeviceCastItems(packageName: String): List<ItemInfo> {
        val dataSource = remoteDataSource
        return (if (dataSource is MediaCastDeviceSource) dataSource.getCastDevices(packageName) else null)
            ?: emptyList()
    }

    /**
     * Also consulted by isSessionAlive, updateAudioOutputs and getItems. A castable package is
     * never treated as an alive session.
     */
    fun isDeviceCastAvailable(packageName: String): Boolean {
        val dataSource = remoteDataSource
        return if (dataSource is MediaCastDeviceSource) {
            dataSource.isCastable(packageName)
        } else {
            false
        }
    }

    /**
     * Builds the list for one package and publishes it into that package's cached field. An empty
     * id returns a fresh field that is not cached.
     */
    @Synchronized
    fun getItems(itemInfo: ItemInfo): ObservableField<List<ItemInfo>> {
        log.info("getItems() - $itemInfo")
        if (itemInfo.id.isEmpty()) {
            return ObservableField(emptyList())
        }

        // Type 5, which createItemInfo gives to packages with a live session, reads session cast
        // items. With disconnected A2DP active, items whose id the Bluetooth audio source supports
        // as an address are dropped; with no such source, all are kept.
        var outputs = if (itemInfo.type == 5) {
            if (isDisconnectedA2dpActive()) {
                getAudioOutputItems(itemInfo.id).filter {
                    bluetoothAudioDataSource?.isAddressSupported(it.id)?.not() ?: true
                }
            } else {
                getAudioOutputItems(
                    itemInfo.id
                )
            }
        } else {
            // For other types the first matching case wins. The Bluetooth package under BLE
            // assistance gets connected Bluetooth audio outputs. Otherwise it is device cast
            // items, or cast routes for a mirroring session while no mirroring runs, or null.
            if (isBleAssistanceEnable(itemInfo.id)) {
                bluetoothAudioDataSource?.outputs?.filter {
                    bluetoothAudioDataSource?.isConnected(it) ?: false
                }
            } else if (isDeviceCastAvailable(itemInfo.id)) {
                getDeviceCastItems(itemInfo.id)
            } else if (mirroringDataSource?.isMirroring() != true && isAudioMirroringSession(itemInfo.id)) {
                getCastItems(itemInfo.id)
            } else {
                null
            }
        }

        // A null or empty pick falls back to the full merged list, so a package without cast items
        // still shows local outputs.
        outputs = if (outputs.isNullOrEmpty()) {
            updateAudioOutputs(itemInfo.id)
        } else {
            outputs
        }

        val outputList = outputs.toMutableList()

        // append up to five devices of the disconnected A2DP source that are neither connected nor listed yet
        disconnectedA2dpDataSource?.takeIf { !it.isDisconnectPending() }
            ?.takeIf { !isBleAssistanceEnable(itemInfo.id) }
            ?.let { dataSource ->
                dataSource.disconnectedDevices
                    .asSequence()
                    .filter { deviceId ->
                        dataSource.startDisconnect(deviceId)?.isConnected == false
                    }
                    .filter { device ->
                        outputList.none { it.id.contains(device.id) }
                    }
                    .filter { device ->
                        val deviceName = dataSource.startDisconnect(device)?.deviceName
                        // The sequence is lazy, so each device passes every filter and is appended
                        // before the next one is checked. Later devices are therefore also
                        // compared against devices appended here.
                        matchesAnySource(deviceName, outputList)
                    }
                    .distinctBy { deviceId ->
                        dataSource.startDisconnect(deviceId)?.deviceName
                    }
                    .take(5)
                    .constrainOnce()
                    .forEach { deviceInfo ->
                        outputList.add(deviceInfo)
                    }
            } ?: run {
            // Reached when the source is null, a disconnect is pending, or BLE assistance applies
            // to this package.
            log.error("getItems() - disconnectedA2dpDataSource is null or audioPathChangeUnavailable")
        }

        // computeIfAbsent keeps one field per package, so a UI bound to an earlier returned field
        // sees this set. The set runs on whichever thread called getItems.
        return items.computeIfAbsent(itemInfo.id) {
            ObservableField()
        }.also { obj ->
            obj.set(outputList)
        }
    }

    /**
     * The no-session id never has cast items. Live sessions use getMediaCastItems and all others
     * use getMediaCastOutputs.
     */
    fun getAudioOutputItems(packageName: String): List<ItemInfo> {
        return if (packageName == "no_session_media_id") {
            emptyList()
        } else if (isSessionAlive(packageName)) {
            getMediaCastItems(packageName)
        } else {
            getMediaCastOutputs(packageName)
        }
    }

    /**
     * Requires the audio path flag to be explicitly false and the LE assistant to be ready. A
     * missing source or flag value counts as inactive.
     */
    fun isDisconnectedA2dpActive(): Boolean =
        audioOutputDataSource?.enabledObservable?.get() == false &&
                bluetoothLeDataSource?.isReady() == true

    fun setMediaCastDataSource(dataSource: MediaCastController) {
        this.mediaCastDataSource = dataSource
        bindObservableDataSource(dataSource)
    }

    fun setAudioPathDataSource(audioOutputDataSource: AudioPathModel) {
        this.audioOutputDataSource = audioOutputDataSource
        bindObservableDataSource(audioOutputDataSource)
    }

    /**
     * The Bluetooth controller is not bound for events; setting it only triggers the throttled
     * no-session refresh.
     */
    fun setBluetoothDataSource(bluetoothDataSource: BluetoothController) {
        this.bluetoothDataSource = bluetoothDataSource
        notifySubject.onNext(Unit)
    }

    /**
     * No binding and no refresh; the LE state is read on the next rebuild.
     */
    fun setBluetoothLeAssistantDataSource(dataSource: LeAssistantModel) {
        this.bluetoothLeDataSource = dataSource
    }

    fun setBudsAlwaysDataSource(budsAlwaysDataSource: ShowMyBudsModel) {
        this.budsDataSource = budsAlwaysDataSource
        bindObservableDataSource(budsAlwaysDataSource)
    }

    fun setRemoteDataSource(dataSource: MediaCastController) {
        this.remoteDataSource = dataSource
        bindObservableDataSource(dataSource)
    }

    fun setDisconnectedA2dpDataSource(disconnectedA2dpDataSource: A2dpDisconnectController) {
        this.disconnectedA2dpDataSource = disconnectedA2dpDataSource
        bindObservableDataSource(disconnectedA2dpDataSource)
    }

    fun setBluetoothAudioDataSource(bluetoothAudioDataSource: BluetoothAudioDataSource) {
        this.bluetoothAudioDataSource = bluetoothAudioDataSource
        bindObservableDataSource(bluetoothAudioDataSource)
    }

    private fun isBleAssistanceEnable(packageName: String): Boolean {
        return bluetoothLeDataSource?.isReady() == true && (packageName == "com.android.bluetooth")
    }

    fun setMirroringDataSource(mirroringDataSource: MirroringController) {
        this.mirroringDataSource = mirroringDataSource
        bindObservableDataSource(mirroringDataSource)
    }

    /**
     * Accepts null, which bindObservableDataSource ignores, and then collectPlayers adds no
     * devices from it.
     */
    fun setAudioDeviceDataSource(audioPathState: AudioPathState?) {
        this.audioOutputDeviceDataSource = audioPathState
        bindObservableDataSource(audioPathState)
    }

    /**
     * Drops cached fields and all subscriptions. CompositeDisposable disposes anything added after
     * this at once, so later setter calls do not keep subscriptions.
     */
    override fun onCleared() {
        super.onCleared()
        items.clear()
        compositeDisposable.dispose()
    }

    /**
     * Session lists are handled on the io scheduler by sessionControllerChangeConsumer. An error
     * is only printed and ends the subscription.
     */
    fun observeSessionControllers(sessionControllerManager: SessionControllerManager) {
        compositeDisposable.add(
            sessionControllerManager.getActiveSessionObservable()
                .observeOn(Schedulers.io())
                .subscribe(
                    sessionControllerChangeConsumer
                ) { throwable -> throwable.printStackTrace() }
        )
    }

    /**
     * The event is treated as a package name when it is a String. An event from the audio
     * mirroring package refreshes every other cached package, and any other String refreshes and
     * caches that package. A non-String event refreshes all cached packages except the mirroring
     * one.
     */
    private fun notifyChanged(pkgName: Any?) {
        log.info("registerItemObserver() - subscribe : $pkgName")
        // Errors from any refresh are caught and logged so they do not escape into the event
        // subscription.
        try {
            if (pkgName is String) {
                if (pkgName == "com.samsung.android.audiomirroring") {
                    items.keys.filter { id -> id != "com.samsung.android.audiomirroring" }
                        .map { id -> createItemInfo(id) }
                        .forEach { toUpdate ->
                            getItems(toUpdate)
                        }
                } else {
                    getItems(
                        createItemInfo(
                            pkgName
                        )
                    )
                }
            } else {
                items.keys.filter { id -> id != "com.samsung.android.audiomirroring" }
                    .map { id -> createItemInfo(id) }
                    .forEach { toUpdate ->
                        getItems(toUpdate)
                    }
            }
        } catch (e: Throwable) {
            log.error("subscribe() - $e")
        }
    }

    // type 5 for packages with a live cast or mirroring session, 3 otherwise
    private fun createItemInfo(packageName: String): ItemInfo =
        ItemInfo(packageName, if (isSessionAlive(packageName)) 5 else 3)

    companion object {
        // Created on the first log call and shared by all instances.
        private val log by lazy { WelnezaLogger("AudioOutputLayoutViewModel") }
    }
}
