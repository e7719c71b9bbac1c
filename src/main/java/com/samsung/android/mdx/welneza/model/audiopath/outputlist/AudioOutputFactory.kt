/*
 * Turns Android audio devices and cast devices into AudioOutput entries for an output list.
 * createOutputFor or createAudioOutput dispatches on the device's kind to one builder per kind,
 * and each builder sets the output's type, type name, label and icon. Outside data such as
 * Bluetooth names, icons, volume and the list of cast devices comes only through the
 * AudioOutputCallback given at construction. The built-in, wired, line, HDMI, dock, USB, broadcast
 * and default builders always return an output, while the A2DP, remote submix and music share
 * paths return null when no matching device is found. The class keeps no state besides the
 * callback and the logger.
 */
package com.samsung.android.mdx.welneza.model.audiopath.outputlist

import android.media.AudioDeviceInfo
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import util.formatAddress
import app.mediaui.ImageSource
import app.mediaui.ResourceImageData
import app.mediaui.ResourceTextData

/**
 * The callback is queried again on each build, so every output reflects the callback's answers at
 * the moment it is created.
 */
internal class AudioOutputFactory(private val callback: AudioOutputCallback) {

    /**
     * This callback provides information coming from outside of Audio Output creation,
     * which is needed to build AudioOutput instance.
     */
    internal interface AudioOutputCallback {
        /**
         * A null result makes createBluetoothA2dpAudioOutput give up and return null for that
         * device.
         */
        fun getDeviceName(address: String): String?
        fun getVolume(address: String): Int
        /**
         * The result is used as is for the A2DP output's icon.
         */
        fun getDeviceIcon(address: String): ImageSource
        /**
         * Supplies the icon for both music share paths, the remote submix one and the cast device
         * one.
         */
        fun getCastIcon(device: SemBluetoothCastDevice): ImageSource
        /**
         * Scanned for a guest-role device by hasGuestCastDevice and createRemoteSubmixAudioOutput,
         * so an empty list makes both report that there is no guest.
         */
        fun getCastDevices(): List<SemBluetoothCastDevice>
        /**
         * Selects the dual display variants of the built-in label and icon.
         */
        fun hasDualDisplay() : Boolean
    }

    companion object {
        /**
         * Created on first use and shared by all instances of the factory.
         */
        private val log by lazy { WelnezaLogger("AudioOutputFactory") }
    }

