/*
 * Tests BluetoothAudioModel with a connected hearing aid. The profile controller is wrapped to
 * report the hearing aid, and the system model is wrapped so that calls to getStringParameter are
 * recorded instead of reaching the audio manager. The same wrapped objects go into both
 * BluetoothModel and BluetoothAudioModel, so both see the hearing aid. The test then waits for the
 * output to be listed, selects it, sets its volume, and checks that one forced route and the
 * matching music volume result.
 */
package com.samsung.android.mdx.welneza.model.bluetoothaudio

import android.bluetooth.BluetoothProfile
import android.media.AudioDeviceInfo
import android.media.AudioDevicePort
import android.media.AudioManager
import com.samsung.android.mdx.welneza.model.bluetootha2dp.BluetoothA2dpModel
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.BluetoothLeAssistantHelper
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothAudioController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothDeviceModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothEventModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothProfileModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothAudioModelTest {
    @After fun stop() = BluetoothTestHost.stop()

    /**
     * Checks up to 100 times, 20 ms apart, then asserts once more.
     */
    private fun await(condition: () -> Boolean) {
        repeat(100) { if (!condition()) Thread.sleep(20) }
        assertTrue(condition())
    }

    @Test fun aConnectedHearingAidIsListedChosenAndGivenTheMusicVolume() {
        BluetoothTestHost.start()
        val hearingAid = BluetoothTestHost.device("00:00:00:00:00:0C", "Hearing aid")
        val audio = app.getSystemService(AudioManager::class.java)!!
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfo(AudioDevicePort.createForTesting(
            AudioDeviceInfo.convertDeviceTypeToInternalDevice(AudioDeviceInfo.TYPE_HEARING_AID), "", hearingAid.address))))
        // Each key and default value passed to getStringParameter, in call order.
        val forced = mutableListOf<Pair<Int, String>>()
        // Every SystemModel call goes to the real object except getAudioManagerModel. Its
        // getStringParameter records the call and returns 0.
        val system = BluetoothTestHost.system().let { real ->
            object : SystemModel by real {
                override fun getAudioManagerModel() = object : AudioManagerModel by real.audioManagerModel {
                    override fun getStringParameter(key: Int, defValue: String) = 0.also { forced += key to defValue }
                }
            }
        }
        // Robolectric has no hearing aid profile: the connected device is reported here.
        val realProfile = BluetoothProfileModel(app, system)
        // Only HEARING_AID queries are answered with the test device; all other profiles go to the
        // real controller.
        val profile = object : BluetoothAudioController by realProfile {
            override fun getDevicesByProfile(profile: Int) =
                if (profile == BluetoothProfile.HEARING_AID) listOf(hearingAid) else realProfile.getDevicesByProfile(profile)
        }
        // Built by hand instead of through BluetoothTestHost so it uses the wrapped profile and
        // system.
        val bluetooth = BluetoothModel(app, profile, BluetoothDeviceModel(system), BluetoothEventModel(), system)
        val model = BluetoothAudioModel(app, BluetoothA2dpModel(system, bluetooth), profile, system, bluetooth,
            BluetoothLeAssistantHelper(app, system, bluetooth))

        // The output list is filled later, so the test waits for it before reading a single item.
        await { model.getOutputs().isNotEmpty() }
        val item = model.getOutputs().single()
        // The id is the hearing aid address, and the type is compared as the raw number 28.
        assertEquals(hearingAid.address to 28, item.id to item.type)
        assertEquals("Hearing aid", model.getOutput(item)?.label?.text)
        model.selectDevice(item)
        model.setVolume(item, 70)

        val hearingAidDevice = AudioDeviceInfo.convertDeviceTypeToInternalDevice(AudioDeviceInfo.TYPE_HEARING_AID)
        // Selecting and setting the volume give exactly one recorded call: the internal
        // hearing-aid device code as the key and the address as the default value.
        assertEquals(listOf(hearingAidDevice to hearingAid.address), forced)
        // A value of 70 is expected to end as a music stream volume of 7.
        await { audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 7 }
        model.close()
    }
}
