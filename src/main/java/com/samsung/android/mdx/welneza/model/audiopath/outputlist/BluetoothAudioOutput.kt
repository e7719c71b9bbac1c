/*
 * Builds AudioOutput entries directly from Bluetooth devices for two kinds made without an
 * AudioDeviceInfo: LE headsets and hearing aids. Each builder creates the output from the device
 * address with a fixed Android device type and number, then sets the type, type name, label and
 * icon. The LE path asks the A2DP controller for an icon keyed by the buds model. The hearing aid
 * path looks the device up again by address to find its name.
 */
package com.samsung.android.mdx.welneza.model.audiopath.outputlist

import android.bluetooth.BluetoothDevice
import android.media.AudioDeviceInfo
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothUtil
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import util.formatAddress
import app.mediaui.ResourceImageData

internal object BluetoothAudioOutput {

    private val log by lazy { WelnezaLogger("BluetoothAudioOutput") }

    fun createBleHeadsetAudioOutput(bluetoothDevice: BluetoothDevice, bluetoothA2dpDataSource: A2dpController): AudioOutput {
        log.info("createBleHeadsetAudioOutput() - address:${bluetoothDevice.address.formatAddress()}")

        return AudioOutput(bluetoothDevice.address, AudioDeviceInfo.TYPE_BLE_HEADSET, 536870912).apply {
            type = AudioOutput.Type.BLE
            typeName = "BluetoothLe"
            setLabelValue(bluetoothDevice.alias)
            // The icon is looked up by the model string that deviceTagOf takes from
            // BluetoothUtil.getBudsModel, with true as the second argument.
            item = bluetoothA2dpDataSource.findDevice(deviceTagOf(bluetoothDevice), true)
        }
    }

    fun createHearingAidAudioOutput(bluetoothDevice: BluetoothDevice, bluetoothDataSource: BluetoothController): AudioOutput {
        log.info("createHearingAidAudioOutput() - address:${bluetoothDevice.address.formatAddress()}")

        return AudioOutput(bluetoothDevice.address, AudioDeviceInfo.TYPE_HEARING_AID, 134217728).apply {
            type = AudioOutput.Type.BT
            typeName = "HearingAid"

            // The label prefers the alias of the device found by address and falls back to its
            // name.
            setLabelValue(bluetoothDataSource.findDeviceByAddress(bluetoothDevice.address)?.run {
                alias ?: name
            } ?: run {
                log.error("createHearingAidAudioOutput() - failed to find the connected hearing aid device")
            })
            item = ResourceImageData(ActionKind.bluetooth)
        }
    }

    private fun deviceTagOf(device: BluetoothDevice): String = BluetoothUtil.getBudsModel(device)
}
