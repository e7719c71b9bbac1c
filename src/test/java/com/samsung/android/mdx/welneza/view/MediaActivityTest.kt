/*
 * Runs MediaActivity under Robolectric with different launch extras and Bluetooth permission
 * states, and checks what it starts, shows or asks for. Without the forced extra it hands off to
 * the panel intent and finishes. With it, the activity requests the two Bluetooth permissions and,
 * once they are granted, shows MediaFragment in its container. Each activity is built through
 * start so teardown can destroy it and close the shared repository.
 */
package com.samsung.android.mdx.welneza.view

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.view.media.MediaFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MediaActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

    private val activities = mutableListOf<ActivityController<*>>()

    /** Ends the activities, so none outlives the test (AppCompat would recreate it on a night-mode change). */
    @After fun stop() {
        activities.forEach { it.destroy() }
        Injection.getSharedRepository().close()
    }

    /** Every activity the test's activity started, oldest first. */
    private fun Activity.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList().asReversed()

    /**
     * Drives the activity through create, start and resume, and keeps its controller for the
     * teardown.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(MediaActivity::class.java, intent).create().start().resume().also { activities += it }.get()

    @Test fun outsideDesktopModeAndUnforcedItHandsOnToThePanelAndFinishes() {
        val activity = start(Intent().putExtra("extra_from", 3))
        // started() reads the shadow's record of starts until it returns null; single then
        // requires exactly one intent with the panel action, and extra_from 3 must be passed
        // through unchanged.
        val started = activity.started().single { it.action == "com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL" }
        assertEquals(3, started.getIntExtra("extra_from", 0))
        assertTrue(activity.isFinishing)
    }

    @Test fun outsideDesktopModeItAsksForNoPermission() {
        val activity = start(Intent())
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
    }

    @Test fun forcedWithBluetoothAllowedItShowsTheMediaListWithTheFeatureReadOnce() {
        shadowOf(app).grantPermissions(*permissions)
        // With the permissions already granted, the fragment is added at once; the feature extra
        // moves into its arguments and is removed from the intent, so it is read only once.
        val activity = start(Intent().putExtra("forced", true).putExtra("extra_feature", "music_share"))
        val fragment = activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as MediaFragment
        assertEquals("music_share", fragment.requireArguments().getString("extra_feature"))
        assertFalse(activity.intent.hasExtra("extra_feature"))
        assertEquals(AudioManager.STREAM_MUSIC, activity.volumeControlStream)
        assertFalse(activity.isFinishing)
    }

    @Test fun deniedBluetoothShowsADialogWhoseSettingsButtonOpensAppInfoAndFinishes() {
        val activity = start(Intent().putExtra("forced", true))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // One denied permission out of the two is enough to bring up the dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val started = activity.started().single { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        // The app info screen is addressed by a package URI built from this app's own package
        // name.
        assertEquals("package:${app.packageName}", started.dataString)
        assertTrue(activity.isFinishing)
        assertEquals(null, activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer))
    }

    @Test fun grantedBluetoothShowsTheMediaListWithNoFeature() {
        val activity = start(Intent().putExtra("forced", true).putExtra("extra_feature", "go_to_cp"))
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // The fragment is added in response to the permission result, so pending transactions are
        // run before looking it up.
        activity.supportFragmentManager.executePendingTransactions()
        val fragment = activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as MediaFragment
        // After the permission round trip the argument is "none", not the "go_to_cp" the intent
        // carried.
        assertEquals("none", fragment.requireArguments().getString("extra_feature"))
    }

    @Test fun theMenuOpensSettingsAboutAndAppInfo() {
        shadowOf(app).grantPermissions(*permissions)
        val activity = start(Intent().putExtra("forced", true))
        listOf(ViewIds.menu_settings, ViewIds.menu_about, ViewIds.menu_app_info).forEach { shadowOf(activity).clickMenuItem(it) }
        // The last three starts are expected in click order: settings, about, then app info.
        val opened = activity.started().takeLast(3)
        assertEquals(listOf("com.samsung.android.mdx.welneza.action.OPEN_SETTINGS",
            "com.samsung.android.mdx.welneza.action.OPEN_ABOUT_MEDIA_PANEL", Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
            opened.map { it.action })
        // The equality check requires the app info intent to carry exactly these two flags and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, opened[2].flags)
    }
}
