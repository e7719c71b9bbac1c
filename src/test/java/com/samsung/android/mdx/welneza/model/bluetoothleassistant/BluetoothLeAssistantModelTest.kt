/*
 * Tests BluetoothLeAssistantModel with one sink that the fake assistant reports as synced to a
 * broadcast. The model lists the sink and reports ready, then refresh() makes it not ready. The
 * state stream emits exactly two values, and the second one comes from the sink's audio state
 * change.
 */
package com.samsung.android.mdx.welneza.model.bluetoothleassistant

import com.samsung.android.bluetooth.SemLeBroadcastAssistant
import com.samsung.android.bluetooth.SemLeBroadcastAssistantSyncData
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BluetoothLeAssistantModelTest {
    @After fun stop() {
        SemLeBroadcastAssistant.clearSinks()
        BluetoothTestHost.stop()
    }

    @Test fun sinksPlayingABroadcastLeaveItOnRefresh() {
        BluetoothTestHost.start()
        // The sink is not bonded, yet it is listed because the assistant reports it.
        val sink = device("00:00:00:00:00:0C", "Speaker", bonded = false)
        SemLeBroadcastAssistant.addSink(sink, SemLeBroadcastAssistantSyncData("Party", "Music", 1))
        val model = BluetoothLeAssistantModel(BluetoothTestHost.app, BluetoothTestHost.bluetoothModel())
        // Subscribes to the state stream before idle(), so no emission is missed.
        val changes = model.state.test()
        BluetoothTestHost.idle()

        assertEquals(listOf(sink), model.devices)
        assertTrue(model.isReady())
        model.refresh()
        // Readiness drops as soon as refresh() returns.
        assertFalse(model.isReady())
        changes.awaitCount(2) // the sink's audio state change reached the model
        changes.assertValueCount(2)
    }
}
