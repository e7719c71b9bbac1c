/*
 * Checks how the local media model turns media sessions into playback cards and forwards card
 * actions. Before each test, one TestMediaSession is listed before the session controller manager
 * is built, io work runs inline and the Android key store provider is installed. playing() pushes
 * a state through the Robolectric controller shadow. After that the tests check three outcomes:
 * keys and seeks reach the test session's record, a session-less app is resumed through the audio
 * manager's media keys, and a session moved to a remote route shows up in the cast media model.
 */
package com.samsung.android.mdx.welneza.model.mediacontroller

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaRoute2Info
import android.media.session.PlaybackState
import android.os.Looper
import android.view.KeyEvent
import androidkeystore.AndroidKeyStoreProvider
import com.samsung.android.mdx.welneza.common.kvstore.KvStores
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastMediaModel
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateDefault
import com.samsung.android.mdx.welneza.model.system.SystemRepository
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileExternalStorage
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testmode.SystemDeviceInfo

@RunWith(RobolectricTestRunner::class)
class LocalMediaModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var system: SystemRepository
    private lateinit var sessions: SessionControllerManager
    private lateinit var media: LocalMediaModel

    private val session = TestMediaSession()

    @Before fun start() {
        // Installed first, before anything below opens the default key-value store.
        AndroidKeyStoreProvider.install()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        system = SystemRepository(app, StubFileExternalStorage(), SystemDeviceInfo())
        val policy = PolicyUpdateDefault(system, KvStores.getDefaultStore(), system.stubFileManager)
        // Added before the manager is built, so it is among the active sessions from the start.
        session.add()
        sessions = SessionControllerManager(system, policy)
        media = LocalMediaModel(system, policy, sessions)
        // Runs work the models posted to the main looper while starting up.
        idle()
    }

    @After fun stop() {
        media.close()
        sessions.close()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun playing(actions: Long) {
        // single() throws unless exactly one session is active, which holds because start() adds
        // only one.
        val controller = sessions.getActiveSessionObservable().blockingFirst().single().getMediaController()
        // Playing at position 1000 ms at normal speed with the given action mask.
        shadowOf(controller).executeOnPlaybackStateChanged(
            PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 1000, 1f).setActions(actions).build())
        idle()
    }

    @Test fun aPlayingSessionGetsACardWhoseKeysReachTheSession() {
        assertEquals(listOf("no_session_media_id"), media.getPlaybackQueue().map { it.id }) // idle: no card yet
        playing(PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_SKIP_TO_NEXT)

        val card = media.getPlaybackQueue().first()
        assertEquals(app.packageName, card.cpPackageName)
        media.seekTo(card, PlaybackState.ACTION_PAUSE)
        media.seekTo(card, PlaybackState.ACTION_SKIP_TO_NEXT)
        // A position goes to the session's seekTo and is recorded as seek 5000.
        media.setPlaybackPosition(card, 5000)

        val pause = KeyEvent.KEYCODE_MEDIA_PAUSE
        val next = KeyEvent.KEYCODE_MEDIA_NEXT
        // Each action flag arrives as a key-down (action 0) followed by a key-up (action 1) of its
        // media key code.
        assertEquals(listOf("key 0 $pause", "key 1 $pause", "key 0 $next", "key 1 $next", "seek 5000"), session.received)
    }

    @Test fun theLastMediaAppWithoutASessionIsResumedByItsPlayKeyOnce() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.radio"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.radio" }
        })
        shadowOf(app.packageManager).setApplicationIcon("com.example.radio", ColorDrawable())
        // Makes the radio app the media key target without giving it a session;
        // notifyActiveSessions then has the manager report sessions again so the model picks it
        // up.
        system.audioManagerModel.soundAssistantManager.setMediaKeyEventSession("com.example.radio", null)
        sessions.notifyActiveSessions()

        val card = media.getPlaybackQueue().last()
        assertEquals("com.example.radio", card.cpPackageName)
        media.seekTo(card, PlaybackState.ACTION_PLAY)
        media.seekTo(card, PlaybackState.ACTION_PLAY) // ignored while the first one is in progress

        val keys = shadowOf(app.getSystemService(AudioManager::class.java)).dispatchedMediaKeyEvents
        // One down-and-up pair shows that the repeated request was dropped.
        assertEquals(listOf(KeyEvent.ACTION_DOWN to 126, KeyEvent.ACTION_UP to 126), keys.map { it.action to it.keyCode })
    }

    @Test fun aSessionCastToARouteGetsACastCardNamedAfterIt() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = app.packageName
            applicationInfo = app.applicationInfo
            receivers = arrayOf(ActivityInfo().apply { name = "androidx.mediarouter.media.MediaTransferReceiver" })
        })
        val cast = ChromeCastMediaModel(sessions)
        playing(PlaybackState.ACTION_PAUSE)
        val router = system.mediaRouterManager
        val kitchen = MediaRoute2Info.Builder("kitchen", "Kitchen")
            .addFeature(MediaRoute2Info.FEATURE_REMOTE_AUDIO_PLAYBACK).build()
        router.addRoute(kitchen)
        // Moves the host app's own routing session onto kitchen, which is the change the cast
        // model has to notice.
        router.transfer(router.getSystemRoutingSession(app.packageName), kitchen)

        // The cast queue fills on another thread, so the test polls up to 100 times at 20 ms,
        // about two seconds, before asserting.
        repeat(100) { if (cast.getPlaybackQueue().isEmpty()) Thread.sleep(20) }
        // The card is named after the route's name, not its id.
        assertEquals("Kitchen", cast.getPlaybackQueue().single().deviceName?.text)
        cast.close()
    }
}
