/*
 * Wraps a platform cast device as an observable list item. The address, device name and peer name
 * are copied once at construction, with empty strings in place of nulls. castState and castError
 * notify all bindings only when their value changes, so repeated identical updates cause no
 * rebinding.
 */
package app.mediaui

import binding.PropertyIds
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import util.formatAddress

data class CastDevice(
    val bluetoothCastDevice: SemBluetoothCastDevice,
    val myDevice: Boolean
) : ObservableDevice() {
    val address: String = bluetoothCastDevice.address ?: ""
    val deviceName: TextSource = StringTextData(bluetoothCastDevice.deviceName ?: "")
    val guestName: String = bluetoothCastDevice.peerName ?: ""

    var castState: Int = 0
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }

    var castError: Int = 0
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }

    /**
     * Unlike castState and castError, changing this does not notify bindings.
     */
    var active: Boolean = false

    fun isCasting(): Boolean {
        return castState == 2
    }

    override fun toString(): String {
        return " [address] ${address.formatAddress()} [deviceName] $deviceName [guestName] $guestName" +
                " [castState] $castState [castError] $castError [isMyDevice] $myDevice"
    }

    companion object
}
