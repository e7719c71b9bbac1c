package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothDevice
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothHelper.isLeDevice
import com.samsung.android.mdx.welneza.model.system.SystemModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps an in-memory cache of paired Bluetooth devices and a reference count per device address.
 */
class BluetoothDeviceModel(
    private val systemDataSource: SystemModel
) : BluetoothDeviceManager {

    // A thread-safe map of cached paired Bluetooth devices.
    // Key: Device MAC address, Value: BluetoothDevice object.
    private val pairedDevices = ConcurrentHashMap<String, BluetoothDevice>()

    // A reference count per device.
    // Key: Device MAC address, Value: count.
    private val connectionCounts: MutableMap<String, Int> = mutableMapOf()

    /**
     * Decrements the reference count for the address and drops the entry once it would reach zero.
     */
    override fun forgetDevice(address: String) {
        // An address with no count is left alone, so this never creates a count.
        if (connectionCounts.containsKey(address)) {
            val count = getRefCount(address)
            // A count of 1 is removed instead of being set to 0, so the map never holds zero and
            // isBonded means a count of at least 1. For example, 2 becomes 1, and the next call
            // removes the entry.
            if (count > 1) {
                connectionCounts.replace(address, count - 1)
            } else {
                connectionCounts.remove(address)
            }
        }
    }

    /**
     * Returns the cached paired device for the address, if any.
     */
    override fun findDevice(address: String): BluetoothDevice? {
        return pairedDevices[address]
    }

    /**
     * Removes the device from the paired-device cache if it is cached.
     */
    override fun connectDevice(device: BluetoothDevice) {
        val deviceAddress = device.address
        if (isConnected(deviceAddress)) {
            // The two-argument remove drops the entry only if the cached value equals this device.
            // A different object under the same address stays cached.
            pairedDevices.remove(device.address, device)
            log.debug("removePairedDevice() : ${device.address}")
        }
    }

    /**
     * Adds the device to the paired-device cache if it is not cached yet.
     */
    override fun disconnectDevice(device: BluetoothDevice) {
        // The first device cached for an address is kept, and later calls with that address do not
        // replace it.
        if (!isConnected(device.address)) {
            pairedDevices.put(device.address, device)
            log.debug("putDevice() : ${device.address}")
        }
    }

    /**
     * Increments the reference count for the address.
     */
    override fun removeDevice(address: String) {
        // An absent address starts from 0, so the first call stores 1.
        connectionCounts[address] = getRefCount(address) + 1
    }

    /**
     * Caches every bonded device that is not an LE device and returns all cached paired devices.
     */
    override fun getConnectedDevices(): List<BluetoothDevice> {
        // Cache the bonded non-LE devices.
        val bondedDevices = getBondedDeviceList()
        // Nothing is evicted here, so the result can still hold devices cached by earlier calls
        // that are no longer bonded.
        bondedDevices.filter { !it.isLeDevice() }.forEach {
            disconnectDevice(it)
        }
        // toList copies the values, so callers get a snapshot that later cache changes do not
        // alter.
        return pairedDevices.values.toList()
    }

    /**
     * Retrieves a list of all currently bonded LE (Low Energy) devices.
     */
    override fun getBondedDevices(): List<BluetoothDevice> {
        // This returns only LE devices, the complement of what getConnectedDevices caches. Both
        // lists skip unsupported devices.
        return getBondedDeviceList().filter { it.isLeDevice() }.toList()
    }

    /**
     * Checks if a device is in the paired-device cache.
     * @return True if the device is in the `pairedDevices` map.
     */
    override fun isConnected(address: String): Boolean {
        return pairedDevices.containsKey(address)
    }

    /**
     * Checks if the address has a reference count.
     * @return True if the address is in the `connectionCounts` map.
     */
    override fun isBonded(address: String): Boolean  {
        return connectionCounts.containsKey(address)
    }

    fun getRefCount(address: String): Int {
        return connectionCounts.getOrDefault(address, 0)
    }

    fun getBondedDeviceList(): List<BluetoothDevice> {
        // A null adapter or a null bonded set yields an empty list instead of null.
        return systemDataSource.bluetoothAdapter?.bondedDevices?.filter { !BluetoothHelper.isUnsupportedDevice(it) }
            ?: emptyList()
    }

    companion object {
        private val log by lazy { WelnezaLogger("BluetoothDeviceModel") }
    }
}
