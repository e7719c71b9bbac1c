/*
 * Tests that BluetoothA2dpModel names and shows a bonded device until an unbond broadcast removes
 * it. A second test checks that BluetoothA2dpModelResource maps device names to image kinds, with
 * GENERAL for names that match nothing.
 */
package com.samsung.android.mdx.welneza.model.bluetootha2dp

import android.bluetooth.BluetoothDevice
import app.mediaui.ResourceImageData
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.send
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothA2dpModelTest {
    @After fun stop() = BluetoothTestHost.stop()

    @Test fun pairedDevicesAreListedWithTheirIconsUntilUnpaired() {
        BluetoothTestHost.start()
        val buds = device("00:00:00:00:00:0B", "Galaxy Buds2 Pro (1A2B)")
        val system = BluetoothTestHost.system()
        val model = BluetoothA2dpModel(system, BluetoothTestHost.bluetoothModel(system))

        assertEquals("Galaxy Buds2 Pro (1A2B)", model.getDeviceType(buds.address))
        // connectDevice with true returns the image for these buds, SAMSUNG_TWS with its flag set.
        assertEquals(ResourceImageData(ActionKind.SAMSUNG_TWS, true), model.connectDevice(buds.address, true))

        // The bond state is changed on the shadow first, then the broadcast is sent; after the
        // broadcast, getDeviceType returns null.
        shadowOf(buds).setBondState(BluetoothDevice.BOND_NONE)
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, buds)
        assertNull(model.getDeviceType(buds.address))
    }

    @Test fun deviceNamesPickTheFirstMatchingImage() {
        val resource = BluetoothA2dpModelResource()
        assertEquals(ActionKind.AI_SPEAKER_LUX_MINI, resource.getDeviceImage("Galaxy Home Mini"))
        assertEquals(ActionKind.BUDS3, resource.getDeviceImage("Galaxy Buds3 Pro"))
        // Names with no match, such as "PCM 2" and "my tv", fall back to GENERAL.
        assertEquals(ActionKind.GENERAL, resource.getDeviceImage("PCM 2"))
        assertEquals(ActionKind.GENERAL, resource.getDeviceImage("my tv"))
    }
}
