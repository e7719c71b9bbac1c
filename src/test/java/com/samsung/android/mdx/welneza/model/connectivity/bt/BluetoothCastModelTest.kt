/*
 * Tests BluetoothCastModel against the fake cast adapter, with one nearby buds device added before
 * each model is built. The listener turns scan, discovery, error-state and sharing-state callbacks
 * into strings in arrival order. One test checks that a removed listener hears nothing more. The
 * other joins the buds through dual play mode and expects a platform broadcast with sharing mode 0
 * to clear dual play and streaming.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.content.Intent
import app.mediaui.CastConnectionState
import app.mediaui.CastDevice
import app.mediaui.CastDeviceInfo
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.idle
import com.samsung.android.sem.SemBuildVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BluetoothCastModelTest {
    /**
     * A single guest device shared by both tests, matching the one added in start().
     */
    private val buds = SemBluetoothCastDevice("AA:BB:CC:00:11:22", "Galaxy Buds3", "Kim", 0, null)
    private val events = mutableListOf<String>()
    private val listener = object : BluetoothCastController.BluetoothCastListener {
        override fun onScanStarted() { events += "started" }
        override fun onScanStopped() { events += "stopped" }
        override fun onDeviceFound(bluetoothCastDeviceInfo: CastDeviceInfo) {
            events += "found ${bluetoothCastDeviceInfo.device?.address} ${bluetoothCastDeviceInfo.contactName}"
        }
        override fun onErrorChanged(error: CastConnectionState) { events += "state ${error.state}" }
        override fun onStateChanged(state: Int) { events += "sharing $state" }
    }
    /**
     * Built anew in start() for each test and closed in stop().
     */
    private lateinit var model: BluetoothCastModel

    /**
     * The SEM version and the nearby device are set before the model is built, and idle() lets the
     * model's setup finish.
     */
    @Before fun start() {
        SemBuildVersion.SEM_INT = 2903
        BluetoothTestHost.start()
        SemBluetoothCastAdapter.addNearbyDevice(buds)
        model = BluetoothCastModel(BluetoothTestHost.app, BluetoothTestHost.bluetoothModel())
        idle()
    }

    /**
     * Closes the model before resetting the static fakes and the host.
     */
    @After fun stop() {
        model.close()
        SemBluetoothCastAdapter.clearNearbyDevices()
        SemBluetoothAudioCast.reset()
        SemBuildVersion.SEM_INT = 0
        BluetoothTestHost.stop()
    }

    @Test fun discoveryReachesTheListenerUntilItIsRemoved() {
        model.addListener(listener)
        model.startScan()
        idle()
        model.stopScan()
        idle()
        model.removeListener(listener)
        model.startScan()
        idle()

        // The second scan runs after removal and adds nothing, so exactly three events remain.
        assertEquals(listOf("started", "found AA:BB:CC:00:11:22 Kim", "stopped"), events)
    }

    @Test fun joiningBudsAsGuestUntilThePlatformTurnsSharingOff() {
        model.addListener(listener)
        assertTrue(model.isDeviceSupported(CastDevice(buds, false)))
        model.setDualPlayMode(true)
        idle()
        assertEquals(listOf(buds), model.getCastDevices())
        // State callbacks carry raw numbers: two error-state values, then a sharing state of 1.
        assertEquals(listOf("state 1", "state 2", "sharing 1"), events)
        assertTrue(model.isCastStreaming())

        // The broadcast is sent through the application context with sharing mode 0 as the extra.
        BluetoothTestHost.app.sendBroadcast(Intent("com.samsung.android.bluetooth.audiocast.action.device.AUDIO_SHARING_MODE_CHANGED")
            .putExtra("com.samsung.android.bluetooth.cast.extra.AUDIO_SHARING_MODE", 0))
        idle()

        assertFalse(model.isDualPlayMode())
        assertFalse(model.isCastStreaming())
    }
}
