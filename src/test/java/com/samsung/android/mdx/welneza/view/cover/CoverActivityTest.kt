/*
 * Builds CoverActivity on an added display, with night mode forced and a player's package, then
 * reads the output list bound by its first fragment, row by row. cover() seeds the audio outputs
 * and waits for the audio output model to gather them. rows() waits for the adapter's diffed list
 * to match the bound field, lays the list out and maps each child to its binding. row() retries
 * until a label appears. stop() closes the shared repository, resets the Bluetooth and cast test
 * doubles, and sets SEM_INT back to 0.
 */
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
import android.media.MediaRoute2Info
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import app.welneza.databinding.AudioHeaderBinding
import app.welneza.databinding.AudioOutputBinding
import app.welneza.databinding.VolumeControlBindingImpl
import app.welneza.databinding.AudioOutputItemBinding
import app.mediaui.ItemInfo
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel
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
    /**
     * The package sent as extra_cp_package, and the package whose system routing session casting()
     * transfers.
     */
    private val player = "com.example.player"
    private val audio = app.getSystemService(AudioManager::class.java)!!

    @After fun stop() {
        Injection.getSharedRepository().close()
        SemBluetoothCastAdapter.clearNearbyDevices()
        SemBluetoothAudioCast.reset()
        // The music-share test changes SEM_INT; putting it back to 0 keeps later tests from seeing
        // that value.
        SemBuildVersion.SEM_INT = 0
        BluetoothTestHost.stop()
    }

    /** The cover on the cover display (1), for the player's card, with the phone's speaker and [outputs]. */
    private fun cover(vararg outputs: AudioDeviceInfo, clock: TestScheduler? = null): AudioOutputBinding {
        // The built-in speaker always leads the output list, so the phone row exists in every
        // cover; the given outputs follow it.
        shadowOf(audio).setOutputDevices(listOf(output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), *outputs))
        // The cover forces night mode; set ahead, it needs no recreate (Robolectric's forgets the display),
        // and earlier tests' activities, still known to AppCompat, are not recreated either.
        ReflectionHelpers.getStaticField<MutableSet<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // The display added here gets its own id, so the activity launches away from the default
        // display.
        val activity = Robolectric.buildActivity(CoverActivity::class.java, Intent().putExtra("extra_cp_package", player),
            ActivityOptions.makeBasic().setLaunchDisplayId(ShadowDisplayManager.addDisplay("")).toBundle()).setup().get()
        val model = Injection.getAudioOutputModel(app)
        // Makes 100 passes. Each pass advances the optional test clock by one second and, while
        // the model holds no more outputs than were passed (the speaker is not counted in
        // outputs), sleeps 20 ms. For example, with one Bluetooth output the loop keeps sleeping
        // until model.outputs.size reaches 2. The loop never breaks early, so a given clock always
        // moves 100 seconds, plus one more after the loop.
        repeat(100) { clock?.advanceTimeBy(1, TimeUnit.SECONDS); if (model.outputs.size <= outputs.size) Thread.sleep(20) }
        clock?.advanceTimeBy(1, TimeUnit.SECONDS)
        BluetoothTestHost.idle()
        assertFalse(activity.isFinishing)
        // The binding is recovered from the root view of the first fragment, so the test depends
        // on the output fragment being first in the manager.
        return DataBindingUtil.getBinding(activity.supportFragmentManager.fragments[0].requireView())!!
    }

    private fun AudioOutputBinding.rows(): List<VolumeControlBindingImpl> {
        // the list adapter diffs a new list off the main thread
        repeat(50) { BluetoothTestHost.idle(); if (audioOutputLayout.adapter!!.itemCount != (mTitleField.get() as List<*>).size) Thread.sleep(20) }
        // Measuring with 0, 0 (unspecified) and laying out at 1000 by 2000 pixels makes the list
        // create child views for its items.
        audioOutputLayout.measure(0, 0)
        audioOutputLayout.layout(0, 0, 1000, 2000)
        return (0 until audioOutputLayout.childCount).map { DataBindingUtil.getBinding(audioOutputLayout.getChildAt(it))!! }
    }

    /**
     * label() and subtitle() read the header's first and second labels, after casting the
     * sub-display binding to AudioHeaderBinding.
     */
    private fun VolumeControlBindingImpl.label() = (outputSubDisplay as AudioHeaderBinding).firstLabel.text.toString()
    private fun VolumeControlBindingImpl.subtitle() = (outputSubDisplay as AudioHeaderBinding).secondLabel.text.toString()
    private fun AudioOutputBinding.row(label: String): VolumeControlBindingImpl {
        // Rebuilds rows() up to 100 times, 20 ms apart, until one row carries the label. If none
        // ever does, first() throws NoSuchElementException.
        repeat(100) { if (rows().none { it.label() == label }) Thread.sleep(20) }
        return rows().first { it.label() == label }
    }

    @Test fun theCoverListsTheCardsOutputsThePhoneAndTheConnectedHeadset() {
        BluetoothTestHost.start()
        val buds = device("00:00:00:00:00:0A", "Buds")
        // The A2DP output shares the address given to device(), so its row is labelled with that
        // device's name.
        val binding = cover(output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, buds.address))
        // the card's list may still hold an earlier, shorter list of the model's
        listOf("Phone", "Buds").forEach { binding.row(it) }
        // Once both rows have shown up, the full list must hold exactly those two, with the phone
        // first.
        assertEquals(listOf("Phone", "Buds"), binding.rows().map { it.label() })
    }

    @Test fun tappingAPairedDeviceWhileAudioIsRoutedAsksFirstThenConnectsIt() {
        val adapter = BluetoothTestHost.start()
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        device("00:00:00:00:00:01", "Car kit")
        val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
        // Media usage is routed to a remote submix output, which is the routed-audio state under
        // test.
        shadowOf(audio).setAudioDevicesForAttributes(media, ImmutableList.of(output(AudioDeviceInfo.TYPE_REMOTE_SUBMIX)))
        val binding = cover(output(AudioDeviceInfo.TYPE_REMOTE_SUBMIX))

        // Tapping the paired row opens an AlertDialog. Only after its positive button is pressed
        // does the row show the "Connecting…" subtitle.
        binding.row("Car kit").root.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        BluetoothTestHost.idle()
        assertEquals("Connecting…", binding.row("Car kit").subtitle())
    }

    @Test fun theSliderSetsTheStreamVolume() {
        val clock = TestScheduler()
        // The computation scheduler is replaced by the test clock before cover(), so any timed
        // work the activity creates runs on it; cover() then also advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        BluetoothTestHost.start()
        val phone = cover(clock = clock).row("Phone")

        // setProgressInternal is called through reflection with fromUser set to true, so listeners
        // treat 70 as a user change, which a plain progress assignment would not.
        ReflectionHelpers.callInstanceMethod<Any>(android.widget.ProgressBar::class.java, phone.volumeBar, "setProgressInternal",
            from(Int::class.java, 70), from(Boolean::class.java, true), from(Boolean::class.java, false))
        // Advancing the clock 100 ms lets the scheduled volume change run. A bar value of 70 gives
        // a stream volume of 7, one stream step for every ten bar units here.
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    /** The player casting to the kitchen speaker; the living-room speaker free. */
    private fun casting(): AudioOutputBinding {
        BluetoothTestHost.start()
        // Routes are added to the repository's media router manager: the system device route, then
        // two remote speakers.
        val router = Injection.getSystemRepository(app).mediaRouterManager.apply {
            addRoute(MediaRoute2Info.Builder("DEVICE_ROUTE", "Phone").addFeature(MediaRoute2Info.FEATURE_LIVE_AUDIO)
                .setSystemRoute(true).setType(MediaRoute2Info.TYPE_BUILTIN_SPEAKER).build())
            addRoute(speaker("living", "Living room"))
            addRoute(speaker("kitchen", "Kitchen"))
        }
        // Transferring the player's system session to the kitchen route creates the remote session
        // that castTo() later reads; the living room stays unselected.
        router.transfer(router.getSystemRoutingSession(player), router.allRoutes.first { it.id == "kitchen" })
        return cover()
    }

    /**
     * Lists the selected route ids of every remote session, flattened in order.
     */
    private fun castTo() = Injection.getSystemRepository(app).mediaRouterManager.remoteSessions.flatMap { it.selectedRoutes }

    @Test fun theCheckBoxAddsASpeakerToTheCast() {
        val binding = casting()
        // While casting, only the two speakers are listed, kitchen first; the phone route does not
        // show.
        assertEquals(listOf("Kitchen", "Living room"), binding.rows().map { it.label() })

        binding.row("Living room").outputSubAction.checkBox.performClick()
        BluetoothTestHost.idle()
        // Ticking the living room's checkbox adds its route to the existing session, so both ids
        // come back.
        assertEquals(listOf("kitchen", "living"), castTo())
    }

    @Test fun theExpanderOpensAndClosesTheCastGroup() {
        val kitchen = casting().row("Kitchen")
        // The cast session is looked up by the row's view model; !! fails the test if none is
        // found.
        val device = Injection.getChromeCastModel(app).getCastSession(kitchen.viewModel)!!
        // The starting state is recorded, not assumed, so the test only requires that one tap
        // flips it.
        val expanded = device.active

        (kitchen.outputSubAction as AudioOutputItemBinding).iconView.performClick()
        assertEquals(!expanded, device.active)
    }

    @Test fun theDisconnectButtonEndsTheGuestsMusicShare() {
        // SEM_INT is raised for this test only and set back to 0 in stop().
        SemBuildVersion.SEM_INT = 2903
        BluetoothTestHost.start()
        val buds = SemBluetoothCastDevice("AA:BB:CC:00:11:22", "Galaxy Buds3", "Kim", 0, null)
        SemBluetoothCastAdapter.addNearbyDevice(buds)
        val binding = cover()
        // The view model is taken from a ViewModelProvider scoped to the cover activity, not
        // created afresh.
        val share = ViewModelProvider(binding.root.context as CoverActivity)[MusicShareViewModel::class.java]
        share.startScan()
        BluetoothTestHost.idle()
        // Scans, then connects to the nearby device as a guest; the device's row then appears, and
        // its icon button ends the share.
        share.connectByGuest(ItemInfo(buds.address, 31))
        BluetoothTestHost.idle()

        binding.row("Galaxy Buds3").outputSubAction.iconButton.performClick()
        BluetoothTestHost.idle()
        assertFalse(share.connected.get())
    }

    /**
     * Builds a remote speaker route that supports remote playback, with variable volume up to 100.
     */
    private fun speaker(id: String, name: String) = MediaRoute2Info.Builder(id, name)
        .addFeature(MediaRoute2Info.FEATURE_REMOTE_AUDIO_PLAYBACK).setType(MediaRoute2Info.TYPE_REMOTE_SPEAKER)
        .setVolumeHandling(MediaRoute2Info.PLAYBACK_VOLUME_VARIABLE).setVolumeMax(100).build()

    /**
     * Wraps a test AudioDevicePort of the given public type, converted to the internal device
     * type, with an empty name and the given address (empty by default).
     */
    private fun output(type: Int, address: String = "") =
        AudioDeviceInfo(AudioDevicePort.createForTesting(AudioDeviceInfo.convertDeviceTypeToInternalDevice(type), "", address))
}
