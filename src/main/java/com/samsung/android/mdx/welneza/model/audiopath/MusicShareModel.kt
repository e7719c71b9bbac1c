/*
 * Keeps a list of Bluetooth cast devices on which the local device has the guest role, and exposes
 * them as ItemInfo entries through AudioPathState. Construction registers a controller listener
 * and fills the list. Scan, found, lost and error callbacks then add, remove or update entries.
 * Adding, removing and refresh each emit on events. Each cast-state change goes through an
 * AtomicInteger that tells AudioPathListeners when the state reaches connected or disconnected.
 * close unregisters the controller listener and drops all AudioPathListeners.
 */
package com.samsung.android.mdx.welneza.model.audiopath

import android.content.Context
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothPolicyController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.mediaui.CastConnectionState
import app.mediaui.CastDevice
import app.mediaui.CastDeviceInfo
import app.mediaui.ItemInfo
import app.mediaui.ResourceImageData
import app.mediaui.StringTextData
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import util.formatAddress

class MusicShareModel(
    private val context: Context,
    private val bluetoothCastDataSource: BluetoothCastController,
    private val bluetoothA2dpDataSource: A2dpController,
    private val bluetoothInfoSyncDataSource: BluetoothPolicyController
) : AudioPathState {
    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("MusicShareModel") }
    }

    /**
     * Keyed by ItemInfo id, which createItemInfo sets to the device address. Every entry has a
     * matching ItemInfo in items: addOutput adds both and removeItem removes both.
     */
    private val outputsByAddress = mutableMapOf<String, CastDevice>()
    private val items = CopyOnWriteArrayList<ItemInfo>()
    /**
     * The last cast state passed to updateMusicShareConnected, starting at 0. It is compared
     * against each new state to detect a real change.
     */
    private val connectionState = AtomicInteger(0)
    private val listeners = CopyOnWriteArrayList<AudioPathState.AudioPathListener>()
    /**
     * Returns the live CopyOnWriteArrayList itself, so callers see later adds and removes. Any
     * iteration sees a snapshot taken when it starts.
     */
    override fun getDevices(): List<ItemInfo> = items
    private val notifySubject: PublishSubject<Unit> by lazy { PublishSubject.create() }
    /**
     * hide() wraps the subject so subscribers cannot push values. Each emission carries only Unit,
     * so subscribers must read getDevices again to see the change.
     */
    override val events: Observable<Unit> get() = notifySubject.hide()

    private fun createItemInfo(bluetoothCastOutput: CastDevice): ItemInfo? = bluetoothCastOutput.run {
        if (address.isNotEmpty()) {
            // 31: buds together item type
            ItemInfo(address, 31)
        } else {
            // Returning null here keeps entries with an empty key out of outputsByAddress and
            // items.
            log.error("createItemInfo() - address is empty")
            null
        }
    }

    private fun addDeviceToList(device: SemBluetoothCastDevice, isMyDevice: Boolean) {
        // This guard matches by device object through getItemInfo. The isItemExists check below
        // matches by address, so a different object with a known address also adds nothing.
        if (getItemInfo(device) != null) {
            log.info("addDeviceToList() - item is already in the list")
            return
        }
        // 1: guest role
        if (device.getLocalDeviceRole() != 1) {
            log.error("addDeviceToList() - ROLE is not GUEST")
            return
        }
        log.info("addDeviceToList() : $device / isMyDevice : $isMyDevice")
        // When isItemExists is true, takeIf yields null and addOutput(null) adds nothing. Events
        // still emits afterwards in that case.
        addOutput(
            device.takeIf { !isItemExists(it) }
                ?.let {
                    createBluetoothCastOutput(it, isMyDevice)
                }
        )
        notifySubject.onNext(Unit)
    }

    private fun isItemExists(device: SemBluetoothCastDevice) : Boolean {
        val ret = outputsByAddress.values.any { it.address == device.getAddress() }
        log.debug("isItemExists() - $ret")
        return ret
    }

    private fun updateItemInfoList() {
        // Reads the controller's current device list. Duplicates are filtered in addDeviceToList,
        // so repeated calls from init and from each onScanStarted do not add an entry twice.
        bluetoothCastDataSource.getCastDevices().apply {
            log.info("updateItemInfoList() : ${this.size}")
        }.forEach {
            // On the initial fill, isMyDevice comes from the device's owner account state, as
            // deviceInfo carries it for onDeviceFound.
            addDeviceToList(it, bluetoothCastDataSource.connectCastDevice(it))
        }
    }

    private fun removeDeviceFromList(device: SemBluetoothCastDevice) {
        getItemInfo(device)?.also {
            removeItem(it)
        }
    }

    /**
     * Finds the map entry whose device equals the given one, then returns the item with that key.
     * The return inside the inline forEach exits getItemInfo directly.
     */
    private fun getItemInfo(device: SemBluetoothCastDevice): ItemInfo? {
        outputsByAddress.forEach {
            if (it.value.bluetoothCastDevice == device) {
                return items.firstOrNull { item -> item.id == it.key }
            }
        }
        log.error("getItemInfo returns NULL")
        return null
    }

    private val bluetoothCastListener = object : BluetoothCastController.BluetoothCastListener {
        override fun onScanStarted() {
            log.info("onBluetoothCastDiscoveryStarted()")
            // The list is refilled before listeners get onReset. Entries from earlier scans are
            // not cleared here; only refresh clears them.
            updateItemInfoList()
            listeners.forEach {
                it.onReset()
            }
        }

        override fun onScanStopped() {
            log.info("onBluetoothCastDiscoveryFinished()")
            listeners.forEach {
                it.onChanged()
            }
        }
        override fun onDeviceFound(deviceInfo: CastDeviceInfo) {
            log.info("onBluetoothCastDeviceLinked() : ${deviceInfo.isMyDevice}")
            deviceInfo.device?.let {
                addDeviceToList(it, deviceInfo.isMyDevice)
            } ?: log.error("SemBluetoothCastDevice is null")
        }

        override fun onDeviceLost(deviceInfo: CastDeviceInfo) {
            log.info("onBluetoothCastDeviceUnlinked()")
            deviceInfo.device?.let {
                removeDeviceFromList(it)
            } ?: log.error("SemBluetoothCastDevice is null")
        }

        // An address with no output does nothing. A non-zero error picks the error message;
        // otherwise the state picks it. For example, state 2 with error 0 gives connected, error
        // 11 gives error_audio, and error 7 gives error_connection. A state outside 0 to 2 maps to
        // null, which leaves the subtitle unchanged.
        override fun onErrorChanged(error: CastConnectionState) {
            findOutput(error.address)?.apply {
                castState = error.state
                castError = error.error

                // 0: no error
                val messageRes = if (castError != 0) {
                    mapErrorToResId(castError)
                } else {
                    mapStateToResId(castState)
                }

                messageRes?.let {
                    // guestName fills the format argument. An empty formatted string sets the
                    // subtitle to null.
                    subtitle = context.getString(it, guestName).takeIf(String::isNotEmpty)?.let { message ->
                        StringTextData(message)
                    }
                }
                log.info("onCastDeviceStateChanged(${address.formatAddress()}), state: $castState / error: $castError")
            }?.also {
                // This runs only when the address was found, because also follows the safe call on
                // the apply result.
                updateMusicShareConnected(it.castState)
            }
        }
    }

    /**
     * bluetoothCastListener is declared above, so Kotlin initializes it before this block runs.
     * Moving init above that property would register an uninitialized listener.
     */
    init {
        bluetoothCastDataSource.addListener(bluetoothCastListener)
        updateItemInfoList()
    }

    /**
     * getAndSet returns the previous value, so listeners fire only on a real change. For example,
     * 1 then 2 fires onAttached, and 2 then 2 only logs. A change to 0 fires onDetached. Other
     * states, such as 1 or 3, are stored but notify no one.
     */
    private fun updateMusicShareConnected(newState: Int) {
        log.info("updateMusicShareConnected(): connectionState: ${connectionState.get()} >> new state: $newState")
        (connectionState.getAndSet(newState) != newState)
            .takeIf {
                it.apply {
                    if (!this) {
                        log.error("updateMusicShareConnected() update same connection state")
                    }
                }
            }
            ?.apply {
                // 0: disconnected, 2: connected
                when (connectionState.get()) {
                    0 -> listeners.forEach { it.onDetached() }
                    2 -> listeners.forEach {
                        it.onAttached()
                    }
                    else -> null
                }
            }
    }

    private fun removeItem(item: ItemInfo) {
        outputsByAddress.remove(item.id)
        items.remove(item)
        notifySubject.onNext(Unit)
    }

    /**
     * A put with an existing id overwrites the output, while items.add appends a second ItemInfo.
     * The returned output is not used by addDeviceToList.
     */
    private fun addOutput(bluetoothCastOutput: CastDevice?) = bluetoothCastOutput?.also { output ->
        createItemInfo(output)?.also { itemInfo ->
            outputsByAddress[itemInfo.id] = output
            items.add(itemInfo)
        }
    }

    private fun createBluetoothCastOutput(device: SemBluetoothCastDevice, isMyDevice: Boolean): CastDevice {
        // The lookup key falls back from the controller's address to the device name, then to
        // "unknown". That key is then used to find the A2DP device stored in item.
        val deviceAddress = bluetoothCastDataSource.getCastDeviceAddress(device) ?: device.getDeviceName() ?: "unknown"
        val imageSource = bluetoothA2dpDataSource.findDevice(deviceAddress, true)
        return CastDevice(device, isMyDevice).apply {
            item = imageSource
            output = ResourceImageData(ActionKind.ic_sysbar_music_share)
            setLabelValue(deviceName.text)
            // mapDeviceStateToResId may call hasAudioSharingFeature, which queries the controller
            // for this device.
            val message = context.getString(mapDeviceStateToResId(device), guestName)
            subtitle = message.takeIf { it.isNotEmpty() }?.let { StringTextData(it) }
            castState = bluetoothCastDataSource.getDeviceState(this)
        }
    }

    /**
     * State 3 and any other unlisted value map to null, so onErrorChanged keeps the previous
     * subtitle.
     */
    private fun mapStateToResId(state: Int): Int? = when (state) {
        2 -> ConnectionState.connected
        1 -> ConnectionState.connecting
        0 -> ConnectionState.disconnected
        else -> null
    }

    /**
     * Every error code except 11 and 5 falls to error_connection.
     */
    private fun mapErrorToResId(error: Int): Int = when (error) {
        11 -> ConnectionState.error_audio
        5 -> ConnectionState.error_already_connected
        else -> ConnectionState.error_connection
    }

    /**
     * Returns the name of the first device with guest role and state 2. If none matches, it
     * returns an empty string.
     */
    override fun getCurrentName(): String {
            log.info("getActiveDeviceName()")
            // 1: guest role, 2: connected
            return bluetoothCastDataSource.getCastDevices().filter { it.getLocalDeviceRole() == 1 }
                .firstOrNull {
                    it.getConnectionState() == 2
                }?.let { it.getDeviceName() }.orEmpty()
        }

    /**
     * States 0 and 3 return true without calling the controller. Any other state returns the
     * result of disconnectByGuest, which is the controller's isDeviceConnected for this output. An
     * unknown id returns false.
     */
    override fun isDeviceActive(item: ItemInfo): Boolean {
        return findOutput(item.id)?.run {
            // 0: disconnected, 3: disconnecting
            if (castState == 0 ||
                castState == 3
            ) {
                log.info("disconnectMusicShareByGuest() - device already disconnected : $castState")
                true
            } else
                disconnectByGuest(this).also {
                if (!it) {
                    log.error("disconnectMusicShare return fail : w/$item")
                }
            }
        } ?: run {
            log.error("disconnectMusicShareByGuest() - bluetoothCastOutput is null")
            false
        }
    }

    override fun isDeviceConnected(item: ItemInfo): Boolean {
        log.info("isBuds() : $item")
        return findOutput(item.id)?.run {
            // This return leaves isDeviceConnected directly with the result of
            // disconnectCastDevice. The elvis false applies only when the id has no output.
            return bluetoothCastDataSource.disconnectCastDevice(this.bluetoothCastDevice).also {
                if (it) {
                    log.info("isBudsDevices return true : ${this.address.formatAddress()}")
                }
            }
        } ?: false
    }

    override fun isDeviceReady(item: ItemInfo): Boolean {
        // The item is only logged. The result depends solely on isCastAvailable.
        log.info("disconnectMusicShareByHost() : $item")
        return bluetoothCastDataSource.isCastAvailable()
    }

    override fun isDeviceSelectable(item: ItemInfo): Boolean {
        return findOutput(item.id)?.isCasting() ?: false
    }

    override fun hasAudioPath(): Boolean {
        log.info("isGuestDeviceConnected()")
        // 1: guest role, 2: connected
        return bluetoothCastDataSource.getCastDevices()
            .any { it.getLocalDeviceRole() == 1 && it.getConnectionState() == 2 }
    }

    override fun isOutputSupported(item: ItemInfo): Boolean {
        return bluetoothInfoSyncDataSource.isDeviceSupported(item.id)
    }

    override fun isAvailable(): Boolean {
        return bluetoothCastDataSource.isCastEnabled().also {
            log.info("isBudsTogetherSupported() : $it")
        }
    }

    override fun isRunning(): Boolean {
        return bluetoothCastDataSource.isReady().also {
            log.info("isBudsConnected() : $it")
        }
    }

    /**
     * When isCastEnabled is false, takeIf yields null, so the elvis branch logs and returns false.
     * Otherwise the result is whatever setMuted(true) returns.
     */
    override fun isEnabled(): Boolean =
        bluetoothCastDataSource.isCastEnabled().also {
            log.info("enableBudsTogether() >> isBudsTogetherSupported : $it")
        }.takeIf {
            it
        }?.run {
            bluetoothCastDataSource.setMuted(true)
        } ?: false.also {
            log.info("BudsTogether is not supported. Do not enable AudioSharingMode")
        }

    /**
     * Only the two collections are cleared. connectionState and the registered listeners keep
     * their values until the next callback or close.
     */
    override fun refresh() {
        outputsByAddress.clear()
        items.clear()
        notifySubject.onNext(Unit)
    }

    override fun start() {
        log.info("startMusicShareDiscovery()")
        // The result of isScanning is discarded. It is called just before startScan.
        bluetoothInfoSyncDataSource.isScanning()
        bluetoothCastDataSource.startScan()
    }

    override fun stop() {
        log.info("cancelMusicShareDiscovery()")
        bluetoothCastDataSource.stopScan()
    }

    /**
     * States 2 and 1 return true without calling the controller. Any other state returns
     * connectByGuest, which is the controller's isDeviceSupported for this output. An unknown id
     * returns false.
     */
    override fun isDeviceSelected(item: ItemInfo): Boolean {
        return findOutput(item.id)?.let {
            // 2: connected, 1: connecting
            if (it.castState == 2 ||
                it.castState == 1
            ) {
                log.info("connectMusicShare() - device already connected : ${it.castState}")
                true
            }  else
                connectByGuest(it).also { result ->
                    if (!result) {
                        log.error("connectMusicShare return fail : w/$item")
                    }
                }
        } ?: run {
            log.error("connectMusicShare() - bluetoothCastOutput is null")
            false
        }
    }

    override fun canSwitch(item: ItemInfo): Boolean {
        // findOutput runs first, so an id with no output returns false even when the policy
        // controller supports it.
        return findOutput(item.id)?.let {
            log.info("isMyMusicShare() - bluetoothCastOutput : $it")
            isOutputSupported(item) || it.myDevice
        } ?: false
    }

    override fun isPlaying(): Boolean {
        log.info("Disconnect All MusicShare devices")
        return bluetoothCastDataSource.isMuted()
    }

    /**
     * The device collections and the events subject are left as they are. Only the controller
     * listener and the AudioPathListeners are removed.
     */
    override fun close() {
        bluetoothCastDataSource.removeListener(bluetoothCastListener)
        listeners.clear()
    }

    override fun addListener(listener: AudioPathState.AudioPathListener) {
        // Duplicate listeners are ignored. The copy-on-write list lets callbacks iterate while
        // listeners are added or removed.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
    override fun removeListener(listener: AudioPathState.AudioPathListener) {
        listeners.remove(listener)
    }

    // 31: buds together, 34: audio sharing
    override fun getDeviceState(item: ItemInfo) =
        item.takeIf {
            it.type == 31
                    || it.type == 34
        }?.let {
            findOutput(item.id)
        }

    // Helper
    private fun connectByGuest(bluetoothCastOutput: CastDevice): Boolean {
        log.info("connectBluetoothAudioCastByGuest() : $bluetoothCastOutput")
        return bluetoothCastDataSource.isDeviceSupported(bluetoothCastOutput)
    }

    private fun disconnectByGuest(bluetoothCastOutput: CastDevice): Boolean {
        log.info("disconnectBluetoothAudioCastByGuest() : $bluetoothCastOutput")
        return bluetoothCastDataSource.isDeviceConnected(bluetoothCastOutput)
    }

    /**
     * A linear scan for the matching key. For a non-null id it gives the same result as a map
     * lookup, and a null id gives null.
     */
    private fun findOutput(id: String?) = outputsByAddress.firstNotNullOfOrNull { if(it.key == id) it.value else null }

    /**
     * When cast is disabled, the return inside run leaves early with false. Otherwise
     * disconnectCastDevice and isReady are both called before the results are combined, since
     * neither call is short-circuited.
     */
    private fun hasAudioSharingFeature(device: SemBluetoothCastDevice): Boolean {
        return (bluetoothCastDataSource.isCastEnabled()
            .takeIf { it } ?: run {
            log.info("hasAudioSharingFeature() return false")
            return false
        }).let {
            val isConnected = bluetoothCastDataSource.disconnectCastDevice(device)
            val isReady = bluetoothCastDataSource.isReady()
            log.info("isBudsTogetherMode : $isConnected / $isReady")
            isConnected && isReady
        }
    }

    /**
     * The connected check comes first, so hasAudioSharingFeature, and with it
     * disconnectCastDevice, runs only for devices not in state 2.
     */
    private fun mapDeviceStateToResId(device: SemBluetoothCastDevice): Int =
        when {
            // 2: connected
            device.getConnectionState() == 2 -> ConnectionState.connected
            hasAudioSharingFeature(device) -> ConnectionState.audio_sharing_available
            else -> ConnectionState.disconnected
        }
}
