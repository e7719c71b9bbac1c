/*
 * Holds the state of one A2DP audio device: its name, address, device and Bluetooth types, peer
 * name and a connection-state string, plus a map from MAC address type to address. Setting
 * connectionState also recomputes active, so the two fields stay in step. updateFrom copies every
 * field from a newer snapshot, and extension properties in the companion classify the device by
 * its state string or device type.
 */
package app.mediaui

import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType
import com.samsung.android.mdx.welneza.model.entity.DeviceType
import com.samsung.android.mdx.welneza.model.entity.MacAddressType
import util.formatAddress
import util.MacAddressMap

data class A2dpDevice(
    val id: String,
    var displayName: String
) {
    var address: String? = null
    var deviceType: DeviceType? = null
    var bluetoothType: BluetoothDeviceType? = null
    var peerName: String? = null
    var connectionState: String? = null
        set(value) {
            // A null state is stored as an empty string, which is neither "Paired" nor "Off", so
            // the device then counts as active; for example "Connected" gives true and "Off" gives
            // false.
            field = value ?: ""
            // Paired, Connecting, Connected, Disconnected, Off
            active = field !in listOf("Paired", "Off")
        }
    var active: Boolean = false
    private var addressMap: MacAddressMap<String> = MacAddressMap()

    fun setMacAddress(type: MacAddressType, address: String?) {
        // A null address is ignored, and any earlier entry for that type stays in place.
        address ?: return
        addressMap.put(type.ordinal, address)
    }

    fun hasMacAddress(mac: String): Boolean = findMacType(mac) != null

    fun getMacAddress(type: MacAddressType): String? = addressMap.get(type.ordinal)

    // The map is keyed by the ordinal of the address type; a negative index means not found
    fun findMacType(mac: String?): MacAddressType? = addressMap.find(mac).takeIf { it >= 0 }
        ?.let { MacAddressType.fromCode(it) }

    override fun toString(): String {
        return "[BluetoothA2dpDevice] id: ${id.formatAddress()}, displayName: $displayName"
    }

    companion object {
        fun A2dpDevice.updateFrom(newDevice: A2dpDevice) {
            this.displayName = newDevice.displayName
            this.address = newDevice.address
            this.deviceType = newDevice.deviceType
            this.bluetoothType = newDevice.bluetoothType
            this.peerName = newDevice.peerName
            this.connectionState = newDevice.connectionState
            // Assigned after connectionState, so the source's active flag replaces the value the
            // state setter has just derived.
            this.active = newDevice.active
            // The map reference is assigned, so both devices share one map afterwards.
            this.addressMap = newDevice.addressMap
        }

        val A2dpDevice.isConnecting: Boolean get() = connectionState == "Connecting"
        val A2dpDevice.isPaired: Boolean get() = connectionState == "Paired"
        val A2dpDevice.isBudsDevice: Boolean get() = deviceType == DeviceType.BUDS
        /**
         * "Off", an empty string and null all give false here.
         */
        val A2dpDevice.hasConnectionState: Boolean
            get() = connectionState in listOf("Paired", "Connecting", "Connected", "Disconnected")
    }
}
