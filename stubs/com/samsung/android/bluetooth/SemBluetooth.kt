// Stands in for the sem* members Samsung's framework adds to android.bluetooth classes, which android-all
// lacks: a device's manufacturer data, metadata and Gear link, the peripheral minor class,
// the adapter's dual-play support, the A2DP dual-play mode and the headset battery setting. Nothing is set
// or supported, as on a plain device, until a test or the start command sets it.
@file:JvmName("SemBluetooth")

package com.samsung.android.bluetooth

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import java.util.concurrent.ConcurrentHashMap

/** The manufacturer data each remote device advertises, by address. */
val manufacturerData: MutableMap<String, ByteArray> = ConcurrentHashMap()

/** The metadata each remote device reports, by address, then by 16-bit key. */
val metadata: MutableMap<String, MutableMap<Int, Byte>> = ConcurrentHashMap()

/** Addresses of the devices linked through the Gear manager. */
val gearConnected: MutableSet<String> = ConcurrentHashMap.newKeySet()

var dualPlaySupported = false

private var dualPlayMode = false

fun BluetoothDevice.semGetManufacturerData(): ByteArray? = manufacturerData[address]

/**
 * keys holds 16-bit keys, low byte first; each key the device reports gives a 4-byte record
 * (key low, key high, length 1, value). Null when it reports none of them.
 */
fun BluetoothDevice.semGetMetadata(keys: ByteArray): ByteArray? {
    val values = metadata[address] ?: return null
    val records = (0 until keys.size / 2).mapNotNull { i ->
        val key = (keys[2 * i].toInt() and 0xFF) or ((keys[2 * i + 1].toInt() and 0xFF) shl 8)
        values[key]?.let { byteArrayOf(keys[2 * i], keys[2 * i + 1], 1, it) }
    }
    return if (records.isEmpty()) null else records.reduce { a, b -> a + b }
}

fun BluetoothDevice.semIsGearConnected(): Boolean = address in gearConnected

/** The major class with the keyboard and pointing bits of the minor class. */
fun BluetoothClass.semGetPeripheralMinorClass(): Int = deviceClass and 0x1FC0

/** The major class with the joystick, gamepad and remote-control bits of the minor class. */
fun BluetoothClass.semGetPeripheralMinorSubClass(): Int = deviceClass and 0x1F3C

fun BluetoothAdapter.semIsDualPlaySupported(): Boolean = dualPlaySupported

fun BluetoothA2dp.semIsDualPlayMode(): Boolean = dualPlayMode

/** Only an adapter that supports dual play takes the mode. */
fun BluetoothA2dp.semSetDualPlayMode(enabled: Boolean) {
    if (dualPlaySupported) dualPlayMode = enabled
}

/** Setting 2 is the headset's battery level, -1 while unknown; no other setting is kept. */
fun BluetoothHeadset.semGetHeadsetSetting(device: BluetoothDevice?, setting: Int): Int =
    if (setting == 2 && device != null) device.batteryLevel else -1
