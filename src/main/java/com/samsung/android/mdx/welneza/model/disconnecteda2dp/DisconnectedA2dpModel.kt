/*
 * Keeps a list of audio devices reported by the Bluetooth controller that pass isDeviceConnected
 * but fail isConnectedTo and isBonded, and lets callers start a connection to one of them. The
 * constructor rebuilds the list on an io thread and whenever the profile controller emits
 * deviceInfo, and it registers listeners for device and adapter events. Each change goes through
 * updateDevices, removeDevice or clearList, which keep the ItemInfo list and the address-keyed
 * DisconnectedDevice map in step and then signal events. Callers read getDisconnectedDevices, look
 * entries up by ItemInfo.id, and call close to detach.
 */
package com.samsung.android.mdx.welneza.model.disconnecteda2dp

import android.bluetooth.BluetoothDevice
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothAudioController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.entity.MacAddressType
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import app.mediaui.A2dpDevice
import app.mediaui.A2dpDevice.Companion.hasConnectionState
import app.mediaui.DisconnectedDevice
import app.mediaui.ItemInfo
import app.mediaui.ResourceTextData
import app.mediaui.ResourceTextData.Companion.matches
import app.mediaui.StringTextData
import app.mediaui.TextSource
import model.A2dpDeviceModel.DeviceEventListener
import util.formatAddress

/**
 * Instances stay registered with bluetoothDataSource and subscribed to deviceInfo until close is
 * called.
 */
