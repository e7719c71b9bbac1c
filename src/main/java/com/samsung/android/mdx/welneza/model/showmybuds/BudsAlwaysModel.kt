/*
 * Finds nearby earbuds with a BLE scan and keeps them as a list of items plus a map of outputs,
 * both keyed by the classic Bluetooth address read from each advertisement. refresh registers the
 * audio-device callback and starts the scan, and reset undoes both and empties the list and map.
 * Scan hits add entries, removed audio devices drop them, and A2DP status events update the
 * subtitle and firmware of known entries. Each add or removal emits on events, and update either
 * checks the audio link of an already connected device or starts bonding.
 */
package com.samsung.android.mdx.welneza.model.showmybuds

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import app.mediaui.A2dpDevice.Companion.isBudsDevice
import app.mediaui.BudsAlwaysOutput
import app.mediaui.ItemInfo
import app.mediaui.ResourceTextData
import app.mediaui.TextSource
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothPolicyController
import com.samsung.android.mdx.welneza.model.entity.MacAddressType
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import model.A2dpDeviceModel.DeviceEventListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import util.formatAddress

class BudsAlwaysModel(
    private val bluetoothDataSource: BluetoothController,
    systemDataSource: SystemModel,
    private val bluetoothInfoSyncDataSource: BluetoothPolicyController
) : ShowMyBudsModel {

    private val audioManager: AudioManagerModel = systemDataSource.getAudioManagerModel()
    private var scanner: BluetoothLeScanner? = null
    /**
     * A PublishSubject replays nothing, so a subscriber only sees changes made after it
     * subscribes.
     */
    private val notifySubject: Subject<Unit> by lazy { PublishSubject.create<Unit>() }
    /**
     * Items and budsByAddress share the same key, the classic address, so each lookup or removal
     * must touch both.
     */
    private val items = CopyOnWriteArrayList<ItemInfo>()
    private val budsByAddress: MutableMap<String, BudsAlwaysOutput> = ConcurrentHashMap()

    /**
     * Returns the live list rather than a copy, so callers see later changes; CopyOnWriteArrayList
     * iterators work on a snapshot and never throw on concurrent edits.
     */
    override fun getDevices(): List<ItemInfo> = items

    override fun toModel(itemInfo: ItemInfo): BudsAlwaysOutput? {
        return budsByAddress[itemInfo.id]
    }

    override fun close() {
        reset()
        // The listener removed here was added in init, so after close this instance gets no
        // further A2DP events.
        bluetoothDataSource.removeDeviceEventListener(a2dpCallback)
    }

    override fun refresh() {
        audioManager.registerDeviceCallback(audioDeviceCallback)
        bluetoothDataSource.adapter?.takeIf { it.isEnabled }?.let {
            log.info("startScan()")
            val newScanner = it.bluetoothLeScanner
            // The scanner is stored only after startScan succeeds, so reset stops the one that is
            // actually running and skips the stop when Bluetooth was off.
            newScanner.startScan(createScanFilters(), createScanSettings(), scanCallback)
            scanner = newScanner
        } ?: log.error("Fail to startScan() - bluetoothAdapter is null")
    }

    override val events: Observable<Unit>
        get() = notifySubject.hide()

    override fun update(itemInfo: ItemInfo) {
        log.info("connect() - itemInfo: $itemInfo")
        // The name field holds the classic address, as set in addBudsAlwaysItem. If the item is
        // no longer in the map, nothing happens.
        val btClassicAddress = budsByAddress[itemInfo.id]?.name ?: run {
            log.error("connect() - btClassicAddress is null")
            return
        }
        // When no connected device has the classic address as its id, the elvis branch starts
        // bonding with the remote device built from that address.
        bluetoothDataSource.getConnectedDevices().firstOrNull { device ->
            btClassicAddress == device.id
        }?.let {
            bluetoothDataSource.isDeviceAudioConnected(it)
        } ?: run {
            log.info("connect() - try to connect buds2 using only bt class address")
            bluetoothDataSource.adapter
                ?.getRemoteDevice(btClassicAddress)?.createBond()
        }
    }

    /**
     * Clears the list and map without emitting on events, so observers must re-read getDevices
     * themselves.
     */
    override fun reset() {
        log.info("stopScan()")
        audioManager.unregisterDeviceCallback(audioDeviceCallback)
        scanner?.stopScan(scanCallback)
        budsByAddress.clear()
        items.clear()
    }

    private fun addItem(itemInfo: ItemInfo) {
        items.add(itemInfo)
    }

    private val audioDeviceCallback: AudioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesAdded(addedDevices)
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            log.info("onAudioDevicesRemoved() - # of devices: ${removedDevices.joinToString { it.type.toString() }}")
            removeDisconnectedBudsAlwaysItems(removedDevices)
        }

        private fun removeDisconnectedBudsAlwaysItems(removedDevices: Array<out AudioDeviceInfo>) {
            // The audio device address is matched against the classic-address keys, so an entry is
            // removed only when the removed device reports that same address.
            removedDevices.forEach { info ->
                items.removeAll { it.id == info.address }
                val isBudsInMap = budsByAddress.remove(info.address) != null
                log.info("removeDisconnectedBudsAlwaysItems() budsAddress: ${info.address.formatAddress()}," +
                        "isBudsInMap: $isBudsInMap")
            }
            // Emits once per callback even when nothing matched and nothing was removed.
            notifySubject.onNext(Unit)
        }
    }

    /**
     * Maps a new status to a subtitle using the old one: ("Connecting", any) gives CONNECTING,
     * ("Paired", "Connecting") gives PAIRED, and ("Paired", "Paired") or ("Connected",
     * "Connecting") give null.
     */
    private fun mapConnectionState(status: String?, defaultStatus: String?): TextSource? {
        return if (status == "Connecting") {
            ResourceTextData(ConnectionState.CONNECTING)
        } else if (defaultStatus == "Connecting" && status == "Paired") {
            ResourceTextData(ConnectionState.PAIRED)
        } else {
            null
        }
    }

    private val a2dpCallback: DeviceEventListener =
        DeviceEventListener { bluetoothA2dpDevice ->
            val btAddress = bluetoothA2dpDevice.getMacAddress(MacAddressType.BLUETOOTH) ?: return@DeviceEventListener
            // Events for devices that are not currently connected are dropped before the buds
            // check.
            if (!bluetoothDataSource.isDeviceConnected(btAddress)) {
                return@DeviceEventListener
            }
            if (bluetoothA2dpDevice.isBudsDevice) {
                log.info(
                    "onStatusChanged() : " +
                            bluetoothA2dpDevice.address + " / status : " + bluetoothA2dpDevice.connectionState
                )
                // Goes on only when the device is already in the map and its stored firmware
                // differs from the new state, so repeated identical states are ignored. For
                // example, stored "Connecting" then new "Paired" sets subtitle PAIRED and firmware
                // "Paired"; a second "Paired" is skipped.
                val updatedBuds = budsByAddress[btAddress]?.takeUnless { it.firmware == bluetoothA2dpDevice.connectionState } ?: run {
                    log.info("onStatusChanged(" + btAddress.formatAddress() + ") is not updated : " + budsByAddress[btAddress])
                    return@DeviceEventListener
                }
                // The subtitle must be computed from the previous state before firmware
                // overwrites it, since "Paired" only maps to PAIRED when the prior state was
                // "Connecting".
                updatedBuds.subtitle = bluetoothA2dpDevice.connectionState?.let {
                    mapConnectionState(
                        it,
                        updatedBuds.firmware
                    )
                }
                updatedBuds.firmware = bluetoothA2dpDevice.connectionState
            }
        }

    private fun createScanSettings(): ScanSettings {
        return ScanSettings.Builder()
            // Samsung's custom mode (100) scanning 3000 ms of every 3000 ms: a full-duty scan, which
            // is AOSP's low-latency mode
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
    }

    /**
     * Only advertisements whose manufacturer data under id 117 matches the prefix under the mask
     * reach scanCallback.
     */
    private fun createScanFilters() = listOf(
        ScanFilter.Builder().setManufacturerData(
            117,
            BudsConstants.PAIRING_PREFIX, BudsConstants.MASK_PREFIX
        ).build()
    )

    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result ?: return
            val scanRecord = result.scanRecord ?: return
            // Results with both flags set are skipped; the run block only executes when
            // hasBothFlags is false.
            BudsScanUtil.hasBothFlags(scanRecord)
                .takeIf { it.not() }?.run {
                    // The returns here leave onScanResult itself, since run, let and takeIf are
                    // inline.
                    val leAddress = result.device.takeIf { BudsScanUtil.isBudsDevice(it) }?.address ?: return
                    // The advertisement carries the classic address; skip it when it equals the LE address
                    BudsScanUtil.resolveAddress(result)?.let { btClassicAddress ->
                        btClassicAddress.takeIf { isSameDevice(it, leAddress).not() }?.let {
                            // The name comes from the alias, falling back to the type name; with
                            // neither, the result is dropped.
                            val btAlias = bluetoothDataSource.getDeviceAlias(it)
                                ?: bluetoothInfoSyncDataSource.getDeviceTypeName(it) ?: return
                            addBudsAlwaysItem(
                                BudsScanUtil.getManufacturerId(result.device),
                                leAddress,
                                it, btAlias
                            )
                        }
                    }
                }
        }

        override fun onBatchScanResults(results: List<ScanResult>) {
            super.onBatchScanResults(results)
            log.info("onBatchScanResults()")
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            log.info("onScanFailed()")
        }
    }

    /**
     * a2dpCallback is declared above this block, so its initializer has already run when it is
     * registered.
     */
    init {
        bluetoothDataSource.addDeviceEventListener(a2dpCallback)
    }

    private fun addBudsAlwaysItem(
        modelId: Int,
        leAddress: String,
        btClassicAddress: String,
        btAlias: String
    ) {
        // A classic address already in the list is ignored, so repeated advertisements from the
        // same earbuds add one entry and send one event.
        items.firstOrNull {
            it.id == btClassicAddress
        } ?: run {
            addItem(ItemInfo(btClassicAddress, 23))
            log.info("addBudsAlwaysItem() - buds is added to the list: $btAlias")
            BudsAlwaysOutput(btClassicAddress).apply {
                setLabelValue(btAlias)
                name = btClassicAddress
                model = leAddress
                item = BudsScanUtil.getModelForId(modelId)
            }.also {
                Logging.EventLog(eventId = "Medi211").send()
                // The map entry is stored before the event fires, so observers reacting to events
                // find it through toModel.
                budsByAddress[btClassicAddress] = it
            }
            notifySubject.onNext(Unit)
        }
    }

    /**
     * Returns whether the two addresses are equal, logging when they are.
     */
    private fun isSameDevice(btClassicAddress: String, leAddress: String): Boolean {
        return (leAddress == btClassicAddress).also {
            if (it) {
                log.debug("isSameDevice() - device has same address: $leAddress")
            }
        }
    }

    companion object {
        /**
         * Created lazily on first use and shared by all instances.
         */
        private val log by lazy { WelnezaLogger("BudsAlwaysModel") }
    }
}
