/*
 * Tests BluetoothModel: device broadcasts reach a DeviceEventListener as status strings, adapter
 * state broadcasts reach listeners until they are removed, LE battery metadata is packed into one
 * int, and an unknown address finds no device. start() and stop() bring up the host for each test,
 * and stop() also clears the metadata map.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import app.mediaui.A2dpDevice
import com.samsung.android.bluetooth.metadata
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.send
import model.A2dpDeviceModel.DeviceEventListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothModelTest {
    private val events = mutableListOf<String>()
    /**
     * onStatusChanged records the device's connectionState text, and the other two record fixed
     * words. "bonded" is absent from the expected list, so onConnected is not reached in that
     * sequence.
     */
    private val listener = object : DeviceEventListener {
        override fun onStatusChanged(device: A2dpDevice) {
            events += device.connectionState!!
        }

        override fun onConnected(device: A2dpDevice) {
            events += "bonded"
        }

        override fun onDisconnected(device: A2dpDevice) {
            events += "unpaired"
        }
    }

    @Before fun start() {
        BluetoothTestHost.start()
    }

    @After fun stop() {
        metadata.clear()
        BluetoothTestHost.stop()
    }

    @Test fun deviceEventsReachTheirHandlers() {
        val headset = device("00:11:22:33:44:55", "Headset")
        val model = BluetoothTestHost.bluetoothModel()
        model.connectedDevices // caches the bonded devices, as the A2DP list does at start
        model.addDeviceEventListener(listener)
        // Registered twice, yet each event is recorded once.
        model.addDeviceEventListener(listener)

        send(BluetoothDevice.ACTION_ACL_CONNECTED, headset)
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, headset)
        // Two battery broadcasts, one without a level and one with 60, give a single BatteryStatus
        // entry.
        send(BluetoothDevice.ACTION_BATTERY_LEVEL_CHANGED, headset)
        send(BluetoothDevice.ACTION_BATTERY_LEVEL_CHANGED, headset, BluetoothDevice.EXTRA_BATTERY_LEVEL to 60)
        // A2DP state 1 gives Connecting, playing state 10 gives Playing, and headset state 2 gives
        // Connected.
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, headset, BluetoothProfile.EXTRA_STATE to 1)
        send(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED, headset, BluetoothProfile.EXTRA_STATE to 10)
        send(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, headset, BluetoothProfile.EXTRA_STATE to 2)
        shadowOf(headset).setBondState(BluetoothDevice.BOND_NONE)
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, headset)

        // ACL connect gives Connected, ACL disconnect gives Paired while still bonded, and the
        // final bond change gives unpaired.
        assertEquals(listOf("Connected", "Paired", "BatteryStatus", "Connecting", "Playing", "Connected", "unpaired"), events)
    }

    @Test fun adapterStateListenersAreAddedAndRemoved() {
        val model = BluetoothTestHost.bluetoothModel()
        val states = mutableListOf<Boolean>()
        val listener = BluetoothController.AdapterStateListener { states += it }
        model.addAdapterStateListener(listener)
        // Registered twice, yet the off broadcast adds a single entry.
        model.addAdapterStateListener(listener)
        val next = model.connectionState.test()

        // STATE_OFF reaches the listener as false; the STATE_ON broadcast comes after removal and
        // adds nothing to states.
        send(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.EXTRA_STATE to BluetoothAdapter.STATE_OFF)
        model.removeAdapterStateListener(listener)
        send(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.EXTRA_STATE to BluetoothAdapter.STATE_ON)

        assertEquals(listOf(false), states)
        // The connection state stream holds exactly one value, false.
        next.assertValue(false)
    }

    @Test fun budsWithoutACaseLevelKeepBothEarbudLevels() {
        val buds = device("00:00:00:00:00:0B", "Galaxy Buds2")
        // Three metadata keys hold byte levels, and the third one is -1.
        metadata[buds.address] = mutableMapOf(520 to 80.toByte(), 521 to 60.toByte(), 522 to (-1).toByte())
        // Expected value: 80 shl 8 = 20480 plus 60 shl 16 = 3932160, giving 3952640. The low byte
        // is zero, and nothing comes from the -1 entry.
        assertEquals(80 shl 8 or (60 shl 16), BluetoothTestHost.bluetoothModel().getLeBatteryLevel(buds))
    }

    @Test fun anAddressMissingFromTheHearingAidListFindsNoDevice() {
        // No device was created with this address, so the lookup returns null.
        assertNull(BluetoothTestHost.bluetoothModel().findDeviceByAddress("00:00:00:00:00:0C"))
    }
}
