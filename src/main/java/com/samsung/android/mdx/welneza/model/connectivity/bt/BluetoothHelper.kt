/*
 * Classifies Bluetooth devices and builds intent filters for Bluetooth broadcasts. getDeviceType
 * reads the device's BluetoothClass and branches on its major class. It then uses exact
 * device-class values, peripheral minor classes or, as a fallback, getTypeFromUuids, which checks
 * profile bits and advertised service UUIDs. getDeviceCategory separately groups devices by
 * advertised name and manufacturer data. isGear, isPhone, isAudioOutputOrTv and
 * isUnsupportedDevice are thin predicates over these two classifiers, and the object holds no
 * mutable state, so its members can be called in any order.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.SemBluetoothUuid
import android.content.IntentFilter
import com.samsung.android.bluetooth.semGetManufacturerData
import com.samsung.android.bluetooth.semGetPeripheralMinorClass
import com.samsung.android.bluetooth.semGetPeripheralMinorSubClass
import com.samsung.android.bluetooth.semIsGearConnected
import android.os.ParcelUuid
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType
import com.samsung.android.mdx.welneza.model.entity.DeviceType

object BluetoothHelper {
    private const val TAG = "BluetoothHelper"

    @JvmStatic
    val BluetoothDevice.displayName: String
        get() = this.alias?.takeIf { it.isNotEmpty() } ?: nameOrEmpty

    @JvmStatic
    val BluetoothDevice.nameOrEmpty: String get() = this.name.orEmpty()

    @JvmStatic
    fun isConnected(device: BluetoothDevice, connectedDevices: List<BluetoothDevice>): Boolean {
        // Matches by hardware address rather than object identity, so a separate BluetoothDevice
        // instance for the same address still counts; an empty list always gives false.
        return connectedDevices.any { it.address == device.address }
    }

    @JvmStatic
    fun BluetoothDevice.isGear(): Boolean = getDeviceCategory(this) == DeviceType.GEAR

    @JvmStatic
    fun BluetoothDevice.isLeDevice(): Boolean = this.type == BluetoothDevice.DEVICE_TYPE_LE

    @JvmStatic
    fun isUnsupportedDevice(device: BluetoothDevice?): Boolean {
        if (device == null) {
            return true
        }
        if (device.isSpenDevice()) {
            WelnezaLogger.debug(TAG, "UnsupportedDevice - BleSpen : ${device.address}")
            return true
        }
        if (device.isPhone()) {
            WelnezaLogger.debug(TAG, "UnsupportedDevice - Phone : ${device.address}")
            return true
        }
        return false
    }

    fun createStateChangedFilter(): IntentFilter {
        return IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    }

    fun getDeviceType(device: BluetoothDevice): BluetoothDeviceType {
        // Without a class nothing below can be decided, so the method returns DEFAULT early
        // instead of trying UUIDs.
        val bluetoothClassCompat = device.bluetoothClass ?: run {
            WelnezaLogger.debug(TAG, "bluetoothClass is Null >> Set to Default BT Type")
            return BluetoothDeviceType.DEFAULT
        }

        // deviceClass holds major and minor bits together, so the exact comparisons below can tell
        // subtypes apart, while majorDeviceClass keeps only the major bits for the outer branch.
        val deviceClass = bluetoothClassCompat.deviceClass
        val deviceClassMajor = bluetoothClassCompat.majorDeviceClass

        val btType = when (deviceClassMajor) {
            BluetoothClass.Device.Major.COMPUTER -> {
                // Computer minor class 0x11C is treated as a tablet
                if (deviceClass == 0x11C) {
                    BluetoothDeviceType.TABLET
                } else {
                    BluetoothDeviceType.LAPTOP
                }
            }

            BluetoothClass.Device.Major.PHONE -> BluetoothDeviceType.PHONE
            BluetoothClass.Device.Major.AUDIO_VIDEO -> {
                // Known audio/video classes win; otherwise the UUID and profile lookup is tried,
                // and its UNDEFINED result becomes DEFAULT, so no branch of this method ever
                // returns UNDEFINED.
                getTypeFromDeviceClass(deviceClass)
                    ?: device.getTypeFromUuids()
                        .takeIf { it != BluetoothDeviceType.UNDEFINED }
                    ?: BluetoothDeviceType.DEFAULT
            }

            BluetoothClass.Device.Major.PERIPHERAL -> getPeripheralType(bluetoothClassCompat)
            BluetoothClass.Device.Major.IMAGING -> {
                // 0x620: imaging, camera
                if (deviceClass == 0x620) {
                    BluetoothDeviceType.CAMERA
                } else {
                    BluetoothDeviceType.PRINTER
                }
            }

            BluetoothClass.Device.Major.WEARABLE -> {
                // Only a wrist watch maps straight to WEARABLE; other wearables go through the
                // same UUID fallback as unknown major classes.
                if (deviceClass == BluetoothClass.Device.WEARABLE_WRIST_WATCH) {
                    BluetoothDeviceType.WEARABLE
                } else {
                    device.getTypeFromUuids()
                        .takeIf { it != BluetoothDeviceType.UNDEFINED }
                        ?: BluetoothDeviceType.DEFAULT
                }
            }

            else -> device.getTypeFromUuids()
                .takeIf { it != BluetoothDeviceType.UNDEFINED }
                ?: BluetoothDeviceType.DEFAULT
        }

        return btType
    }

    private fun getTypeFromDeviceClass(deviceClass: Int): BluetoothDeviceType? =
        when (deviceClass) {
            BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> BluetoothDeviceType.CAR
            BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER -> BluetoothDeviceType.CAMERA
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER -> BluetoothDeviceType.TV
            else -> null
        }

    private fun getPeripheralType(bc: BluetoothClass): BluetoothDeviceType {
        // Branch order matters: a keyboard minor class is chosen before pointing, and any
        // peripheral matching none of the cases becomes ACCESSORY_INPUT.
        return when {
            // 0x5C0: keyboard with pointing device
            bc.semGetPeripheralMinorClass() == BluetoothClass.Device.PERIPHERAL_KEYBOARD || bc.semGetPeripheralMinorClass() == 0x5C0 -> {
                BluetoothDeviceType.ACCESSORY_KEYBOARD
            }

            bc.semGetPeripheralMinorClass() == BluetoothClass.Device.PERIPHERAL_POINTING -> {
                BluetoothDeviceType.ACCESSORY_MOUSE
            }

            // Joystick, gamepad and remote control sub-classes
            bc.semGetPeripheralMinorSubClass() == 0x504 || bc.semGetPeripheralMinorSubClass() == 0x508 || bc.semGetPeripheralMinorSubClass() == 0x50C -> {
                BluetoothDeviceType.ACCESSORY_GAMEPAD
            }

            else -> {
                BluetoothDeviceType.ACCESSORY_INPUT
            }
        }
    }

    fun createBondStateFilter(): IntentFilter {
        return IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
    }

    fun getDeviceCategory(device: BluetoothDevice): DeviceType {
        // A null name short-circuits to BT before manufacturer data is read, so name-less devices
        // are never BUDS or GEAR even if their data would match.
        val deviceName = device.name ?: return DeviceType.BT
        val mfgData = device.semGetManufacturerData()

        // Checks run top to bottom, so the manufacturer-data buds check wins over everything else,
        // and a name containing "Gear Circle" is caught by the BT branch before the broader "Gear"
        // test could make it GEAR.
        return when {
            BluetoothUtil.isBudsDevices(mfgData) || deviceName.contains("Galaxy Buds") || deviceName.contains(
                "Galaxy Bean"
            ) || deviceName.contains("Gear IconX") -> DeviceType.BUDS

            deviceName.contains("Level") || deviceName.contains("Samsung U") || deviceName.contains(
                "Gear Circle"
            ) -> DeviceType.BT

            deviceName.contains("Watch") || deviceName.contains("Gear") || deviceName.contains(
                "Fit"
            ) || device.semIsGearConnected() -> DeviceType.GEAR

            else -> DeviceType.BT
        }
    }

    /**
     * Gathers adapter state, profile connection and audio, ACL, alias, battery and bond events
     * into one filter so that a single receiver can follow all of them.
     */
    fun createBluetoothFilter(): IntentFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
        addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED")
        addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")
        addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        addAction("android.bluetooth.device.action.ALIAS_CHANGED")
        addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
        addAction("com.samsung.bluetooth.device.action.BOND_STATE_CHANGED_FROM_NEARBY_DEVICE")
    }

    fun getRemoteDeviceByAddress(
        adapter: BluetoothAdapter?, btMacAddr: String
    ): BluetoothDevice? {
        // checkBluetoothAddress accepts only upper-case hex, so "aa:bb:cc:dd:ee:ff" is normalised
        // to "AA:BB:CC:DD:EE:FF" first; a null adapter and a malformed address both log and return
        // null.
        val physicalAddress = btMacAddr.uppercase()
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(physicalAddress)) {
            adapter.getRemoteDevice(physicalAddress)?.let { return it }
        }
        WelnezaLogger.debug(TAG, "BluetoothAdapter is null or invalid address")
        return null
    }

    fun BluetoothDevice.getTypeFromUuids(): BluetoothDeviceType {
        // Returns DEFAULT, not UNDEFINED, when the class is missing, so callers that map UNDEFINED
        // to DEFAULT get the same result either way.
        val compatBtClass = this.bluetoothClass ?: run {
            WelnezaLogger.debug(TAG, "bluetoothClass is Null >> Set to Default BT Type")
            return BluetoothDeviceType.DEFAULT
        }

        // Class profile bits are checked before UUIDs, and A2DP before headset, so a device
        // matching both becomes ACCESSORY_OUTPUT; UUIDs are consulted only when the class bits
        // match neither.
        val btType = when {
            compatBtClass.doesClassMatch(BluetoothClass.PROFILE_A2DP) -> {
                BluetoothDeviceType.ACCESSORY_OUTPUT
            }

            compatBtClass.doesClassMatch(BluetoothClass.PROFILE_HEADSET) -> {
                BluetoothDeviceType.ACCESSORY_MONO
            }

            SemBluetoothUuid.containsAnyUuid(
                this.uuids,
                arrayOf<ParcelUuid>(SemBluetoothUuid.AUDIO_SINK, SemBluetoothUuid.ADVANCED_AUDIO_DISTRIBUTION)
            ) -> {
                BluetoothDeviceType.ACCESSORY_OUTPUT
            }

            SemBluetoothUuid.isUuidPresent(this.uuids, SemBluetoothUuid.HSP) || SemBluetoothUuid.isUuidPresent(
                this.uuids, SemBluetoothUuid.HANDSFREE
            ) -> {
                BluetoothDeviceType.ACCESSORY_MONO
            }

            // HID input is accepted only for a categorised major class; an uncategorised device
            // that matches HID falls through to UNDEFINED.
            compatBtClass.majorDeviceClass != BluetoothClass.Device.Major.UNCATEGORIZED && compatBtClass.doesClassMatch(
                BluetoothClass.PROFILE_HID
            ) -> {
                BluetoothDeviceType.ACCESSORY_INPUT
            }

            else -> BluetoothDeviceType.UNDEFINED
        }
        return btType
    }

    /**
     * TV comes only from the exact audio/video class match, while ACCESSORY_OUTPUT comes from the
     * UUID fallback; both go through getDeviceType, so a device without a class gives DEFAULT and
     * therefore false.
     */
    fun BluetoothDevice.isAudioOutputOrTv(): Boolean = getDeviceType(this) in listOf(
        BluetoothDeviceType.TV, BluetoothDeviceType.ACCESSORY_OUTPUT
    )

    fun BluetoothDevice.isSpenDevice(): Boolean = nameOrEmpty.startsWith("SPEN ")

    /**
     * PHONE is returned only when the major class is PHONE, so UUIDs play no part in this check.
     */
    fun BluetoothDevice.isPhone(): Boolean = getDeviceType(this) == BluetoothDeviceType.PHONE
}
