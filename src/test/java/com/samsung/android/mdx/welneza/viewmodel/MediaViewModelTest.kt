/*
 * Checks media cards end to end. A TestMediaSession is registered, the layout view model lists
 * cards and the media view model sends controls to the session, whose received log is compared.
 * playing() pushes a playing state through the active controller and idles the main looper so the
 * cards update. Setup installs the Android keystore provider and runs IO work on the calling
 * thread; stop() clears the view models and resets the Rx hooks.
 */
package com.samsung.android.mdx.welneza.viewmodel

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.media.MediaRoute2Info
import android.media.session.PlaybackState
import android.os.Looper
import android.view.KeyEvent
import androidkeystore.AndroidKeyStoreProvider
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.kvstore.KvStores
import com.samsung.android.mdx.welneza.model.mediacontroller.TestMediaSession
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val viewModels = ViewModels()

    private val session = TestMediaSession()

    @Before fun start() {
        AndroidKeyStoreProvider.install()
        // Trampoline runs each IO task at once on the calling thread, so results are in place when
        // a call returns; reset() in stop() undoes this.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After fun stop() {
        viewModels.clear()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun playing() {
        // Takes the one active session; single() fails if there are none or several.
        val controller = Injection.getSessionControllerManager(app).getActiveSessionObservable().blockingFirst().single().getMediaController()
        // A playing state at position 1000 and speed 1, with pause allowed.
        shadowOf(controller).executeOnPlaybackStateChanged(PlaybackState.Builder()
            .setState(PlaybackState.STATE_PLAYING, 1000, 1f).setActions(PlaybackState.ACTION_PAUSE).build())
        idle()
    }

    @Test fun aPlayingSessionReplacesTheNoSessionCardAndItsButtonsReachIt() {
        session.add()
        val list = viewModels.get(MediaLayoutViewModel::class.java)
        val media = viewModels.get(MediaViewModel::class.java)
        idle()
        // Before playback, only the placeholder card is listed.
        assertEquals(listOf("no_session_media_id"), list.items.get()!!.map { it.id })

        playing()
        val card = list.items.get()!!.single()
        // The playing session's card takes the app's package name as its id, at position 3.
        assertEquals(app.packageName to 3, card.id to card.currentPosition)

        media.executeAction(card, PlaybackState.ACTION_PAUSE)
        media.dispatchAction(card, 5000)
        val pause = KeyEvent.KEYCODE_MEDIA_PAUSE
        // Pause reaches the session as a key down (0) and key up (1) of the pause key, and
        // dispatchAction with 5000 reaches it as a seek.
        assertEquals(listOf("key 0 $pause", "key 1 $pause", "seek 5000"), session.received)
    }

    @Test fun aSessionCastToARouteBecomesACastCardWhoseKeysReachTheSession() {
        // Installs the app's own package with a MediaTransferReceiver listed among its receivers.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = app.packageName
            applicationInfo = app.applicationInfo
            receivers = arrayOf(ActivityInfo().apply { name = "androidx.mediarouter.media.MediaTransferReceiver" })
        })
        session.add()
        val list = viewModels.get(MediaLayoutViewModel::class.java)
        val media = viewModels.get(MediaViewModel::class.java)
        playing()
        val router = Injection.getSystemRepository(app).mediaRouterManager
        // A remote audio route; transferring the app's system session to it makes the session
        // cast.
        val kitchen = MediaRoute2Info.Builder("kitchen", "Kitchen").addFeature(MediaRoute2Info.FEATURE_REMOTE_AUDIO_PLAYBACK).build()
        router.addRoute(kitchen)
        router.transfer(router.getSystemRoutingSession(app.packageName), kitchen)

        // Waits up to about 2 seconds for a card at position 5 to appear.
        repeat(100) { if (list.items.get()!!.none { it.currentPosition == 5 }) Thread.sleep(20) }
        val card = list.items.get()!!.single() // the cast card takes the place of the app's own
        assertEquals(app.packageName to 5, card.id to card.currentPosition)
        assertEquals(1, list.visibleCount.get())
        media.executeAction(card, PlaybackState.ACTION_PAUSE)
        val pause = KeyEvent.KEYCODE_MEDIA_PAUSE
        // Pause reaches the same session as key down and up; no seek is sent here.
        assertEquals(listOf("key 0 $pause", "key 1 $pause"), session.received)
    }

    @Test fun theMediaAppOpensUnlessThePolicyBlocksIt() {
        // Both packages get a launcher activity, so only the policy can stop a launch.
        listOf("com.example.radio", "com.google.android.videos").forEach {
            val main = ComponentName(it, "$it.Main")
            shadowOf(app.packageManager).addActivityIfNotPresent(main)
            shadowOf(app.packageManager).addIntentFilterForActivity(main,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        KvStores.getDefaultStore().remove("policy_secure_cache") // no policy fetched: the built-in one applies
        val media = viewModels.get(MediaViewModel::class.java)

        media.launchCpApp("com.google.android.videos") // on the built-in launch block list
        // The blocked package starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        media.launchCpApp("com.example.radio")
        assertEquals(ComponentName("com.example.radio", "com.example.radio.Main"), shadowOf(app).nextStartedActivity.component)
        media.launchCpApp("com.samsung.android.video") // no launcher entry: its player is opened
        assertEquals("com.samsung.android.video.player.activity.MoviePlayer", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
