/*
 * Walks the music share view model through scan and join against the Bluetooth cast stubs. One
 * nearby device is added, then scanning is tried with the keyguard locked and again unlocked, and
 * finally the device is joined as a guest. The platform version number is set before the host
 * starts. stop() clears the nearby devices, resets the cast stub and the version, and stops the
 * host.
 */
package com.samsung.android.mdx.welneza.viewmodel

import android.app.KeyguardManager
import app.mediaui.ItemInfo
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicShareViewModelTest {
    private val viewModels = ViewModels()

    @After fun stop() {
        viewModels.clear()
        SemBluetoothCastAdapter.clearNearbyDevices()
        SemBluetoothAudioCast.reset()
        SemBuildVersion.SEM_INT = 0
        BluetoothTestHost.stop()
    }

    @Test fun foundBudsAreListedAsAvailableThenJoinedAsConnected() {
        // The version number the scan gate reads; stop() puts it back to 0.
        SemBuildVersion.SEM_INT = 2903
        BluetoothTestHost.start()
        val buds = SemBluetoothCastDevice("AA:BB:CC:00:11:22", "Galaxy Buds3", "Kim", 0, null)
        SemBluetoothCastAdapter.addNearbyDevice(buds)
        val share = viewModels.get(MusicShareViewModel::class.java)
        idle()
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        keyguard.setKeyguardLocked(true)
        share.startScan() // not while locked, before One UI 6.1.1
        idle()
        // The refused scan leaves isScanning false.
        assertFalse(share.isScanning.get())

        keyguard.setKeyguardLocked(false)
        share.startScan()
        idle()
        assertTrue(share.isScanning.get())
        // An available header of type 32, followed by the device as type 31.
        assertEquals(listOf("available" to 32, buds.address to 31), share.items.get()!!.map { it.id to it.type })

        assertTrue(share.connectByGuest(ItemInfo(buds.address, 31)))
        idle()
        assertTrue(share.connected.get())
        assertEquals("Galaxy Buds3", share.deviceName)
        // After joining, a connected header and the device come first, then the available header
        // and a none entry.
        assertEquals(listOf("connected", buds.address, "available", "none"), share.items.get()!!.map { it.id })
        share.cancelDiscovery()
        idle()
        assertFalse(share.isScanning.get())
    }
}
