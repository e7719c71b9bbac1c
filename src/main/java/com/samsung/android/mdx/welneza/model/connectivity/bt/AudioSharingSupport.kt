package com.samsung.android.mdx.welneza.model.connectivity.bt

import com.samsung.android.bluetooth.SemBluetoothCastDevice

/**
 * The audio sharing (music share) checks of BluetoothUtil, as the cast model calls them.
 */
internal object AudioSharingSupport {
    fun isSupportingAudioSharing(): Boolean = BluetoothUtil.isAudioSharingSupported()

    fun isBudsDevices(manufacturerData: ByteArray?): Boolean = BluetoothUtil.isBudsDevices2(manufacturerData)

    /** The model name the device's icon is looked up by. */
    fun getCastDeviceAddress(device: SemBluetoothCastDevice): String = BluetoothUtil.getCastModel(device)
}
