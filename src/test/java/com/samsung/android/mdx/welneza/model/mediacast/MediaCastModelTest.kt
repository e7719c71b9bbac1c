/*
 * Exercises the cast and audio-mirroring models against the system's media router manager, which
 * is seeded with a built-in phone route and two remote speakers. All models are built in field
 * initializers, from the Bluetooth host through the router manager to the cast model, and stop()
 * closes them roughly in reverse. Each test drives a model through its public calls. It then reads
 * the outcome back from the router: which routes each app's remote session has selected, the
 * volume set on a route, or how a bound row redraws its expander.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.media.MediaRoute2Info
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.mediaui.ItemInfo
import app.welneza.databinding.AudioOutputItemBinding
import com.samsung.android.mdx.welneza.R
import app.mediaui.ChromeCastItemInfo
import com.samsung.android.mdx.welneza.model.bluetootha2dp.BluetoothA2dpModel
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioModel
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.BluetoothLeAssistantHelper
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothProfileModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost.app
import com.samsung.android.mdx.welneza.view.BindingIds
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.media.AudioOutputAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaCastModelTest {
    private val player = "com.example.player"
    private val mirroringApp = "com.samsung.android.audiomirroring"
    /**
     * start() runs before the repository is built, so the adapter is enabled and io work runs
     * inline for every model below.
     */
    private val system = BluetoothTestHost.start().let { BluetoothTestHost.system() }
    private val router = system.mediaRouterManager.apply {
        // This system route is the phone's own speaker; its id later serves as the target that
        // sends an app back to the phone.
        addRoute(MediaRoute2Info.Builder("DEVICE_ROUTE", "Phone").addFeature(MediaRoute2Info.FEATURE_LIVE_AUDIO)
            .setSystemRoute(true).setType(MediaRoute2Info.TYPE_BUILTIN_SPEAKER).build())
        addRoute(speaker("living", "Living room"))
        addRoute(speaker("kitchen", "Kitchen"))
    }
    private val mediaRouter = MediaRouterManager(system)
    private val bluetooth = BluetoothTestHost.bluetoothModel(system)
    private val a2dp = BluetoothA2dpModel(system, bluetooth)
    private val bluetoothAudio = BluetoothAudioModel(app, a2dp, BluetoothProfileModel(app, system), system, bluetooth,
        BluetoothLeAssistantHelper(app, system, bluetooth))
    private val cast = ChromeCastModel(system, mediaRouter, a2dp, bluetoothAudio)

    private fun speaker(id: String, name: String) = MediaRoute2Info.Builder(id, name)
        .addFeature(MediaRoute2Info.FEATURE_REMOTE_AUDIO_PLAYBACK).setType(MediaRoute2Info.TYPE_REMOTE_SPEAKER)
        .setVolumeHandling(MediaRoute2Info.PLAYBACK_VOLUME_VARIABLE).setVolumeMax(100).build()

    /**
     * Pairs each remote session's client package with its selected route ids; an app playing on
     * the phone has no remote session and so contributes nothing.
     */
    private fun selected() = router.remoteSessions.map { it.clientPackageName to it.selectedRoutes }

    @After fun stop() {
        cast.close()
        bluetoothAudio.close()
        mediaRouter.close()
        BluetoothTestHost.stop()
    }

    @Test fun castRoutesAreListedAndATapMovesTheAppToOne() {
        val routes = cast.getCastRoutes(player)
        // Before any cast only the two remote speakers come back; the phone route appears once the
        // app has a remote session, which a later test relies on.
        assertEquals(listOf("kitchen" to 26, "living" to 26), routes.map { it.id to it.type })

        // Given a speaker route, stopCasting transfers the app's session onto it, as the next
        // assertion shows.
        cast.stopCasting(routes[0])

        assertEquals(listOf(player to listOf("kitchen")), selected())
        assertEquals(1, cast.getCastSession(routes[0])?.level) // connecting until the router reports
    }

    @Test fun aBleHeadsetRouteWithoutAnAddressIsListed() {
        // No address is set on this route, and listing must keep it anyway.
        router.addRoute(MediaRoute2Info.Builder("ble", "Buds").addFeature(MediaRoute2Info.FEATURE_LIVE_AUDIO)
            .setType(MediaRoute2Info.TYPE_BLE_HEADSET).build())

        assertTrue(cast.getCastRoutes(player).any { it.id == "ble" })
    }

    @Test fun speakersJoinAndLeaveTheSessionWithTheirOwnVolumeAndTheAppReturnsToThePhone() {
        // Moving the app to kitchen through the router first gives the model a remote session that
        // other speakers can join.
        router.transfer(router.getSystemRoutingSession(player), router.allRoutes.first { it.id == "kitchen" })
        val items = cast.getCastRoutes(player).associateBy { it.id }

        // isCastActive on a route outside the session adds it to the selection.
        cast.isCastActive(items.getValue("living"))
        assertEquals(listOf(player to listOf("kitchen", "living")), selected())
        // isCastConnected on a selected route takes it out again.
        cast.isCastConnected(items.getValue("living"))
        assertEquals(listOf(player to listOf("kitchen")), selected())
        cast.setCastVolume(items.getValue("kitchen"), 40)
        // The volume is read back from the router's route, so it must reach the route itself.
        assertEquals(40, router.allRoutes.first { it.id == "kitchen" }.volume)

        // Targeting the phone route ends the remote session, so no package has selected routes
        // left.
        cast.stopCasting(items.getValue("DEVICE_ROUTE"))
        assertEquals(emptyList<Any>(), selected())
    }

    @Test fun aSessionThatBecomesAGroupShowsItsExpanderAtOnceAndATapOnItReportsIt() {
        router.transfer(router.getSystemRoutingSession(player), router.allRoutes.first { it.id == "kitchen" })
        // With the session on kitchen, the last listed item is the session entry the row is bound
        // to.
        val session = cast.getCastRoutes(player).last()
        val taps = mutableListOf<Pair<Int, ItemInfo>>()
        // The row gets the session state, the entry and a listener that records only action taps.
        val row = DataBindingUtil.inflate<AudioOutputItemBinding>(LayoutInflater.from(app), R.layout.layout_audio_output_sub_action, null, false)
        row.setVariable(BindingIds.item, cast.getCastSession(session))
        row.setVariable(BindingIds.audioOutputItem, session)
        row.setVariable(BindingIds.listener, object : AudioOutputAdapter.ItemListener {
            override fun onActionClicked(actionId: Int, itemInfo: ItemInfo) { taps += actionId to itemInfo }
            override fun onItemSelected(view: View, itemInfo: ItemInfo) {}
            override fun onVolumeChanged(itemInfo: ItemInfo, volume: Int, isFromUser: Boolean) {}
            override fun onStartTracking(itemInfo: ItemInfo) {}
            override fun onStopTracking(itemInfo: ItemInfo) {}
        })
        row.executePendingBindings()
        // A session with a single speaker is no group, so its expander stays hidden.
        assertEquals(View.GONE, row.iconView.visibility)

        cast.isCastActive(cast.getCastRoutes(player).first { it.id == "living" })
        // The result is unused; the call is made for its effect on the bound session state before
        // the bindings are flushed.
        cast.getCastRoutes(player)
        row.executePendingBindings()

        assertEquals(View.VISIBLE, row.iconView.visibility)
        row.iconView.performClick()
        // The tap reports the expander action id together with the session entry itself.
        assertEquals(listOf(ViewIds.actionExpander to session), taps)
    }

    @Test fun audioMirroringCastsTheAppsSoundThroughItsOwnSession() {
        val mirroring = AudioMirroringModel(system, mediaRouter, a2dp, bluetoothAudio)

        // The session moved onto kitchen belongs to the mirroring package, not the player, while
        // the player is remembered as the app being cast.
        mirroring.stopCasting(ChromeCastItemInfo("kitchen", 29, player, mirroringApp))

        assertEquals(listOf(mirroringApp to listOf("kitchen")), selected())
        assertEquals(player, mirroring.getCastState().get())
        assertTrue(mirroring.isCasting(player))
        // Closed here because stop() only closes the models shared by all tests.
        mirroring.close()
    }
}
