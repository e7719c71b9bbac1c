/*
 * Checks the model of paired Bluetooth devices that are not connected. It lists bonded devices,
 * starts a reconnect whose row falls back to paired when no connection arrives in time, and drops
 * a device once its bond is gone. A TestScheduler serves as the computation scheduler, so the
 * timeout only elapses when the test advances it.
 */
package com.samsung.android.mdx.welneza.model.disconnecteda2dp

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import app.mediaui.ItemInfo
import app.mediaui.ResourceTextData
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.bluetootha2dp.BluetoothA2dpModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothProfileModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.send
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class DisconnectedA2dpModelTest {
    @After fun stop() = BluetoothTestHost.stop()

    @Test fun listsDisconnectedPairedDevicesAndReconnectsOne() {
        val clock = TestScheduler()
        // Timers the models start through the computation scheduler fire only when clock is
        // advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val adapter = BluetoothTestHost.start()
        // Makes the adapter hand back this shadow instance when a headset profile proxy is
        // requested.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        val car = device("00:00:00:00:00:01", "Car kit")
        val speaker = device("00:00:00:00:00:02", "Speaker")
        val system = BluetoothTestHost.system()
        val bluetooth = BluetoothTestHost.bluetoothModel(system)
        val model = DisconnectedA2dpModel(bluetooth, BluetoothA2dpModel(system, bluetooth), BluetoothProfileModel(BluetoothTestHost.app, system), system)
        // device() bonded both, so both are listed before anything connects.
        assertEquals(setOf(ItemInfo(car.address, 25), ItemInfo(speaker.address, 25)), model.disconnectedDevices.toSet())

        model.addDisconnectedDevice(ItemInfo(car.address, 25))
        val row = model.startDisconnect(ItemInfo(car.address, 25))!!
        assertEquals(ResourceTextData(ConnectionState.CONNECTING), row.subtitle)
        // Only a connecting state is broadcast and never a connected one, so the attempt stays
        // unfinished.
        send(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, car, BluetoothProfile.EXTRA_STATE to BluetoothProfile.STATE_CONNECTING)
        // Fifteen seconds on the test clock lets the pending attempt time out, after which the
        // same row reads PAIRED again.
        clock.advanceTimeBy(15, TimeUnit.SECONDS)
        assertEquals(ResourceTextData(ConnectionState.PAIRED), row.subtitle)

        shadowOf(speaker).setBondState(BluetoothDevice.BOND_NONE)
        // Clearing the bond and broadcasting the change removes the speaker, leaving only the car
        // kit.
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, speaker)
        assertEquals(listOf(ItemInfo(car.address, 25)), model.disconnectedDevices)
    }
}
