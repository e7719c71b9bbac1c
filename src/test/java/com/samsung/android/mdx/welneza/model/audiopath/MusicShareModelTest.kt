/*
 * Tests MusicShareModel over the fake cast adapter: one nearby buds device is found once scanning
 * starts, selecting it joins as a guest and gives an audio path, and the active check leaves
 * again. The listener turns each callback into a string so the whole sequence can be checked at
 * the end. stop() clears the nearby devices, the cast fake, the SEM version and the host.
 */
package com.samsung.android.mdx.welneza.model.audiopath

import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.model.bluetootha2dp.BluetoothA2dpModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothInfoSyncModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.idle
import com.samsung.android.sem.SemBuildVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicShareModelTest {
    /**
     * Callback labels in the order the model fires them.
     */
    private val events = mutableListOf<String>()
    private val listener = object : AudioPathState.AudioPathListener {
        override fun onReset() { events += "scan started" }
        override fun onChanged() { events += "scan finished" }
        override fun onAttached() { events += "connected" }
        override fun onDetached() { events += "disconnected" }
    }

    @After fun stop() {
        SemBluetoothCastAdapter.clearNearbyDevices()
        SemBluetoothAudioCast.reset()
        SemBuildVersion.SEM_INT = 0
        BluetoothTestHost.stop()
    }

    @Test fun budsFoundByDiscoveryAreJoinedAndLeftAsGuest() {
        // Set before the host starts and before the cast model is built.
        SemBuildVersion.SEM_INT = 2903
        BluetoothTestHost.start()
        val buds = SemBluetoothCastDevice("AA:BB:CC:00:11:22", "Galaxy Buds3", "Kim", 0, null)
        // Added before the cast model exists, so the scan started by model.start() finds it.
        SemBluetoothCastAdapter.addNearbyDevice(buds)
        val system = BluetoothTestHost.system()
        val bluetooth = BluetoothTestHost.bluetoothModel(system)
        val cast = BluetoothCastModel(app, bluetooth)
        idle()
        val model = MusicShareModel(app, cast, BluetoothA2dpModel(system, bluetooth), BluetoothInfoSyncModel(app))
        model.addListener(listener)

        model.start()
        idle()
        val item = model.getDevices().single()
        // The item id is the buds' address, and its type is compared as the raw number 31.
        assertEquals(buds.address to 31, item.id to item.type)
        assertTrue(model.isDeviceSelected(item)) // connects as guest
        idle()
        assertTrue(model.hasAudioPath())
        assertEquals("Galaxy Buds3", model.getCurrentName())
        assertTrue(model.isDeviceActive(item)) // disconnects as guest
        idle()
        assertFalse(model.hasAudioPath())
        // The model is stopped and closed before the cast model it uses is closed.
        model.stop()
        idle()
        model.close()
        cast.close()

        // Reset comes on start, attach on join, detach on leave, and the change only after stop.
        assertEquals(listOf("scan started", "connected", "disconnected", "scan finished"), events)
    }
}
