/*
 * Models one audio output device as an ObservableDevice whose setters call notifyPropertyChanged
 * only when the stored value really changes. It is built from an AudioDeviceInfo or from an
 * address and device type. Volume is kept privately and changes only through applyVolume, which
 * fixedVolume can block. equals matches against another AudioOutput or a raw AudioDeviceInfo. The
 * companion's copyFrom refreshes an existing instance in place, and its predicates classify
 * outputs by deviceInfoType, internalType, type or typeName.
 */
package com.samsung.android.mdx.welneza.model.entity

import android.media.AudioDeviceInfo
import binding.PropertyIds
import app.mediaui.ObservableDevice
import app.mediaui.TextSource
import util.AddressFormatter

public class AudioOutput : ObservableDevice {

    /**
     * An empty address falls back to the enum name plus internalType; for example, type BT with
     * internalType 5 gives "BT_5".
     */
    val deviceKey: String
        get() = address.ifEmpty { type.toString() + "_" + internalType }

    /**
     * -1 means no volume is known yet; copyFrom tests for a value below zero to decide whether to
     * take the source's volume.
     */
    private var mVolume = -1

    override val volume: Int
        get() = mVolume

    /**
     * Shares the PropertyIds.type notification with isHighlighted, so observers of that id must
     * re-read both.
     */
    var type: Type = Type.OTHERS
        get() = field
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.type)
            }
        }

    /**
     * infoId is -1 when built by either address constructor; internalType is -1 only from the
     * two-argument one.
     */
    var infoId: Int = 0
    var deviceInfoType: Int = 0
    var internalType: Int = 0
    var typeName: String? = null

    /**
     * Every constructor sets this; the address setter does not notify observers.
     */
    private var mAddress: String
    var address: String
        get() = mAddress
        set(value) {
            mAddress = value
        }

    var pinnedApps: List<*>? = null
        get() = field
        set(value) {
            value?.isEmpty()
            // Compares by list equality, so assigning a new list with the same elements sends no
            // subtitle notification.
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.subtitle)
            }
        }

    /**
     * Takes id, type, internal type and address from the platform device; the Type enum stays
     * OTHERS until set.
     */
    constructor(info: AudioDeviceInfo) {
        infoId = info.id
        deviceInfoType = info.type
        internalType = info.internalType
        mAddress = info.address
    }

    constructor(address: String, deviceType: Int) {
        mAddress = address
        deviceInfoType = deviceType
        internalType = -1
        infoId = -1
    }

    constructor(address: String, deviceType: Int, internalt: Int) {
        mAddress = address
        deviceInfoType = deviceType
        internalType = internalt
        infoId = -1
    }

    /**
     * displayName uses this when non-empty, otherwise the label text, otherwise "".
     */
    var nickname: String = ""

    /**
     * For logs: the nickname, else the label.
     */
    val displayName: String
        get() = nickname.ifEmpty { label?.text.orEmpty() }
    var isDualAudio: Boolean = false

    /**
     * Position, extraSubtitle and isMainAudioOutput all notify PropertyIds.subtitle on change.
     */
    var position: Int = -1
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.subtitle)
            }
        }

    var isHighlighted: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.type)
            }
        }

    var extraSubtitle: TextSource? = null
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.subtitle)
            }
        }

    var isMainAudioOutput = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.subtitle)
            }
        }

    /**
     * While true, applyVolume drops updates; copyFrom always resets it to false.
     */
    var fixedVolume = false

    /**
     * Inclusive range: 0 and 150 pass, 151 and -1 fail. applyVolume does not call this check.
     */
    fun isValidVolume(volume: Int) = volume in 0..150

    fun updateVolume(volume: Int) {
        applyVolume(volume)
    }

    /**
     * Unlike the property setters, this notifies on every call, even when the volume is unchanged.
     */
    fun applyVolume(volume: Int) {
        if (!fixedVolume) {
            mVolume = volume
            notifyPropertyChanged(PropertyIds.volume)
        }
    }

    /**
     * The "isHostMusicShare" entry prints the raw selected flag, and the address passes through
     * AddressFormatter.
     */
    override fun toString(): String {
        return (" [Active] " + enabled
                + " [Type] " + type
                + " [Name] " + label
                + " [DeviceInfoType] " + deviceInfoType
                + " [InfoId] " + infoId
                + " [TypeName] " + typeName
                + " [Address] " + AddressFormatter.format(address)
                + " [Volume] " + volume
                + " [PinApp] " + pinnedApps
                + "  [isHostMusicShare] " + selected
                + "  [isMainAudioOutput] " + isMainAudioOutput)
    }

    /**
     * The remote-submix branch checks the other object's deviceInfoType, not this one's, and
     * compares only internalType. All other AudioOutputs must match internalType, address,
     * pinnedApps, subtitle and output. A platform AudioDeviceInfo must match internalType and
     * address. Any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other is AudioOutput) {
            if (other.deviceInfoType == AudioDeviceInfo.TYPE_REMOTE_SUBMIX) {
                if (other.internalType != internalType) {
                    return false
                }
            } else if (other.internalType != internalType
                || other.address != address
                || other.pinnedApps != pinnedApps
                || other.subtitle != subtitle
                || other.output != output
            ) {
                return false
            }
        } else if (other is AudioDeviceInfo) {
            if (other.internalType != internalType
                || other.getAddress() != address
            ) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * value is a separate code from the ordinal; for example, BROADCAST has ordinal 10 but value
     * 12.
     */
    enum class Type(val value: Int) {

        MY_DEVICE(1),
        BT(2),
        MIRRORING(3),
        HDMI(4),
        DOCK(5),
        USB(6),
        LINE(7),
        MUSIC_SHARE(8),
        BLE(9),
        CHROME_CAST(10),
        BROADCAST(12),
        OTHERS(13);
    }

    companion object {
        /**
         * Copies output into target through the setters, so observers of target see type,
         * subtitle and highlight changes.
         */
        fun copyFrom(
            target: AudioOutput,
            output: AudioOutput
        ) {
            target.label = output.label
            target.extraSubtitle = output.extraSubtitle
            target.item = output.item
            target.output = output.output
            target.subtitle = output.subtitle
            target.enabled = output.enabled
            target.type = output.type
            target.typeName = output.typeName
            target.pinnedApps = output.pinnedApps
            target.isDualAudio = output.isDualAudio
            target.selected = output.selected
            // fixedVolume is cleared before the volume step below, so applyVolume there cannot be
            // blocked.
            target.fixedVolume = false
            target.infoId = output.infoId
            target.deviceInfoType = output.deviceInfoType
            target.internalType = output.internalType
            target.address = output.address
            // Volume is taken only when target has none (< 0) and output has one, so an existing
            // volume on target is kept.
            if (target.volume < 0) {
                if (output.volume >= 0) {
                    target.applyVolume(output.volume)
                }
            }
            target.nickname = output.nickname
            target.isMainAudioOutput = output.isMainAudioOutput
        }


        /**
         * This tests deviceInfoType for A2DP, while isMusicShareType tests the Type enum, so the
         * two can disagree for the same output.
         */
        fun isMusicShare(output: AudioOutput): Boolean {
            return output.deviceInfoType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }

        fun isHostMusicShare(output: AudioOutput): Boolean {
            return isMusicShare(output) && output.selected
        }

        /**
         * Uses exact equality with each constant rather than a bit test.
         */
        fun isSpecialType(output: AudioOutput): Boolean {
            val type = output.internalType
            return type == AUDIOTYPE_DEVICE_TCP_BLUFIN
                   || type == AUDIOTYPE_DEVICE_TCP_BLUFIN_ONUI7
                   || type == AUDIOTYPE_DEVICE_DMR_ONUI9
        }

        fun isMirroring(output: AudioOutput): Boolean {
            return output.type === Type.MIRRORING
        }

        fun isMusicShareType(output: AudioOutput): Boolean {
            return output.type === Type.MUSIC_SHARE
        }

        /**
         * A null or different typeName gives false.
         */
        fun isMyDevice(output: AudioOutput): Boolean {
            return "MyDevice" == output.typeName
        }

        /**
         * True for Type.MUSIC_SHARE or for any of the five headset-like deviceInfoType values.
         */
        fun isScreenShareType(output: AudioOutput): Boolean {
            val type = output.deviceInfoType
            return isMusicShareType(output) || type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_BLE_HEADSET
        }

        /**
         * Widens isScreenShareType with mirroring plus the built-in earpiece, the built-in speaker
         * and hearing aids.
         */
        fun isSharable(output: AudioOutput): Boolean {
            val type = output.deviceInfoType
            return (isMirroring(output)
                    || isScreenShareType(output)
                    || type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                    || type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                    || type == AudioDeviceInfo.TYPE_HEARING_AID)
        }

        private const val AUDIOTYPE_DEVICE_TCP_BLUFIN = 512
        private const val AUDIOTYPE_DEVICE_TCP_BLUFIN_ONUI7 = 256
        private const val AUDIOTYPE_DEVICE_DMR_ONUI9 = 128
    }
}
