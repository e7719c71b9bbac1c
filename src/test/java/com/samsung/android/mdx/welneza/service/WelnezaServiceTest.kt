package com.samsung.android.mdx.welneza.service

import android.Manifest
import android.app.ActivityOptions
import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.media.session.ISessionManager
import android.media.session.MediaSessionLegacyHelper
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidkeystore.AndroidKeyStoreProvider
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.R
import com.samsung.android.mdx.welneza.common.contextprovider.ContextProvider
import com.samsung.android.mdx.welneza.common.util.OneUiVersion
import com.samsung.android.mdx.welneza.model.mediacontroller.TestMediaSession
import com.samsung.android.mdx.welneza.view.MediaActivity
import com.samsung.android.mdx.welneza.view.base.UnlockActivity
import com.samsung.android.sem.SemBuildVersion
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import sun.misc.Unsafe

/** The panel service and the floating window it opens; the window manager is one per process. */
@RunWith(RobolectricTestRunner::class)
class WelnezaServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    private val bluetooth = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    private val oneUi = OneUiVersion.getVersion()

    @Before fun setUp() {
        AndroidKeyStoreProvider.install()
        Robolectric.buildContentProvider(ContextProvider::class.java).create()
        shadowOf(app).grantPermissions(*bluetooth)
        // The manager is one per process: its state (window, window context) is made anew in this test's application.
        val fresh = ReflectionHelpers.callConstructor(WelnezaWindowManager::class.java, ClassParameter.from(Application::class.java, app))
        WelnezaWindowManager::class.java.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(WelnezaWindowManager.instance, it.get(fresh)) }
    }

    @After fun closeWindow() {
        WelnezaWindowManager.instance.dismiss()
        main.idleFor(Duration.ofSeconds(1))
        Injection.getSharedRepository().close()
        SemBuildVersion.SEM_INT = 0
        setOneUi(oneUi)
    }

    private fun open(from: Int = 0) = Robolectric.buildService(WelnezaService::class.java,
        Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL").putExtra("extra_from", from))
        .create().startCommand(0, 1).get()

    /** The manager is one per process, as is its window: reached through it. */
    private val window get() = ReflectionHelpers.getField<Lazy<PopupWindow>>(WelnezaWindowManager.instance, "windowDelegate").value

    /** Waits for the content the window inflates off the main thread, then for its fade-in. */
    private fun awaitContent(): ViewGroup {
        val container = window.contentView.findViewById<ViewGroup>(ServiceIds.container)!!
        val end = System.currentTimeMillis() + 5000
        while (container.childCount == 0 && System.currentTimeMillis() < end) {
            main.idle()
            Thread.sleep(10)
        }
        main.idleFor(Duration.ofSeconds(1))
        return container
    }

    /** Opens the window on a playing session's card: its root, once the list (diffed off the main thread) shows the card. */
    private fun openWithAPlayingSession(session: TestMediaSession): View {
        session.add()
        open()
        val root = awaitContent().rootView
        val controller = Injection.getSessionControllerManager(app).getActiveSessionObservable().blockingFirst().single().getMediaController()
        shadowOf(controller).executeOnPlaybackStateChanged(PlaybackState.Builder()
            .setState(PlaybackState.STATE_PLAYING, 0, 1f).setActions(PlaybackState.ACTION_PAUSE).build())
        repeat(10) { Thread.sleep(10); main.idleFor(Duration.ofMillis(20)) }
        return root
    }

    /** J6, J7: one low channel and the foreground notification, then the window shows; the service stops itself. */
    @Test fun openPanelNotifiesThenShowsTheWindow() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        notifications.createNotificationChannel(NotificationChannel("old", "old", NotificationManager.IMPORTANCE_HIGH))
        val service = open()
        assertEquals(listOf("WelnezaService" to NotificationManager.IMPORTANCE_LOW),
            notifications.notificationChannels.map { it.id to it.importance })
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(1, awaitContent().childCount)
        assertTrue(WelnezaWindowManager.instance.isShowing() && window.contentView.isAttachedToWindow)
    }

    /** MediaActivity stays for the intent the service starts, to ask for the permissions. */
    @Test fun withoutBluetoothPermissionThePanelOpensAsAnActivityAskingForThem() {
        shadowOf(app).denyPermissions(*bluetooth)
        open()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.samsung.android.mdx.welneza.action.OPEN_MEDIA_PANEL_V2", started.action)
        assertFalse(WelnezaWindowManager.instance.isShowing())
        val activity = Robolectric.buildActivity(MediaActivity::class.java, started).setup()
        assertFalse(activity.get().isFinishing)
        assertEquals(bluetooth.toList(), shadowOf(activity.get()).lastRequestedPermission.requestedPermissions.toList())
        activity.destroy()
    }

    /** Where music share is supported, a playing card's music-share control shows, and a tap opens its dialog. */
    @Test fun theCardsMusicShareControlOpensItsDialog() {
        SemBuildVersion.SEM_INT = 2903
        val musicShare = openWithAPlayingSession(TestMediaSession()).findViewById<View>(R.id.musicShare)!!
        assertTrue(musicShare.isShown)
        musicShare.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** J31: on a secure lock screen, a tap on a card's app area hands the unlock and the app's opening to UnlockActivity. */
    @Test fun onALockedPhoneTheCardsAppAreaStartsUnlockActivity() {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).run { setKeyguardLocked(true); setIsKeyguardSecure(true) }
        openWithAPlayingSession(TestMediaSession("com.example.radio")).findViewById<View>(R.id.goToCp)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(UnlockActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("com.example.radio", "go_to_cp"), listOf("extra_cp_package", "extra_feature").map(started::getStringExtra))
        assertTrue(started.getParcelableExtra<PendingIntent>("open_window") != null)
    }

    @Test fun fromTheCoverThePanelOpensOnTheCoverDisplay() {
        ShadowDisplayManager.addDisplay("w360dp-h360dp") // display 1, one of the built-in displays
        open(from = 20)
        val started = shadowOf(app).nextStartedActivityForResult
        assertEquals("com.samsung.android.mdx.welneza.action.OPEN_COVER_PANEL" to 1,
            started.intent.action to ActivityOptions.fromBundle(started.options).launchDisplayId)
    }

    /** J8: the home key closes the window, fading out first. */
    @Test fun homeKeyClosesTheWindow() {
        open()
        awaitContent()
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        main.idleFor(Duration.ofSeconds(1))
        assertFalse(WelnezaWindowManager.instance.isShowing() || window.contentView.isAttachedToWindow)
    }

    /** J8: with One UI above 60100, a tap below the cards closes the window; a tap on a card's control acts on the card. */
    @Test fun aTapBelowTheCardsClosesTheWindow() {
        setOneUi(60101)
        val session = TestMediaSession()
        val root = openWithAPlayingSession(session)
        val button = IntArray(2).also { root.findViewById<View>(R.id.playPauseButton)!!.getLocationInWindow(it) }
        tap(root, button[0] + 1f, button[1] + 1f)
        assertTrue(session.received.isNotEmpty() && WelnezaWindowManager.instance.isShowing())
        tap(root, root.width / 2f, root.height - 1f)
        assertFalse(WelnezaWindowManager.instance.isShowing())
    }

    /** The device's One UI version: OneUiVersion reads it once, into a static final, which is written in place. */
    private fun setOneUi(version: Int) = OneUiVersion::class.java.getField("ONE_UI_VERSION").let { field ->
        val unsafe = ReflectionHelpers.getStaticField<Unsafe>(Unsafe::class.java, "theUnsafe")
        unsafe.putInt(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), version)
    }

    private fun tap(root: View, x: Float, y: Float) {
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        main.idleFor(Duration.ofSeconds(1))
    }

    /** J9: a volume key no view takes adjusts the volume while the window shows. */
    @Test fun volumeKeyAdjustsTheVolume() {
        val adjusted = mutableListOf<Int>()
        val sessions = ReflectionHelpers.getField<MediaSessionManager>(MediaSessionLegacyHelper.getHelper(app), "mSessionManager")
        ReflectionHelpers.setField(sessions, "mService", Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ISessionManager::class.java)) { _, method, args ->
            if (method.name == "dispatchAdjustVolume") adjusted += args[3] as Int
            null
        })
        open()
        val root = awaitContent().rootView.viewRootImpl
        root.windowFocusChanged(true) // the system gives the panel the focus
        main.idle()
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        main.idle()
        assertEquals(listOf(AudioManager.ADJUST_RAISE), adjusted)
    }
}
