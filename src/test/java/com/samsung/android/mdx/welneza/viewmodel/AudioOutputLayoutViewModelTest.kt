/*
 * Checks the audio output list built for a media item. Rows come from the outputs AudioManager
 * reports plus paired Bluetooth devices. Each test starts the Bluetooth test host, fakes output
 * devices through the AudioManager shadow and waits for the audio output model to see them before
 * reading the items. stop() clears the view models, which closes the shared repository, and then
 * stops the host.
 */
package com.samsung.android.mdx.welneza.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.media.AudioDeviceInfo
import android.media.AudioDevicePort
import android.media.AudioManager
import app.mediaui.ItemInfo
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import com.samsung.android.mdx.welneza.model.entity.AudioOutput.Type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class AudioOutputLayoutViewModelTest {
    private val viewModels = ViewModels()

    @After fun stop() {
        viewModels.clear()
        BluetoothTestHost.stop()
    }

    @Test fun theOutputsAreFollowedByUpToFiveDisconnectedDevices() {
        val adapter = BluetoothTestHost.start()
        // A stub headset proxy stands in for the profile connection.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        shadowOf(app.getSystemService(AudioManager::class.java)).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))
        // Six paired devices, one more than the list shows.
        val speakers = (1..6).map { device("00:00:00:00:00:0$it", "Speaker $it") }
        val layout = viewModels.get(AudioOutputLayoutViewModel::class.java)
        val outputs = Injection.getAudioOutputModel(app)
        // Outputs arrive asynchronously; this waits up to 100 times 20 ms, about 2 seconds.
        repeat(100) { if (outputs.outputs.isEmpty()) Thread.sleep(20) }

        val items = layout.getItems(ItemInfo("com.example.player", 3))
        // One speaker row of type 21 comes first, then five device rows of type 25.
        assertEquals(listOf(21, 25, 25, 25, 25, 25), items.get()!!.map { it.type })
        assertEquals("MY_DEVICE_2", items.get()!!.first().id) // the phone's speaker

        // The sixth takes the place of one that is no longer paired, in the list already handed out.
        val gone = speakers.first { ItemInfo(it.address, 25) in items.get()!! }
        shadowOf(gone).setBondState(BluetoothDevice.BOND_NONE)
        BluetoothTestHost.send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, gone)
        // The first row is left out and the rest compared as sets, so only membership is checked,
        // not order.
        assertEquals(speakers.filter { it != gone }.map { ItemInfo(it.address, 25) }.toSet(), items.get()!!.drop(1).toSet())
    }

    @Test fun outputsAreOrderedSpeakerBluetoothOthersThenWiredAndNoneShownInACall() {
        BluetoothTestHost.start()
        val buds = device("00:00:00:00:00:0A", "Buds")
        val audio = app.getSystemService(AudioManager::class.java)!!
        // The outputs are given in a different order from the expected one, so the assertion
        // checks the sorting: the wired headset, second here, must come last.
        shadowOf(audio).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER),
            output(AudioDeviceInfo.TYPE_WIRED_HEADSET), output(AudioDeviceInfo.TYPE_USB_HEADSET),
            output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, buds.address)))
        val layout = viewModels.get(AudioOutputLayoutViewModel::class.java)
        val outputs = Injection.getAudioOutputModel(app)
        repeat(100) { if (outputs.outputs.size < 4) Thread.sleep(20) }

        val items = layout.getItems(ItemInfo("com.example.player", 3)).get()!!
        // Each item maps back to its output; the Bluetooth row matches the buds by address.
        assertEquals(listOf(Type.MY_DEVICE, Type.BT, Type.USB, Type.LINE), items.map { outputs.getOutput(it)?.type })
        audio.mode = AudioManager.MODE_IN_CALL
        // In a call, the same request gives an empty list.
        assertEquals(emptyList<ItemInfo>(), layout.getItems(ItemInfo("com.example.player", 3)).get())
    }

    /**
     * Builds a real AudioDeviceInfo from a test port; the public type is converted to the internal
     * device code that the port takes.
     */
    private fun output(type: Int, address: String = "") =
        AudioDeviceInfo(AudioDevicePort.createForTesting(AudioDeviceInfo.convertDeviceTypeToInternalDevice(type), "", address))
}
