/*
 * Filters audio devices by type for an output list: wired, line, USB, A2DP, HDMI, dock, remote
 * submix and LE broadcast types pass, while the earpiece and any unlisted type fail.
 */
package com.samsung.android.mdx.welneza.model.audiopath.outputlist

import android.media.AudioDeviceInfo

internal object AudioDeviceTypes {
    @JvmStatic
    fun AudioDeviceInfo.accepts(hasMirroringDevice: Boolean): Boolean {
        return when (type) {
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_LINE_ANALOG,
            AudioDeviceInfo.TYPE_LINE_DIGITAL,
            AudioDeviceInfo.TYPE_AUX_LINE,
            AudioDeviceInfo.TYPE_USB_ACCESSORY,
            AudioDeviceInfo.TYPE_USB_DEVICE,
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_HDMI,
            AudioDeviceInfo.TYPE_HDMI_ARC,
            AudioDeviceInfo.TYPE_DOCK,
            AudioDeviceInfo.TYPE_REMOTE_SUBMIX,
            AudioDeviceInfo.TYPE_BLE_BROADCAST -> true

            // The built-in speaker is the only type whose answer depends on the flag: it is
            // accepted when hasMirroringDevice is false and dropped when it is true.
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> !hasMirroringDevice

            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> false

            else -> false
        }
    }
}
