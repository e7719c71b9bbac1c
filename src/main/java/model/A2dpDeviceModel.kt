package model

import app.mediaui.A2dpDevice

/**
 * The A2DP device events BluetoothController dispatches.
 */
interface A2dpDeviceModel {
    /**
     * onStatusChanged carries every status ("Connected", "Playing", "BatteryStatus", ...);
     * onConnected tells of a device newly bonded, onDisconnected of one unpaired.
     */
    fun interface DeviceEventListener {
        fun onStatusChanged(device: A2dpDevice)

        fun onConnected(device: A2dpDevice) {}

        fun onDisconnected(device: A2dpDevice) {}
    }
}
