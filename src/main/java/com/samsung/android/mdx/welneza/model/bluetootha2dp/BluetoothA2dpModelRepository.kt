/*
 * Stores A2DP devices in a concurrent map keyed by id, plus an ordered copy-on-write list of
 * display items that refer to them by id. Adding a device writes the map first and then places its
 * item beside items with the same name; removal and clearing touch both collections. syncDevices
 * reconciles the map against a freshly reported list.
 */
package com.samsung.android.mdx.welneza.model.bluetootha2dp

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.entity.DeviceType
import com.samsung.android.mdx.welneza.model.system.SystemModel
import app.mediaui.A2dpDevice
import app.mediaui.ImageSource
import app.mediaui.ItemInfo
import app.mediaui.ResourceImageData
import util.AddressFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BluetoothA2dpModelRepository(val systemDataSource: SystemModel) {
    val items: MutableList<ItemInfo> = CopyOnWriteArrayList<ItemInfo>()
    val devicesById: MutableMap<String, A2dpDevice> = ConcurrentHashMap()
    private val resource = BluetoothA2dpModelResource()

    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("BluetoothA2dpModelRepository") }
        private const val PREF_NAME = "bluetoothA2dpDevice_pref"
    }

    private fun insertItem(item: ItemInfo) {
        // The name is read from devicesById, so the device must already be stored. Same-named
        // items stay grouped with the newest first: with [A:x, B:y, C:x], a new D named x goes to
        // index 0.
        val newItemName = getDeviceName(item.id)
        if (newItemName.isNullOrEmpty()) {
            log.error("itemName should NOT be empty : ${item.id}")
            return
        }

        // Find the first existing item with the same name
        val existingSameNameItem: ItemInfo? = items.firstOrNull { matchesName(newItemName, it) }

        if (existingSameNameItem != null) {
            val index = items.indexOf(existingSameNameItem)
            items.add(index, item) // Insert at the position of the first same-name item
        } else {
            items.add(item) // Add to the end
        }
    }

    fun addDevice(device: A2dpDevice, type: Int) {
        val deviceId = device.id
        devicesById[deviceId] = device

        // "Dex" devices stay in the map for lookups but get no display item.
        if (device.connectionState != "Dex") {
            log.info("addItem - ${device.displayName}:" + AddressFormatter.format(deviceId))
            insertItem(ItemInfo(deviceId, type))
        } else {
            log.info("addItem() - ignored dex device-" + AddressFormatter.format(deviceId))
        }
    }

    fun removeById(id: String): Boolean {
        log.info("clear - $id")
        // Because && short-circuits, items are removed only when the map held the id.
        return devicesById.remove(id) != null && items.removeIf { matchesId(id, it) }
    }

    fun clearAll() {
        log.info("clearAll")
        devicesById.clear()
        items.clear()
    }

    fun clearPreferences() {
        systemDataSource.getPreferences(PREF_NAME)?.edit()?.run {
            clear()
            apply()
        }
    }

    fun findDeviceById(id: String): A2dpDevice? {
        val device = devicesById[id]
        if (device == null) {
            log.error("findConnectedBluetoothA2dpDevice() - searching by addresses (because not found with the id : $id)")
            return devicesById.values.firstOrNull { it.hasMacAddress(id) }
        }

        return device
    }

    fun findMatchingDevice(device: A2dpDevice) = devicesById.values.firstOrNull { it == device }

    private fun getDeviceName(deviceId: String) = findDeviceById(deviceId)?.displayName

    fun createDeviceIcon(deviceName: String, isWFD: Boolean): ImageSource {
        val imageName: Int = resource.getDeviceImage(deviceName)
        return ResourceImageData(imageName, isWFD)
    }

    /**
     * This mutates the caller's list: stored devices are taken out of it and whatever remains is
     * added. Example: with a and b stored and [b, c] reported, both types supported, a is removed,
     * b is kept and c is added. An unsupported reported device is dropped.
     */
    fun syncDevices(itemList: MutableList<A2dpDevice>) {
        for (deviceId in devicesById.keys) {
            val deviceFromLocal = devicesById[deviceId]
            if (deviceFromLocal != null) {
                val isConnected = itemList.contains(deviceFromLocal) && DeviceType.isSupported(deviceFromLocal.deviceType)
                if (!isConnected) {
                    if (removeById(deviceId)) {
                        itemList.removeIf { isSameDevice(deviceFromLocal, it) }
                        continue
                    }
                }
            }
            // This is reached when a device is still connected or its removal failed; either way
            // it is not re-added below.
            itemList.removeIf { isSameDevice(deviceFromLocal, it) }
        }

        for (connectedDevice in itemList) {
            addDevice(connectedDevice, 3)
        }
    }

    private fun isSameDevice(device1: A2dpDevice?, device2: A2dpDevice?) = device2 == device1

    private fun matchesId(deviceId: String, item: ItemInfo) = item.id == deviceId

    /**
     * Each check re-reads the item's name from the map, so an item whose device is gone never
     * matches.
     */
    private fun matchesName(newItemName: String?, item: ItemInfo) = newItemName == getDeviceName(item.id)
}
