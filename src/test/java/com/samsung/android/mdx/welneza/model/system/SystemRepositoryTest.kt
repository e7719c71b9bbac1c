/*
 * Checks SystemRepository against Robolectric's shadows of platform services: the region property
 * and locale for the country code, desktop mode, keyguard state, package lookups and media key
 * dispatch. Each test first sets shadow or property state and then reads the repository. The
 * repository is built per test over the test application, with stub external storage and device
 * info. The region property is static, so it is cleared after every test.
 */
package com.samsung.android.mdx.welneza.model.system

import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.os.SemSystemProperties
import android.view.KeyEvent
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileExternalStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testmode.SystemDeviceInfo

@RunWith(RobolectricTestRunner::class)
class SystemRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val system = SystemRepository(app, StubFileExternalStorage(), SystemDeviceInfo())

    @After
    fun clearRegion() {
        // Setting the property to null clears it; without this the last region set would carry
        // into later tests in the same process.
        SemSystemProperties.set("ro.csc.countryiso_code", null)
    }

    @Test
    fun countryCodeIsTheRegionsIso3OrElseTheLocales() {
        // A known two-letter region maps to its three-letter code, so "KR" reads back as "KOR";
        // "XYZ" has no such mapping, so the default locale's ISO3 country is expected instead.
        SemSystemProperties.set("ro.csc.countryiso_code", "KR")
        assertEquals("KOR", system.deviceName)
        SemSystemProperties.set("ro.csc.countryiso_code", "XYZ")
        assertEquals(java.util.Locale.getDefault().isO3Country, system.deviceName)
    }

    @Test
    fun desktopModeCountsAsConnected() {
        assertFalse(system.isHeadsetConnected)
        // The plus sign adds the desk UI mode to the current qualifiers rather than replacing
        // them.
        RuntimeEnvironment.setQualifiers("+desk")
        assertTrue(system.isHeadsetConnected)
    }

    @Test
    fun keyguardMustBeLockedAndSecure() {
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        // Locked alone still reads false; the combined flag turns true only once the keyguard is
        // also secure.
        keyguard.setKeyguardLocked(true)
        assertFalse(system.isKeyguardSecureLocked)
        keyguard.setIsKeyguardSecure(true)
        assertTrue(system.isKeyguardSecureLocked)
    }

    @Test
    fun packagesAndLaunchIntentsAreLookedUp() {
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply { packageName = "com.example.player"; versionName = "2.1" })
        // A launcher intent bound to the package must resolve to an activity for getLaunchIntent
        // to return one; the absent package has neither entry, so it gets null.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.player")
        packageManager.addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.player"; name = "com.example.player.Main" }
        })
        val packages = system.packageManagerModel
        assertEquals("com.example.player.Main", packages.getLaunchIntent("com.example.player")!!.component!!.className)
        assertEquals("2.1", system.getLocalizedName("com.example.player"))
        assertTrue(packages.isPackageInstalled("com.example.player"))
        assertFalse(packages.isPackageInstalled("com.example.absent"))
        assertNull(packages.getLaunchIntent("com.example.absent"))
    }

    @Test
    fun aMediaKeyIsPressedAndReleased() {
        // One call is expected to send a pair of events, down then up, both carrying the given key
        // code.
        system.audioManagerModel.setMode(KeyEvent.KEYCODE_MEDIA_PLAY)
        val events = shadowOf(app.getSystemService(AudioManager::class.java)).dispatchedMediaKeyEvents
        assertEquals(listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), events.map { it.action })
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, events[0].keyCode)
    }
}
