/*
 * Tests BluetoothHelper.getDeviceType by giving one remote device a series of Bluetooth class
 * values and checking the type each one maps to.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothClass
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType.ACCESSORY_GAMEPAD
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType.ACCESSORY_KEYBOARD
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType.ACCESSORY_MOUSE
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType.CAMERA
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType.TABLET
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class BluetoothHelperTest {
    /**
     * Reuses one address, so each call overwrites the class on the same device before reading its
     * type. The BluetoothClass is built through reflection from the raw int.
     */
    private fun typeOf(deviceClass: Int): BluetoothDeviceType {
        val device = BluetoothTestHost.adapter().getRemoteDevice("00:00:00:00:00:0D")
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.java, deviceClass)))
        return BluetoothHelper.getDeviceType(device)
    }

    /**
     * Each raw class value is checked against the type the helper is expected to return.
     */
    @Test fun deviceClassesGiveDeviceTypes() {
        assertEquals(ACCESSORY_KEYBOARD, typeOf(0x5C0))
        assertEquals(ACCESSORY_MOUSE, typeOf(0x580))
        assertEquals(ACCESSORY_GAMEPAD, typeOf(0x508))
        assertEquals(CAMERA, typeOf(0x620))
        assertEquals(TABLET, typeOf(0x11C))
    }
}
