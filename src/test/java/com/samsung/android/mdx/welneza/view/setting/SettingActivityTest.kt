/*
 * Drives the settings screen under Robolectric. Each test starts the activity with an extra
 * package installed, then clicks preferences found by their string-resource keys. It then checks
 * the fragment shown, the intent started or the Wi-Fi speaker mode kept in Settings.System. A
 * click that swaps fragments is only seen after shown() runs the pending fragment transactions.
 * The @After step destroys every controller that start() recorded, then closes the shared
 * repository.
 */
package com.samsung.android.mdx.welneza.view.setting

import android.app.AppOpsManager
import android.content.pm.PackageInfo
import android.os.Process
import android.provider.Settings
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read fresh on each access; it gives 0 when the key was never written.
     */
    private val mode get() = Settings.System.getInt(app.contentResolver, "wifispeaker_chromecast_mode_enabled", 0)

    /**
     * Every controller that start() builds, kept so stop() can destroy it.
     */
    private val activities = mutableListOf<ActivityController<*>>()

    /** Ends the activities, so none outlives the test (AppCompat would recreate it on a night-mode change). */
    @After fun stop() {
        activities.forEach { it.destroy() }
        Injection.getSharedRepository().close()
    }

    /** With audio mirroring installed and idle, so the Wi-Fi speaker choice is offered. */
    private fun start(): SettingActivity {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.android.audiomirroring" })
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // preferences can be looked up at once.
        return Robolectric.buildActivity(SettingActivity::class.java).setup().also { activities += it }.get()
    }

    /**
     * Runs pending transactions first, because a click that swaps fragments only commits them;
     * without this, the previous fragment would still be found.
     */
    private fun SettingActivity.shown() =
        supportFragmentManager.also { it.executePendingTransactions() }.findFragmentById(ViewIds.fragmentContainer) as PreferenceFragmentCompat

    /**
     * The key is a string resource id turned into the preference key; a missing preference fails
     * the test with a NullPointerException.
     */
    private fun <T : Preference> SettingActivity.pref(key: Int): T = shown().findPreference(getString(key))!!

    @Test fun theWifiSpeakerEntryShowsTheModeAndOpensTheChoiceAboutOpensTheAboutPageAndUpFinishes() {
        // A stored 1 gives the entry the title Cast, as the first assertion checks.
        Settings.System.putInt(app.contentResolver, "wifispeaker_chromecast_mode_enabled", 1)
        val activity = start()
        assertEquals("Cast", activity.pref<Preference>(StringIds.wifiSpeakerKey).title)

        activity.pref<Preference>(StringIds.aboutKey).performClick()
        assertEquals("com.samsung.android.mdx.welneza.action.OPEN_ABOUT_MEDIA_PANEL", shadowOf(activity).nextStartedActivity.action)
        activity.pref<Preference>(StringIds.wifiSpeakerKey).performClick()
        assertTrue(activity.shown() is CastSettingFragment)
        // Back pops the cast fragment and returns to the main list; the Up item then ends the
        // activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.shown() is SettingFragment)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test fun castAndMirroringAreARadioPairWrittenToTheSystemOnlyWhenTheAppMayWriteSettings() {
        val activity = start()
        activity.pref<Preference>(StringIds.wifiSpeakerKey).performClick()
        val cast = activity.pref<CheckBoxPreference>(StringIds.castingKey)
        val mirroring = activity.pref<CheckBoxPreference>(StringIds.mirroringKey)
        // With nothing stored, mirroring starts checked and cast does not.
        assertEquals(false to true, cast.isChecked to mirroring.isChecked)

        cast.performClick()
        assertEquals(true to false, cast.isChecked to mirroring.isChecked)
        assertEquals(1, mode)

        // With the write-settings app op denied, the checkboxes still flip to mirroring, but the
        // stored value keeps the 1 written before.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        mirroring.performClick()
        assertEquals(false to true, cast.isChecked to mirroring.isChecked)
        assertEquals(1, mode) // not written without the permission
    }

    @Test fun theAppsCategoryShowsItsEntryWhenNoAppCanCast() {
        val activity = start()
        activity.pref<Preference>(StringIds.wifiSpeakerKey).performClick()
        val apps = activity.pref<PreferenceCategory>(StringIds.appsCategory)
        // The entries load asynchronously. This polls up to 200 times at 25 ms, about 5 seconds,
        // and idles the main looper so posted updates land.
        repeat(200) { if (apps.preferenceCount == 0) { Thread.sleep(25); ShadowLooper.idleMainLooper() } }
        assertEquals("No apps can cast", apps.getPreference(0).title)
        assertTrue(apps.getPreference(0).isVisible)
    }
}
