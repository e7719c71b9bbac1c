/*
 * Exercises the audio output view model against Robolectric shadows. The tests cover route
 * discovery, connecting a listed device, debounced speaker volume and ending screen mirroring from
 * its row. Each test builds the view model through ViewModels after faking Bluetooth, audio
 * outputs or the Wi-Fi display status. stop() clears the view models, stops the Bluetooth host and
 * restores a display status with no active display, so the next test starts without mirroring.
 */
package com.samsung.android.mdx.welneza.viewmodel

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.hardware.display.SemWifiDisplay
import android.hardware.display.SemWifiDisplayStatus
import android.hardware.display.semWifiDisplayStatus
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.mediaui.DisconnectedDevice
import app.mediaui.ItemInfo
import app.mediaui.ResourceTextData
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.media.AudioOutputInteractionImpl
import com.samsung.android.mdx.welneza.view.media.MediaDialogContract
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AudioOutputViewModelTest {
    private val viewModels = ViewModels()

    @After fun stop() {
        viewModels.clear()
        BluetoothTestHost.stop()
        semWifiDisplayStatus = SemWifiDisplayStatus(0, 0, null)
    }

    @Test fun discoveryStartsAndStopsTheRouteScan() {
        BluetoothTestHost.start()
        val audio = viewModels.get(AudioOutputViewModel::class.java)
        val router = Injection.getSystemRepository(app).mediaRouterManager

        // Starting and stopping discovery turns the media router's scan on and off.
        audio.startDiscovery()
        assertTrue(router.isScanning)
        audio.stopDiscovery()
        assertFalse(router.isScanning)
        // The two broadcasts to the system UI package come in order: the first action ends in
        // SCAN_START, the second does not.
        assertEquals(listOf(true, false), shadowOf(app).broadcastIntents.filter { it.`package` == "com.android.systemui" }
            .map { it.action!!.endsWith("SCAN_START") })
    }

    @Test fun tappingADisconnectedDeviceConnectsIt() {
        val adapter = BluetoothTestHost.start()
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        // A paired device given as an item of type 25; it is not connected, so its status is a
        // DisconnectedDevice.
        val car = ItemInfo(BluetoothTestHost.device("00:00:00:00:00:01", "Car kit").address, 25)
        val audio = viewModels.get(AudioOutputViewModel::class.java)

        audio.handleItemAction(car)
        // Right after the tap, the subtitle shows the connecting state.
        assertEquals(ResourceTextData(ConnectionState.CONNECTING), (audio.getItemStatus(car) as DisconnectedDevice).subtitle)
    }

    @Test fun theSpeakerVolumeFollowsTheSlider() {
        val clock = TestScheduler()
        // Routing the computation scheduler through a TestScheduler lets the test move time by
        // hand, so the debounce window passes without real waiting.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        BluetoothTestHost.start()
        val audioManager = app.getSystemService(AudioManager::class.java)!!
        shadowOf(audioManager).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), false)
        val audio = viewModels.get(AudioOutputViewModel::class.java)
        // Runs the work already due at time zero, so the view model picks up the speaker.
        clock.triggerActions()
        val speaker = ItemInfo("MY_DEVICE_2", 21)
        // Waits up to about 2 seconds, 100 times 20 ms, for the speaker row MY_DEVICE_2 of type 21
        // to have a status.
        repeat(100) { if (audio.getItemStatus(speaker) == null) Thread.sleep(20) }

        audio.setItemVolume(speaker, 30)
        audio.setItemVolume(speaker, 70) // only the last one of 100 ms is applied
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        // A slider value of 70 lands as music stream volume 7; the dropped 30 leaves no trace.
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test fun theMirroringRowsDisconnectEndsSmartView() {
        // An active mirroring display is set before anything starts, so the mirroring model lists
        // exactly one device.
        semWifiDisplayStatus = SemWifiDisplayStatus(2, 0, SemWifiDisplay("02:00:00:00:00:01", "[TV] Living room", "Living TV", "7-0050F204-1", 0))
        BluetoothTestHost.start()
        shadowOf(app.getSystemService(AudioManager::class.java)).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_REMOTE_SUBMIX).build(), false)
        val audio = viewModels.get(AudioOutputViewModel::class.java)
        val mirroring = Injection.getMirroringModel(app).mirrorDevices.single() as ItemInfo
        // Inert callbacks: device selection does nothing, the app serves as context, there is no
        // anchor view and messages are empty.
        val dialogs = object : MediaDialogContract.MediaDialogCallbacks {
            override fun onDeviceSelected(callback: DeviceUtils.KeyguardCallback) {}
            override fun getContext() = app
            override fun getAnchorView() = null
            override fun formatMessage(resId: Int, vararg formatArgs: Any?) = ""
        }
        // Moving the mirroring row onto the disconnect action must end mirroring, so no display
        // stays active.
        AudioOutputInteractionImpl(dialogs, audio, viewModels.get(AudioOutputLayoutViewModel::class.java), null,
            Injection.getSystemRepository(app), Injection.getBluetoothLeAssistantHelper(app)).onItemMoved(ViewIds.actionDisconnect, mirroring)

        assertNull(semWifiDisplayStatus.activeDisplay)
    }
}
