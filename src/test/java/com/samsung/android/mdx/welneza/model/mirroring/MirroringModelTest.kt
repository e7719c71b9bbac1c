/*
 * Checks that a wireless display sink from the display status is listed as a mirroring device, and
 * that starting mirroring forces audio to the remote submix output. The system model is wrapped by
 * delegation so that only the audio manager model's getStringParameter is replaced. The
 * replacement records each key and default it receives, and every other call goes to the real
 * repository.
 */
package com.samsung.android.mdx.welneza.model.mirroring

import android.hardware.display.SemWifiDisplay
import android.hardware.display.SemWifiDisplayStatus
import android.hardware.display.semWifiDisplayStatus
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.mediaui.ItemInfo
import app.mediaui.ResourceImageData
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class MirroringModelTest {
    @After fun stop() {
        // The status is a top-level property shared by all tests, so it is reset here to keep the
        // sink from leaking into other tests.
        semWifiDisplayStatus = SemWifiDisplayStatus(0, 0, null)
    }

    @Test fun smartViewSinkIsListedAndMirroringForcesItsOutput() {
        // Set before the model is built so the sink is present when the model lists devices.
        semWifiDisplayStatus = SemWifiDisplayStatus(2, 0, SemWifiDisplay("02:00:00:00:00:01", "[TV] Living room", "Living room TV", "7-0050F204-1", 0))
        val audio = BluetoothTestHost.app.getSystemService(AudioManager::class.java)!!
        // Registers a remote submix output with the audio manager shadow.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_REMOTE_SUBMIX).build(), false)
        val forced = mutableListOf<Pair<Int, String>>()
        val system = BluetoothTestHost.system()
        val audioModel = system.audioManagerModel
        val model = MirroringModel(object : SystemModel by system {
            override fun getAudioManagerModel() = object : AudioManagerModel by audioModel {
                override fun getStringParameter(key: Int, defValue: String) = 0.also { forced += key to defValue }
            }
        })

        val item = model.mirrorDevices.single() as ItemInfo
        assertEquals(27, item.type)
        val output = model.getAudioOutput(item)!!
        assertEquals("Living room TV", output.label?.text)
        assertEquals(ResourceImageData(ActionKind.ICON_TV), output.output)
        model.startMirroring(item)
        // The forced output is recorded as the internal device code of the remote submix type,
        // with an empty default.
        assertEquals(listOf(AudioDeviceInfo.convertDeviceTypeToInternalDevice(AudioDeviceInfo.TYPE_REMOTE_SUBMIX) to ""), forced)
    }
}
