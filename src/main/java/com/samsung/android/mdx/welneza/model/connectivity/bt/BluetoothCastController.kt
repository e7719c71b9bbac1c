/*
 * Declares a Bluetooth cast controller that is also a closeable data source. Callers use it to
 * query cast and device state, connect or disconnect SemBluetoothCastDevice instances, drive
 * scanning, volume, mute and dual play mode, and register BluetoothCastListener instances for
 * scan, device, state, error and volume events.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import app.mediaui.CastConnectionState
import app.mediaui.CastDevice
import app.mediaui.CastDeviceInfo
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import datasource.CloseableDataSource

interface BluetoothCastController : CloseableDataSource {
    fun isCastEnabled(): Boolean

    fun isCastConnected(): Boolean

    fun addListener(listener: BluetoothCastListener)

    fun isDeviceCasting(address: String): Boolean

    fun getDeviceState(device: CastDevice): Int

    fun isDeviceBonded(address: String): Boolean

    fun connectCastDevice(device: SemBluetoothCastDevice): Boolean

    fun getCastDevices(): List<SemBluetoothCastDevice>

    fun isCastStreaming(): Boolean

    fun isDeviceSupported(device: CastDevice): Boolean

    fun setDeviceVolume(address: String, volume: Int): Boolean

    fun disconnectCastDevice(device: SemBluetoothCastDevice): Boolean

    fun startScan()

    fun isDualPlayMode(): Boolean

    fun setDualPlayMode(enabled: Boolean)

    /**
     * Returns an address string for a cast device, which the address-keyed methods such as
     * isDeviceCasting, isDeviceBonded and setDeviceVolume take.
     */
    fun getCastDeviceAddress(item: SemBluetoothCastDevice): String

    fun removeListener(listener: BluetoothCastListener)

    fun isScanning(): Boolean

    fun isReady(): Boolean

    fun isCastAvailable(): Boolean

    fun isDeviceConnected(device: CastDevice):Boolean

    fun stopScan()

    fun getDeviceVolume(address: String): Int

    fun isMuted(): Boolean

    fun setMuted(mute: Boolean): Boolean

    /**
     * Every callback except onErrorChanged has an empty default body, so an implementation must
     * override onErrorChanged and may skip the rest.
     */
    interface BluetoothCastListener {
        fun onScanStarted() = Unit
        fun onScanStopped() = Unit
        fun onDeviceFound(bluetoothCastDeviceInfo: CastDeviceInfo) = Unit
        fun onDeviceLost(bluetoothCastDeviceInfo: CastDeviceInfo) = Unit
        fun onStateChanged(state: Int) = Unit
        fun onErrorChanged(error: CastConnectionState)
        fun onVolumeChanged(volume: Int) = Unit
    }
}
