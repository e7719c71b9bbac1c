/*
 * Checks the injection root's response to memory trims: a background trim is only logged, while a
 * complete trim raises the closing flag, closes the shared sources and kills the process, after
 * which the next request builds a fresh repository.
 */
package com.samsung.android.mdx.welneza

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.ComponentCallbacks2
import android.os.Process
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class InjectionTest {
    @After fun stop() {
        // Closing the shared repository after each test keeps its cached sources from carrying
        // over into the next test.
        Injection.getSharedRepository().close()
        BluetoothTestHost.stop()
    }

    @Test fun memoryTrimClosesEverySourceRaisesTheClosingFlagAndEndsTheProcess() {
        val adapter = BluetoothTestHost.start()
        // A headset proxy and one bonded device give the disconnected A2DP model exactly one
        // device to list.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        BluetoothTestHost.device("00:00:00:00:00:01", "Car kit")
        val app = BluetoothTestHost.app
        val disconnected = Injection.getDisconnectedA2dpModel(app)
        // Repeated requests return the same cached model while the repository stays open.
        assertSame(disconnected, Injection.getDisconnectedA2dpModel(app))
        assertEquals(1, disconnected.disconnectedDevices.size)
        val closing = mutableListOf<Boolean>()
        Injection.isClosing.observeForever { closing += it }

        Injection.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) // logged only
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        Injection.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

        // The observer first receives the flag's starting false, then true from the complete trim.
        assertEquals(listOf(false, true), closing)
        assertTrue(disconnected.disconnectedDevices.isEmpty()) // closed
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertNotSame(disconnected, Injection.getDisconnectedA2dpModel(app)) // a fresh repository
    }
}
