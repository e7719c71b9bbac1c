/*
 * Describes a cast device and its owner as carried in an intent. fromIntent reads the device, peer
 * name and device name extras and leaves deviceRole at 0. It sets isMyDevice only when the owner
 * account state extra equals 2. A missing extra reads as 0, so isMyDevice is then false.
 */
package app.mediaui

import android.content.Intent
import com.samsung.android.bluetooth.SemBluetoothCastDevice

data class CastDeviceInfo(
    val device: SemBluetoothCastDevice?,
    var deviceRole: Int = 0,
    val contactName: String?,
    val deviceName: String?,
    val isMyDevice: Boolean = false
) {
    override fun toString(): String {
        return "BluetoothCastDeviceInfo(device=$device, devRole=$deviceRole, contactName=$contactName, " +
                "deviceName=$deviceName, isMyDevice=$isMyDevice)"
    }

    companion object {
        fun fromIntent(intent: Intent): CastDeviceInfo {
            return CastDeviceInfo(
                intent.getParcelableExtra("com.samsung.android.bluetooth.cast.device.extra.DEVICE"),
                contactName = intent.getStringExtra("com.samsung.android.bluetooth.cast.device.extra.PEERNAME"),
                deviceName = intent.getStringExtra("com.samsung.android.bluetooth.cast.device.extra.DEVICENAME"),
                isMyDevice = intent.getIntExtra(
                    "com.samsung.android.bluetooth.cast.device.extra.OWNER_ACCOUNT_STATE",
                    0
                ) == 2
            )
        }
    }
}
