/*
 * Drives MediaActivity, launched with "forced", against a TestMediaSession added before each test,
 * and checks the media card it shows. The checks cover title and artist, one device row per
 * session, the buttons and seek bar reaching the session, and the app bar offset across a pause.
 * They also cover the app area's launch, text contrast over the art and over the selected output,
 * and the music share dialog. start() installs a keystore provider, runs Rx I/O work on the
 * calling thread and grants the Bluetooth permissions. open() launches the activity, then pushes
 * metadata and a playing state into every active controller.
 */
package com.samsung.android.mdx.welneza.view.media

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.os.Build
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidkeystore.AndroidKeyStoreProvider
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.common.collect.ImmutableList
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.R
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.android.mdx.welneza.model.mediacontroller.TestMediaSession
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.mdx.welneza.view.MediaActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MediaFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = TestMediaSession()
    /**
     * Because screen is lateinit, each test must call open(); otherwise stop() throws on the
     * uninitialised screen.
     */
    private lateinit var screen: ActivityController<MediaActivity>

    @Before fun start() {
        AndroidKeyStoreProvider.install()
        // With the trampoline scheduler, work subscribed on the I/O scheduler runs synchronously
        // on the calling thread, so its results land without waiting.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // The session is added before any test opens the activity, so it is already among the
        // active sessions at launch.
        session.add()
    }

    @After fun stop() {
        // The controller is walked back through pause and stop before destroy.
        screen.pause().stop().destroy()
        Injection.getSharedRepository().close()
        SemBluetoothCastAdapter.clearNearbyDevices()
        SemBluetoothAudioCast.reset()
        SemBuildVersion.SEM_INT = 0
        BluetoothTestHost.stop()
    }

    /** Lets the list's diff (worked out off the main thread) and the bindings' next frame land. */
    private fun idle() = repeat(10) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Opens the media screen, then the session plays a song that can pause, skip ahead and seek. */
    private fun open(feature: String? = null): MediaActivity {
        screen = Robolectric.buildActivity(MediaActivity::class.java,
            Intent().putExtra("forced", true).putExtra("extra_feature", feature)).setup()
        idle()
        // blockingFirst waits for the first emitted list of active sessions. Each controller's
        // shadow then fires metadata and playback callbacks as if the session had changed.
        Injection.getSessionControllerManager(app).getActiveSessionObservable().blockingFirst().forEach {
            // The duration is 337,000 ms. The state reports position 1000 at speed 1 and allows
            // pause, skip-next and seek, the actions the card's buttons and seek bar use.
            shadowOf(it.getMediaController()).executeOnMetadataChanged(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue in Green")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Miles Davis").putLong(MediaMetadata.METADATA_KEY_DURATION, 337000).build())
            shadowOf(it.getMediaController()).executeOnPlaybackStateChanged(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 1000, 1f)
                .setActions(PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SEEK_TO).build())
        }
        idle()
        return screen.get()
    }

    @Test fun aPlayingSessionShowsItsCardWithItsTitle() {
        val activity = open()
        assertEquals("Blue in Green", activity.findViewById<TextView>(R.id.mediaTitle)!!.text.toString())
        assertEquals("Miles Davis", activity.findViewById<TextView>(R.id.mediaSubtitle)!!.text.toString())
    }

    /**
     * A 1400dp-tall window leaves room for both session cards to be laid out and shown.
     */
    @Config(qualifiers = "w411dp-h1400dp")
    @Test fun twoSessionsEachShowTheirDeviceRow() {
        TestMediaSession("com.example.music").add()
        // The list is found as the grandparent of the first device-name view. A hidden device name
        // gives null, which toString turns into "null", failing the match with the build model.
        val list = open().findViewById<View>(R.id.mediaDeviceName)!!.parent.parent as ViewGroup
        assertEquals(listOf(Build.MODEL, Build.MODEL), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.mediaDeviceName)!!.takeIf(View::isShown)?.text.toString() })
    }

    @Test fun theCardsButtonsAndSeekBarReachTheSession() {
        val activity = open()
        activity.findViewById<View>(R.id.playPauseButton)!!.performClick()
        activity.findViewById<View>(R.id.nextButton)!!.performClick()
        val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)!!
        assertTrue(seekBar.isShown)
        // Progress 60000 is set, then onStopTrackingTouch is fired directly, as the end of a drag
        // would, to send the seek.
        seekBar.progress = 60000
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        idle()
        val (pause, next) = KeyEvent.KEYCODE_MEDIA_PAUSE to KeyEvent.KEYCODE_MEDIA_NEXT
        // Each button sends a key down (0) and then a key up (1), recorded in that order, followed
        // by the seek to 60,000 ms.
        assertEquals(listOf("key 0 $pause", "key 1 $pause", "key 0 $next", "key 1 $next", "seek 60000"), session.received)
    }

    @Test fun theAppBarOpensExpandedAndKeepsItsStateOverAPause() {
        val appBar = open().findViewById<AppBarLayout>(R.id.appBar)!!
        val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        // An offset of 0 means the bar is fully expanded; a pause and resume must not collapse it.
        assertEquals(0, behavior.topAndBottomOffset)
        screen.pause().resume()
        idle()
        assertEquals(0, behavior.topAndBottomOffset)
    }

    @Test fun theCardsAppAreaOpensTheMediaApp() {
        val activity = open()
        activity.findViewById<View>(R.id.goToCp)!!.performClick()
        idle()
        // The started component belongs to this app's own package, not to the session's.
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    /** The texts over the darkened art, and the active output's label on its highlight, read (contrast 4.5 or more). */
    @Test fun theCardsTextsReadOnWhatIsBehindThem() {
        val speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()
        // The built-in speaker is added and routed for media usage, so the output list holds one
        // selected row to check.
        shadowOf(app.getSystemService(AudioManager::class.java)).apply { addOutputDevice(speaker, false)
            setAudioDevicesForAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(), ImmutableList.of(speaker)) }
        val activity = open()
        // Draws the view into a fresh ARGB bitmap of its own size, so the view must already be
        // laid out with a non-zero size.
        fun View.drawn() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
        val art = activity.findViewById<View>(R.id.albumArt)!!.drawn()
        // Samples every fourth pixel in each direction and keeps the one with the highest
        // luminance; each text colour must reach 4.5:1 against it.
        val brightest = (0 until art.width step 4).flatMap { x -> (0 until art.height step 4).map { art.getPixel(x, it) } }.maxBy(ColorUtils::calculateLuminance)
        // Title, subtitle and the second child of the source layout are the texts drawn over the
        // art.
        val overArt = listOf(R.id.mediaTitle, R.id.mediaSubtitle).map { activity.findViewById<TextView>(it)!! } +
            activity.findViewById<ViewGroup>(R.id.sourceLayout)!!.getChildAt(1) as TextView
        overArt.forEach { assertTrue(it.text.toString(), ColorUtils.calculateContrast(it.currentTextColor, brightest) >= 4.5) }
        // A depth-first search that returns the first TextView in the view or its descendants, or
        // null.
        fun View.label(): TextView? = this as? TextView ?: (this as? ViewGroup)?.let { (0 until childCount).firstNotNullOfOrNull { i -> getChildAt(i).label() } }
        val label = activity.findViewById<View>(R.id.audio_output_layout)!!.label()!!
        // The row is taken as the label's grandparent.
        val row = label.parent.parent as View
        assertTrue(row.isSelected && label.currentTextColor != activity.getColor(R.color.defaultTextColor))
        // The highlight colour is sampled from the whole drawn window, 2 px inside the row's
        // top-left corner in window coordinates.
        val ground = IntArray(2).also(row::getLocationInWindow).let { activity.window.decorView.drawn().getPixel(it[0] + 2, it[1] + 2) }
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, ground) >= 4.5)
    }

    @Test fun theMusicShareFeatureAskedByTheIntentOpensItsDialog() {
        open("music_share")
        // With extra_feature set to "music_share", the latest dialog must already be showing once
        // open() returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun theMusicShareDialogListsTheBudsFoundAndItsButtonStopsTheScan() {
        SemBuildVersion.SEM_INT = 2903
        BluetoothTestHost.start()
        SemBluetoothCastAdapter.addNearbyDevice(SemBluetoothCastDevice("AA:BB:CC:00:11:22", "Galaxy Buds3", "Kim", 0, null))
        open("music_share")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // texts() flattens the list's TextViews depth-first, so the header, the device name and
        // its status come in that order.
        assertEquals(listOf("Available devices", "Galaxy Buds3", "Available"), texts(dialog.findViewById(R.id.musicShareList)!!))
        val scan = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Stop", scan.text)
        // The negative button reads "Stop" while scanning; clicking it stops the scan and relabels
        // it "Scan".
        scan.performClick()
        idle()
        assertEquals("Scan", scan.text)
    }

    /**
     * Collects the text of every TextView under view, in depth-first child order; other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