class DisconnectedA2dpModel(
    private val bluetoothDataSource: BluetoothController,
    private val bluetoothA2dpDataSource: A2dpController,
    private val bluetoothProfileDataSource: BluetoothAudioController,
    systemDataSource: SystemModel
) : A2dpDisconnectController {
    private val audioManager = systemDataSource.audioManagerModel

    /**
     * Emits Unit only as a change signal; PublishSubject keeps no history, so late subscribers see
     * only later changes.
     */
    private val notifySubject: Subject<Unit> by lazy { PublishSubject.create() }
    private val disposables = CompositeDisposable()

    /**
     * Returned as-is by getDisconnectedDevices, so callers see later adds, removals and sorts; the
     * copy-on-write list lets them iterate while it changes.
     */
    private val items = CopyOnWriteArrayList<ItemInfo>()
    /**
     * Holds one DisconnectedDevice for each ItemInfo in items, keyed by the same address;
     * updateDevices adds to both, and removeDevice and clearList remove from both.
     */
    private val itemsByAddress = LinkedHashMap<String, DisconnectedDevice>()

    private val bluetoothAdapterStateListener = object : BluetoothController.AdapterStateListener {
        override fun onChanged(enabled: Boolean) {
            log.info("mBluetoothAdapterStateListener() : ${enabled}")
            // Disabling leaves the list empty; enabling rebuilds it from scratch.
            setAdapterEnabled(enabled)
        }
    }

    private val a2dpDeviceListener: DeviceEventListener = object : DeviceEventListener {
        override fun onStatusChanged(bluetoothA2dpDevice: A2dpDevice) {
            log.info(
                "onStatusChanged() : " + bluetoothA2dpDevice.address + " / status : " + bluetoothA2dpDevice.connectionState
            )
            // Ignores devices whose address fails isDeviceConnected, and devices without a
            // connection state.
            if (isPairedDevice(bluetoothA2dpDevice)) {
                if (bluetoothA2dpDevice.hasConnectionState) {
                    val address = bluetoothA2dpDevice.getDeviceAddress() ?: return
                    // An unknown address that has just reached "Paired" triggers a rescan so it
                    // can be added; any other state for it is dropped.
                    val disconnectDevice = itemsByAddress[address] ?: run {
                        if (bluetoothA2dpDevice.connectionState == "Paired")
                            updateDevices()
                        return
                    }
                    val oldStatus = disconnectDevice.deviceStatus
                    val newStatus = bluetoothA2dpDevice.connectionState
                    // Returning here keeps a repeated state from resetting the subtitle, since
                    // getStatusSubtitle relies on the previous state.
                    if (oldStatus.equals(newStatus)) {
                        log.info("onStatusChanged() : Same deviceStatus is updated")
                        return
                    }
                    disconnectDevice.deviceStatus = bluetoothA2dpDevice.connectionState
                    disconnectDevice.subtitle = bluetoothA2dpDevice.connectionState?.let {
                        getStatusSubtitle(it, oldStatus)
                    }
                    disconnectDevice.subtitle?.let {
                        if (it is ResourceTextData && it.matches(ConnectionState.PAIRED)) {
                            // Sent only when the subtitle became PAIRED, meaning a "Connecting" to
                            // "Paired" step.
                            Logging.EventLog(eventId = "Medi216").send()
                        }
                    }
                }
            }
        }

        override fun onConnected(bluetoothA2dpDevice: A2dpDevice) {
            if (isPairedDevice(bluetoothA2dpDevice)) {
                log.info("onConnected() >> Paired Device : $bluetoothA2dpDevice")
                // The list is cleared before the rescan, so every entry is rebuilt with fresh
                // names, items and timestamps.
                clearList()
                updateDevices()
            } else {
                log.info("onConnected() $bluetoothA2dpDevice is not A2dpDevice")
            }
        }

        override fun onDisconnected(bluetoothA2dpDevice: A2dpDevice) {
            log.info("onDisconnected() >> Unpaired Device : $bluetoothA2dpDevice")
            removeDevice(bluetoothA2dpDevice)
        }
    }

    init {
        // Any emission of deviceInfo, whatever its value, causes a full rescan.
        disposables.add(bluetoothProfileDataSource.deviceInfo.subscribe { updateDevices() })
        // The first scan runs off the calling thread, so the list can still be empty when the
        // constructor returns.
        Schedulers.io().scheduleDirect {
            updateDevices()
            if (bluetoothDataSource.isEnabled()) {
                // This count is taken once the initial pass has run and includes its results.
                log.info("Disconnected Items size:" + items.size)
                Logging.setDisconnectedDevicesCount(items.size)
            }
        }
        // Listeners are registered after the first scan is queued, so an event may race with that
        // scan; the synchronized methods keep their updates from interleaving.
        bluetoothDataSource.addDeviceEventListener(a2dpDeviceListener)
        bluetoothDataSource.addAdapterStateListener(bluetoothAdapterStateListener)
    }

    /**
     * Returns true only when the address had no entry before; an existing entry is still replaced
     * by the new one.
     */
    fun addDisconnectedItem(address: String, bluetoothA2dpDevice: A2dpDevice): Boolean {
        log.info("addDisconnectedA2dpItem() : $bluetoothA2dpDevice")
        // A null device address becomes an empty subtitle, and also the lookup key for findDevice
        // when peerName is null.
        val bondedAddress = bluetoothA2dpDevice.address ?: ""
        val device = bluetoothDataSource.getDevice(bluetoothA2dpDevice)
        val item = DisconnectedDevice(
            address, StringTextData(bondedAddress), "Paired",
            device?.readConnectionTimeStamp() ?: 0
        ).apply {
            label = StringTextData(bluetoothA2dpDevice.displayName)
            this.item = bluetoothA2dpDataSource.findDevice(
                bluetoothA2dpDevice.peerName ?: bondedAddress, false
            )
        }
        return itemsByAddress.put(address, item) == null
    }

    @Synchronized
    private fun clearList() {
        log.info("clearList()")
        itemsByAddress.clear()
        items.clear()
    }

    override fun startDisconnect(itemInfo: ItemInfo): DisconnectedDevice? {
        // Only looks up the entry; it starts nothing, and returns null for an id that is not
        // listed.
        return itemsByAddress[itemInfo.id]
    }

    override fun getDisconnectedDevices(): List<ItemInfo> {
        return items
    }

    private fun A2dpDevice.getDeviceAddress(): String? {
        return this.getMacAddress(MacAddressType.BLUETOOTH)
    }

    /**
     * Example: "Connecting" gives CONNECTING whatever came before; "Paired" after "Connecting"
     * gives PAIRED; "Paired" after null gives null, which clears the subtitle.
     */
    fun getStatusSubtitle(
        deviceStatus: String,
        previousStatus: String?
    ): TextSource? = if (deviceStatus == "Connecting") {
        ResourceTextData(ConnectionState.CONNECTING)
    } else if (deviceStatus == "Paired" && previousStatus == "Connecting") {
        ResourceTextData(ConnectionState.PAIRED)
    } else {
        null
    }

    override fun close() {
        disposables.dispose()
        bluetoothDataSource.removeDeviceEventListener(a2dpDeviceListener)
        bluetoothDataSource.removeAdapterStateListener(bluetoothAdapterStateListener)
        // After close no listener or deviceInfo update reaches this model, but events stays open
        // and emits nothing more.
        clearList()
    }

    private fun isPairedDevice(device: A2dpDevice) =
        device.getDeviceAddress()?.let { bluetoothDataSource.isDeviceConnected(it) } ?: false

    @Synchronized
    private fun removeDevice(device: A2dpDevice) {
        // Matches by Bluetooth MAC; when nothing matches, no change signal is sent.
        items.firstOrNull { it.id == device.getDeviceAddress() }?.let { item ->
            itemsByAddress.remove(item.id)
            items.remove(item)
            notifySubject.onNext(Unit)
        }
    }

    @Synchronized
    private fun updateDevices() {
        val pairedList = bluetoothDataSource.connectedDevices.filter { isPairedDevice(it) }
        // Devices that pass isConnectedTo are dropped from the list; only the rest are candidates.
        val removeList = pairedList.filter { bluetoothDataSource.isConnectedTo(it) }
        removeList.forEach {
            removeDevice(it)
        }
        val removeSet = removeList.toSet()
        pairedList.filter { it !in removeSet }.forEach {
            log.debug("updateDisconnectedA2dpDevices() : $it")
            it.getDeviceAddress()?.let {
                // Addresses that pass isBonded are skipped, so they are neither added nor removed
                // here.
                if(bluetoothDataSource.isBonded(it)){ null }else{ it }
            }?.let { address ->
                addDisconnectedItem(address, it).let { if (it) address else null }?.let { address ->
                    items.add(ItemInfo(address, 25))
                }
            }
        }

        // Most recently connected devices first
        if (items.size > 1) {
            // Example: timestamps 300, 100 and 0 are ordered 300, 100, 0; an id with no map entry
            // counts as 0.
            items.sortWith { id1, id2 ->
                val timeStamp1 = itemsByAddress[id1.id]?.timeStamp ?: 0L
                val timeStamp2 = itemsByAddress[id2.id]?.timeStamp ?: 0L
                compareValues(timeStamp2, timeStamp1)
            }
        }
        // Sent after every rescan, even when nothing changed.
        notifySubject.onNext(Unit)
    }

    private fun setAdapterEnabled(enabled: Boolean) {
        clearList()
        if (enabled) {
            updateDevices()
        }
    }

    /**
     * True when either audio flag is on.
     */
    override fun isDisconnectPending(): Boolean =
        audioManager.isBluetoothA2dpOn() || audioManager.isSoundAssistantEnabled()

    override val events: Observable<Unit>
        get() = notifySubject.hide()

    override fun addDisconnectedDevice(itemInfo: ItemInfo) {
        // Returns without effect when the id is unknown, a connection is already in progress, the
        // controller no longer lists the device, or it has no Bluetooth MAC.
        val disconnectDevice = itemsByAddress[itemInfo.id] ?: return
        if (disconnectDevice.isConnecting) {
            log.info("${disconnectDevice.address.formatAddress()} is connecting...")
            return
        }
        log.info("connect() : ${itemInfo.id.formatAddress()} / ${disconnectDevice.deviceName}")
        val device = bluetoothDataSource.connectedDevices.find { it.id == disconnectDevice.address } ?: return
        val address = device.getMacAddress(MacAddressType.BLUETOOTH) ?: return
        // The subtitle shows CONNECTING before the validity check, so an invalid address makes it
        // flash to PAIRED at once.
        disconnectDevice.subtitle = ResourceTextData(ConnectionState.CONNECTING)
        // When isAddressValid fails, audio connection state decides; otherwise isSupportedAddress
        // does.
        val isValid = if(!bluetoothDataSource.isAddressValid(address)){
            bluetoothDataSource.isDeviceAudioConnected(device)
        }else {
            bluetoothDataSource.isSupportedAddress(address)
        }
        if (isValid) {
            // Fall back to the paired state if still connecting after the timeout
            Completable.timer(15000L, TimeUnit.MILLISECONDS)
                .doOnComplete {
                    // After 15000 ms the subtitle goes back to PAIRED only if the device still
                    // reports connecting; otherwise it is left alone.
                    if (disconnectDevice.isConnecting) {
                        disconnectDevice.subtitle = ResourceTextData(ConnectionState.PAIRED)
                    }
                }.subscribe()
        } else {
            disconnectDevice.subtitle =  ResourceTextData(ConnectionState.PAIRED)
        }
    }

    companion object {
        /**
         * Shared by all instances and created on first use.
         */
        private val log by lazy { WelnezaLogger("DisconnectedA2dpModel") }

        // Reads the hidden connection timestamp via reflection; 0 if unavailable
        private fun BluetoothDevice.readConnectionTimeStamp(): Long {
            return try {
                // A non-Long or null result also yields 0, the same as any thrown error.
                BluetoothDevice::class.java.getDeclaredMethod("getConnectionTimeStamp").invoke(this)
                    ?.let{ it as? Long } ?: 0
            } catch (e: Throwable) {
                0
            }
        }
    }
}