    /**
     * Speaker and earpiece share one builder, and any type not listed falls through to the default
     * builder with type OTHERS. Only the A2DP and remote submix branches can return null.
     */
    fun createAudioOutput(info: AudioDeviceInfo): AudioOutput? {
        log.info("create - name:[${info.productName}] / address:[${info.address.formatAddress()}]")

        return when (info.type) {
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER,
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> {
                createBuiltInAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> {
                createWiredAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_LINE_ANALOG, AudioDeviceInfo.TYPE_LINE_DIGITAL,
            AudioDeviceInfo.TYPE_AUX_LINE -> {
                createLineAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_HDMI, AudioDeviceInfo.TYPE_HDMI_ARC -> {
                createHdmiAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_DOCK -> {
                createDockAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_USB_ACCESSORY -> {
                createUsbAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_USB_DEVICE,
            AudioDeviceInfo.TYPE_USB_HEADSET -> {
                createUsbHeadsetAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                createBluetoothA2dpAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_REMOTE_SUBMIX -> {
                createRemoteSubmixAudioOutput(info)
            }
            AudioDeviceInfo.TYPE_BLE_BROADCAST -> {
                createBroadcastAudioOutput(info)
            }
            else -> {
                // Logs the raw type number so that devices reaching the default builder can be
                // identified.
                log.info("createAudioOutput() Type : ${info.type}")
                createDefaultAudioOutput(info)
            }
        }
    }

    // TYPE_BUILTIN_SPEAKER, TYPE_BUILTIN_EARPIECE
    private fun createBuiltInAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createBuiltInAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.MY_DEVICE
            typeName = "MyDevice"
            // Speaker and earpiece both become MY_DEVICE, and only the dual display flag changes
            // the label and icon.
            setLabelValue(if(callback.hasDualDisplay()) ConnectionState.myDeviceDualDisplay else ConnectionState.myDevice)
            item = ResourceImageData(if(callback.hasDualDisplay()) ActionKind.myDeviceDualDisplay else ActionKind.myDevice)
        }
    }

    private fun createWiredAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createWiredAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            // Wired headsets share the LINE type with line outputs but keep the MyDevice type
            // name. Only the label tells a headset from headphones, and both get the headset icon.
            type = AudioOutput.Type.LINE
            typeName = "MyDevice"
            setLabelValue(if (info.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) ConnectionState.headset else ConnectionState.headphones)
            item = ResourceImageData(ActionKind.headset)
        }
    }

    private fun createLineAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createLineAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.LINE
            typeName = "Line"
            // Line, dock, USB accessory and default outputs use the product name the system
            // reports as their label, converted from CharSequence to String.
            setLabelValue(info.productName.toString())
            item = ResourceImageData(ActionKind.line)
        }
    }

    private fun createHdmiAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createHdmiAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.HDMI
            typeName = "Hdmi"
            setLabelValue(ConnectionState.hdmi)
            item = ResourceImageData(ActionKind.hdmi)
        }
    }

    private fun createDockAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createDockAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.DOCK
            typeName = "Dock"
            setLabelValue(info.productName.toString())
            item = ResourceImageData(ActionKind.dock)
        }
    }

    private fun createUsbAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createUsbAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.USB
            typeName = "Usb"
            setLabelValue(info.productName.toString())
            item = ResourceImageData(ActionKind.usb)
        }
    }

    private fun createUsbHeadsetAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createUsbHeadsetAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            // USB device and USB headset types are labelled and drawn as a headset but keep the
            // USB type, unlike wired headsets, which use LINE.
            type = AudioOutput.Type.USB
            typeName = "MyDevice"
            setLabelValue(ConnectionState.headset)
            item = ResourceImageData(ActionKind.headset)
        }
    }

    /**
     * A null name from the callback counts as "device not found" and yields null rather than an
     * unnamed entry.
     */
    fun createBluetoothA2dpAudioOutput(info: AudioDeviceInfo): AudioOutput? {
        log.info("createBluetoothA2dpAudioOutput() - address:[${info.address.formatAddress()}]")

        val name = callback.getDeviceName(info.address)

        return if (name != null) {
            AudioOutput(info).apply {
                type = AudioOutput.Type.BT
                typeName = "BluetoothA2dp"
                setLabelValue(name)
                item = callback.getDeviceIcon(info.address)
            }
        } else {
            log.info("createBluetoothA2dpAudioOutput() - failed to find BluetoothA2dpDevice")
            null
        }
    }

    /**
     * Two guards run before anything is built: a guest-role cast device must exist, and the
     * address must equal "0". If either check fails, the method returns null.
     */
    private fun createRemoteSubmixAudioOutput(info: AudioDeviceInfo): AudioOutput? {
        log.info("createRemoteSubmixAudioOutput() - address:[${info.address.formatAddress()}]")

        if(!hasGuestCastDevice()) {
            log.info("Skip - Mirroring device is not created in AudioOutputFactory")
            return null
        }

        if ("0" != info.address) {
            log.info("REMOTE_SUBMIX is not examplecorp device. AudioDeviceInfoType : ${info.type}")
            return null
        }

        // local role 1: guest
        val device = callback.getCastDevices().firstOrNull {
            it.localDeviceRole == 1
        }

        return if (device != null) {
            AudioOutput(info).apply {
                // The cast device's address replaces the one set by the constructor only when it
                // is non-null.
                device.address?.let { address = it }
                type = AudioOutput.Type.MUSIC_SHARE
                typeName = "MusicShare"
                setLabelValue(device.deviceName)
                // nickname is set only when peerName is non-null, and the next line reads it back,
                // so the subtitle shows the peer name or whatever nickname held before.
                device.peerName?.let { nickname = it }
                extraSubtitle = ResourceTextData(ConnectionState.musicShareNickname, nickname)
                item = callback.getCastIcon(device)
                // Music share entries are the only outputs given this badge image.
                output = ResourceImageData(ActionKind.musicShareBadge)
                log.info("MusicShare AudioOutput is added : ${this}")
            }
        } else {
            log.error("createRemoteSubmixAudioOutput() - no matched BT Cast guest device")
            null
        }
    }

    private fun createBroadcastAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createBroadcastAudioOutput() - AudioDeviceInfo.type: ${info.type}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.BROADCAST
            typeName = "Broadcast"
            setLabelValue(ConnectionState.broadcast)
            item = ResourceImageData(ActionKind.broadcast)
        }
    }

    private fun createDefaultAudioOutput(info: AudioDeviceInfo): AudioOutput {
        log.info("createDefaultAudioOutput() ${info.address.formatAddress()}")

        return AudioOutput(info).apply {
            type = AudioOutput.Type.OTHERS
            // This is the only builder that leaves typeName null.
            typeName = null
            setLabelValue(info.productName.toString())
            item = ResourceImageData(ActionKind.others)
        }
    }

    /**
     * Builds the music share entry from a cast device without any AudioDeviceInfo, using the
     * device address and the remote submix type. Returns null when the role is not guest or the
     * address is null.
     */
    fun createMusicShareAudioOutput(device: SemBluetoothCastDevice): AudioOutput? {
        log.info("createMusicShareAudioOutput() ${device.address.formatAddress()}")

        // local role 1: guest
        if (device.localDeviceRole != 1) {
            log.error("createMusicShareAudioOutput() - ROLE is not GUEST")
            return null
        }

        return device.address?.let { address ->

            AudioOutput(address, AudioDeviceInfo.TYPE_REMOTE_SUBMIX).apply {
                type = AudioOutput.Type.MUSIC_SHARE
                typeName = "MusicShare"
                setLabelValue(device.deviceName)
                device.peerName?.let { nickname = it }
                extraSubtitle = ResourceTextData(ConnectionState.musicShareNickname, nickname)
                item = callback.getCastIcon(device)
                output = ResourceImageData(ActionKind.musicShareBadge)
            }.also { output ->

                (callback.getVolume(address) * 10).takeIf {
                    it in 0..150
                }?.let { volume ->
                    log.info("createMusicShareAudioOutput() volume $volume")
                    output.applyVolume(volume)
                }
            }
        }
    }

    /**
     * Accepts any object. AudioDeviceInfo goes through type dispatch, SemBluetoothCastDevice goes
     * to the music share builder, and anything else returns null.
     */
    fun createOutputFor(device: Any): AudioOutput? {
        return when (device) {
            is AudioDeviceInfo -> {
                createAudioOutput(device)
            }
            is SemBluetoothCastDevice -> {
                createMusicShareAudioOutput(device)
            }
            else -> {
                null
            }
        }
    }

    /**
     * True when at least one cast device has the guest role. This check also gates remote submix
     * outputs.
     */
    fun hasGuestCastDevice(): Boolean {
        // local role 1: guest
        return callback.getCastDevices().any {
            it.localDeviceRole == 1
        }
    }
}
