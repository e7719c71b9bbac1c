/*
 * Robolectric tests for AudioOutputModel, checked against a shadowed AudioManager and the fake
 * Bluetooth stack in BluetoothTestHost. They cover the order of the listed outputs, two A2DP
 * outputs merged into one dual-audio entry, a music-share guest entry, an empty list while a call
 * is active, and that choosing an output forces the route while its slider sets the music volume.
 * The fields set up the host, AudioManager and an A2DP proxy once for each test instance. Each
 * test builds its model through model(), which stores it, and stop() closes it and resets every
 * static fake so the next test starts from defaults.
 */
package com.samsung.android.mdx.welneza.model.audiopath

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile
import android.media.AudioDeviceInfo
import android.media.AudioDevicePort
import android.media.AudioManager
import app.mediaui.CastDevice
import app.mediaui.ResourceImageData
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.bluetooth.dualPlaySupported
import com.samsung.android.bluetooth.semSetDualPlayMode
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.bluetootha2dp.BluetoothA2dpModel
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.BluetoothLeAssistantHelper
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothProfileModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.idle
import com.samsung.android.mdx.welneza.model.entity.AudioOutput.Type
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.sem.semGetCurrentDeviceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class AudioOutputModelTest {
    /**
     * The host is started during field initialisation, before the AudioManager is read and the
     * A2DP proxy is attached, because the proxy is registered on the adapter this call returns.
     */
    private val adapter = BluetoothTestHost.start()
    private val audio = app.getSystemService(AudioManager::class.java)!!
    private val a2dpProxy = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        .also { shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, it) }
    private val system = BluetoothTestHost.system()
    private val bluetooth = BluetoothTestHost.bluetoothModel(system)
    /**
     * Stored so stop() can close whichever model the test built; it stays null if a test never
     * calls model().
     */
    private var model: AudioOutputModel? = null

    /**
     * Builds a fake output of a public device type, converted to the internal device code. The
     * address defaults to empty for built-in, wired and USB outputs, while Bluetooth outputs pass
     * the bonded device's address.
     */
    private fun output(type: Int, address: String = "") =
        AudioDeviceInfo(AudioDevicePort.createForTesting(AudioDeviceInfo.convertDeviceTypeToInternalDevice(type), "", address))

    /**
     * Every call wires a new AudioOutputModel from the shared system and bluetooth objects plus
     * fresh A2DP, profile and LE assistant helpers. The cast model is optional, and the result is
     * also stored in the model field.
     */
    private fun model(cast: BluetoothCastModel? = null) = AudioOutputModel(app, BluetoothA2dpModel(system, bluetooth), bluetooth,
        system, BluetoothProfileModel(app, system), cast, BluetoothLeAssistantHelper(app, system, bluetooth)).also { model = it }

    /**
     * Resolves each id from getOutputs() to its output in list order; the !! fails the test at
     * once if an id has no output.
     */
    private fun AudioOutputModel.listed() = getOutputs().map { getOutput(it)!! }

    /**
     * Checks up to 100 times, 20 ms apart (about two seconds), then asserts once more, so a
     * condition that never holds fails instead of hanging.
     */
    private fun await(condition: () -> Boolean) {
        repeat(100) { if (!condition()) Thread.sleep(20) }
        assertTrue(condition())
    }

    /**
     * Closes the model first, then clears dual play mode, the cast fake, the SEM version and the
     * host.
     */
    @After fun stop() {
        model?.close()
        // The flag is raised only around the call, as in the first test, and is left false
        // afterwards.
        dualPlaySupported = true
        a2dpProxy.semSetDualPlayMode(false)
        dualPlaySupported = false
        SemBluetoothAudioCast.reset()
        SemBuildVersion.SEM_INT = 0
        BluetoothTestHost.stop()
    }

    @Test fun devicesAreListedInOrderWithTwoBluetoothOutputsAsOneDualAudioEntry() {
        val budsA = device("00:00:00:00:00:0A", "Buds A")
        val budsB = device("00:00:00:00:00:0B", "Buds B")
        shadowOf(audio).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER),
            output(AudioDeviceInfo.TYPE_WIRED_HEADSET), output(AudioDeviceInfo.TYPE_USB_HEADSET),
            output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, budsA.address), output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, budsB.address)))
        dualPlaySupported = true // dual audio on, on a phone without the enhanced dual audio feature
        a2dpProxy.semSetDualPlayMode(true)
        dualPlaySupported = false
        SemBuildVersion.SEM_INT = 2903 // and a friend's buds joined by music share
        val guestBuds = SemBluetoothCastDevice("AA:BB:CC:00:11:22", "Galaxy Buds3", "Kim", 0, null)
        val cast = BluetoothCastModel(app, bluetooth)
        idle()
        // The result is not checked; the call is made so the guest buds become known to the cast
        // model and appear as the MUSIC_SHARE entry.
        cast.isDeviceSupported(CastDevice(guestBuds, false))
        idle()

        val model = model(cast)
        model.updateList()

        // Five outputs go in and five entries come out: speaker, wired, USB, one BT entry for both
        // buds, and the music-share guest.
        assertEquals(listOf(Type.MY_DEVICE, Type.LINE, Type.USB, Type.BT, Type.MUSIC_SHARE), model.listed().map { it.type })
        // Index 3 is the merged entry, whose label joins both device names with "/" in the order
        // the outputs were given.
        val dualAudio = model.listed()[3]
        assertEquals("Buds A/Buds B", dualAudio.label?.text)
        assertEquals(ResourceImageData(ActionKind.DUAL_AUDIO), dualAudio.item)
        assertEquals("Galaxy Buds3", model.listed()[4].label?.text)
        cast.close()
    }

    @Test fun theListIsEmptyDuringACall() {
        shadowOf(audio).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))
        val model = model()
        // The mode is only read when updateList runs, so each mode change is followed by
        // updateList.
        audio.mode = AudioManager.MODE_IN_CALL
        model.updateList()
        assertEquals(emptyList<Any>(), model.getOutputs())

        audio.mode = AudioManager.MODE_NORMAL
        model.updateList()
        assertEquals(1, model.getOutputs().size)
    }

    @Test fun choosingAnOutputForcesItAndItsSliderSetsTheMusicVolume() {
        shadowOf(audio).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), output(AudioDeviceInfo.TYPE_WIRED_HEADSET)))
        val model = model()
        model.updateList()
        // Index 1 is the wired headset because the built-in speaker is listed first.
        val wired = model.getOutputs()[1]

        model.selectDevice(wired)
        // A slider value of 70 is expected to end as a music stream volume of 7.
        model.setPriority(wired, 70)

        // Selection and volume are applied later, so each poll runs idle() and then checks both
        // the enabled flag and the volume.
        await { idle(); model.getOutput(wired)!!.enabled && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 7 }
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, audio.semGetCurrentDeviceType())
    }
}
