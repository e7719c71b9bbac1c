package com.samsung.android.mdx.welneza.view.cover

import android.app.ActivityOptions
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioDevicePort
import android.media.AudioManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import app.welneza.databinding.AudioHeaderBinding
import app.welneza.databinding.AudioOutputBinding
import app.welneza.databinding.AudioOutputBindingImpl2
import com.google.common.collect.ImmutableList
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.device
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** The cover screen's output picker, row by row as it is bound (J22-J27, J30). */
@RunWith(RobolectricTestRunner::class)
class CoverActivityTest {
    private val player = "com.example.player"
    private val audio = app.getSystemService(AudioManager::class.java)!!

    @After fun stop() {
        Injection.getSharedRepository().close()
        BluetoothTestHost.stop()
    }

    /** The cover on the cover display (1), for the player's card, with the phone's speaker and [outputs]. */
    private fun cover(vararg outputs: AudioDeviceInfo, clock: TestScheduler? = null): AudioOutputBinding {
        shadowOf(audio).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), *outputs))
        // The cover forces night mode; set ahead, it needs no recreate (Robolectric's forgets the display).
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        val activity = Robolectric.buildActivity(CoverActivity::class.java, Intent().putExtra("extra_cp_package", player),
            ActivityOptions.makeBasic().setLaunchDisplayId(ShadowDisplayManager.addDisplay("")).toBundle()).setup().get()
        val model = Injection.getAudioOutputModel(app)
        repeat(100) { clock?.advanceTimeBy(1, TimeUnit.SECONDS); if (model.outputs.size <= outputs.size) Thread.sleep(20) }
        clock?.advanceTimeBy(1, TimeUnit.SECONDS)
        BluetoothTestHost.idle()
        assertFalse(activity.isFinishing)
        return DataBindingUtil.getBinding(activity.supportFragmentManager.fragments[0].requireView())!!
    }

    private fun AudioOutputBinding.rows(): List<AudioOutputBindingImpl2> {
        // the list adapter diffs a new list off the main thread
        repeat(50) { BluetoothTestHost.idle(); if (audioOutputLayout.adapter!!.itemCount != (mTitleField.get() as List<*>).size) Thread.sleep(20) }
        audioOutputLayout.measure(0, 0)
        audioOutputLayout.layout(0, 0, 1000, 2000)
        return (0 until audioOutputLayout.childCount).map { DataBindingUtil.getBinding(audioOutputLayout.getChildAt(it))!! }
    }

    private fun AudioOutputBindingImpl2.label() = (plusButton as AudioHeaderBinding).firstLabel.text.toString()
    private fun AudioOutputBindingImpl2.subtitle() = (plusButton as AudioHeaderBinding).secondLabel.text.toString()
    private fun AudioOutputBinding.row(label: String) = rows().first { it.label() == label }

    @Test fun theCoverListsTheCardsOutputsThePhoneAndTheConnectedHeadset() {
        BluetoothTestHost.start()
        val buds = device("00:00:00:00:00:0A", "Buds")
        val binding = cover(output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, buds.address))
        assertEquals(listOf("Phone", "Buds"), binding.rows().map { it.label() })
    }

    @Test fun tappingAPairedDeviceWhileAudioIsRoutedAsksFirstThenConnectsIt() {
        val adapter = BluetoothTestHost.start()
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        device("00:00:00:00:00:01", "Car kit")
        val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
        shadowOf(audio).setAudioDevicesForAttributes(media, ImmutableList.of(output(AudioDeviceInfo.TYPE_REMOTE_SUBMIX)))
        val binding = cover(output(AudioDeviceInfo.TYPE_REMOTE_SUBMIX))

        binding.row("Car kit").root.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        BluetoothTestHost.idle()
        assertEquals("Connecting…", binding.row("Car kit").subtitle())
    }

    @Test fun theSliderSetsTheStreamVolume() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        BluetoothTestHost.start()
        val phone = cover(clock = clock).row("Phone")

        ReflectionHelpers.callInstanceMethod<Any>(android.widget.ProgressBar::class.java, phone.volumeBar, "setProgressInternal",
            from(Int::class.java, 70), from(Boolean::class.java, true), from(Boolean::class.java, false))
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    private fun output(type: Int, address: String = "") =
        AudioDeviceInfo(AudioDevicePort.createForTesting(AudioDeviceInfo.convertDeviceTypeToInternalDevice(type), "", address))
}
