/*
 * Keeps the repository's A2DP device list in step with the Bluetooth controller. The constructor
 * registers for device events and adapter-state changes, then on an RxJava I/O thread adds the
 * reported devices and refreshes stored entries from the connected A2DP list. Device callbacks are
 * matched to stored entries by equality: unknown devices are added, known ones are updated in
 * place, and disconnections remove them. Close unregisters both listeners and empties the
 * repository.
 */
package com.samsung.android.mdx.welneza.model.bluetootha2dp

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.system.SystemModel
import app.mediaui.A2dpDevice
import app.mediaui.A2dpDevice.Companion.isConnecting
import app.mediaui.A2dpDevice.Companion.isPaired
import app.mediaui.A2dpDevice.Companion.updateFrom
import app.mediaui.ImageSource
import io.reactivex.rxjava3.schedulers.Schedulers
import model.A2dpDeviceModel.DeviceEventListener

class BluetoothA2dpModel(systemDataSource: SystemModel, private val bluetoothDataSource: BluetoothController) :
    A2dpController, DeviceEventListener {
    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("BluetoothA2dpModel") }

        private fun initializeAsync(model: BluetoothA2dpModel) {
            model.addPairedDevices()
            model.loadConnectedDevices()
        }
    }

    private var repository = BluetoothA2dpModelRepository(systemDataSource)

    /**
     * This is declared before init so it is already set when init registers it; turning the
     * adapter on reconciles stored devices against the current list, and turning it off changes
     * nothing.
     */
    val connectionListener = object : BluetoothController.AdapterStateListener {
        override fun onChanged(isOn: Boolean) {
            if (isOn) {
                val pairedDevices = bluetoothDataSource.connectedDevices
                repository.syncDevices(pairedDevices)
            }
        }
    }

    init {
        log.info("constructor")
        bluetoothDataSource.addDeviceEventListener(this)
        bluetoothDataSource.addAdapterStateListener(connectionListener)

        // Callbacks may arrive while this background load runs, which is why both add methods are
        // synchronized.
        Schedulers.io()
                .scheduleDirect { initializeAsync(this) }
    }

    /**
     * A known device that is still connecting is copied only if the stored entry is paired; an
     * unknown device is added only once it has stopped connecting.
     */
    override fun onStatusChanged(bluetoothA2dpDevice: A2dpDevice) {
        log.debug("onStatusChanged - $bluetoothA2dpDevice")

        findConnectedDevice(bluetoothA2dpDevice)?.let {
            if (bluetoothA2dpDevice.isConnecting) {
                updateIfConnected(it, bluetoothA2dpDevice)
            } else {
                handleDeviceUpdate(it, bluetoothA2dpDevice)
            }
        } ?: run {
            if (!bluetoothA2dpDevice.isConnecting) {
                onConnected(bluetoothA2dpDevice)
            }
        }
    }

    override fun onConnected(bluetoothA2dpDevice: A2dpDevice) {
        log.info("onConnected() - displayName = ${bluetoothA2dpDevice.displayName}, deviceType = ${bluetoothA2dpDevice.deviceType}")

        val connectedDevice: A2dpDevice? = findConnectedDevice(bluetoothA2dpDevice)
        // This cannot loop: onStatusChanged calls back here only when it finds no match, and this
        // branch runs only when a match exists.
        if (connectedDevice != null) {
            onStatusChanged(bluetoothA2dpDevice)
        } else {
            addConnectedDevice(bluetoothA2dpDevice)
        }
    }

    private fun findConnectedDevice(device: A2dpDevice): A2dpDevice? {
        return repository.findMatchingDevice(device)
    }

    /**
     * This shares the instance lock with addPairedDevice, so two threads cannot both pass the
     * not-found check and insert one device twice.
     */
    @Synchronized
    fun addConnectedDevice(bluetoothA2dpDevice: A2dpDevice) {
        val connectedDevice = findConnectedDevice(bluetoothA2dpDevice)

        if (connectedDevice != null) {
            return
        }

        repository.addDevice(bluetoothA2dpDevice, 3)
        log.info("added connected device")
    }

    fun getPairedDeviceList(): List<A2dpDevice> {
        val adapter: BluetoothController? = if (bluetoothDataSource.isEnabled) bluetoothDataSource else null
        return adapter?.connectedDevices ?: emptyList()
    }

    fun loadConnectedDevices() {
        val connectedDevices = bluetoothDataSource.connectedA2dpDevices
        for (device in connectedDevices) {
            // replace only overwrites ids already stored, so devices not added earlier are skipped
            // and display items are untouched.
            repository.devicesById.replace(device.id, device)
        }
    }

    override fun findDevice(deviceName: String, isWFD: Boolean): ImageSource {
        return repository.createDeviceIcon(deviceName, isWFD)
    }

    fun addPairedDevices() {
        for (device in getPairedDeviceList()) {
            addPairedDevice(device)
        }
    }

    fun removeDevice(id: String) {
        repository.removeById(id)
    }

    fun updateAlias(source: A2dpDevice) {
        val a2dpDevice = repository.findDeviceById(source.id)
        a2dpDevice?.displayName = source.displayName
    }

    fun updateIfConnected(dst: A2dpDevice, src: A2dpDevice) {
        if (dst.isPaired) {
            dst.updateFrom(src)
        }
    }

    fun handleDeviceUpdate(dst: A2dpDevice, src: A2dpDevice) {
        // An alias change copies only the display name onto the entry found by id.
        if (src.connectionState == "AliasChanged") {
            updateAlias(src)
        } else {
            dst.updateFrom(src)
        }
    }

    fun clearRepository() {
        repository.clearAll()
    }

    override fun close() {
        log.debug("close")
        // Listeners are removed before the repository is emptied, the reverse of the order in
        // init.
        repository.clearPreferences()
        bluetoothDataSource.removeDeviceEventListener(this)
        bluetoothDataSource.removeAdapterStateListener(connectionListener)
        clearRepository()
    }

    override fun getDeviceType(address: String): String? {
        return repository.findDeviceById(address)?.displayName
    }

    override fun connectDevice(address: String, isWFD: Boolean): ImageSource {
        val a2dpDevice = repository.findDeviceById(address)
        // If the stored device has a null peerName, its address is used; if no device is stored,
        // the name becomes "unknown".
        val name = a2dpDevice?.peerName ?: a2dpDevice?.address ?: "unknown"
        log.info("getDeviceIconByAddress() name: $name")
        return findDevice(name, isWFD)
    }

    @Synchronized
    private fun addPairedDevice(device: A2dpDevice) {
        val connectedDevice = findConnectedDevice(device)

        if (connectedDevice != null) {
            return
        }

        repository.addDevice(device, 3)
        log.info("added paired device")
    }

    override fun onDisconnected(bluetoothA2dpDevice: A2dpDevice) {
        log.info("onDisconnected() - displayName = ${bluetoothA2dpDevice.displayName}, deviceType = ${bluetoothA2dpDevice.deviceType}")

        // log.error returns Unit, so this branch both logs and exits.
        val connectedDevice: A2dpDevice = findConnectedDevice(bluetoothA2dpDevice)
            ?: return log.error("onDisconnected() - connectedDevice:[" + bluetoothA2dpDevice.id + "] not found!")

        connectedDevice.also {
            // The entry is removed only when the reported type equals the stored one; on a
            // mismatch it is kept.
            if (it.deviceType == bluetoothA2dpDevice.deviceType) {
                removeDevice(it.id)
                log.info("onDisconnected() - removed displayName = ${bluetoothA2dpDevice.displayName}")
            } else {
                log.error("onDisconnected() - old type : ${it.deviceType}, new type : ${bluetoothA2dpDevice.deviceType}")
            }
        }
    }
}
