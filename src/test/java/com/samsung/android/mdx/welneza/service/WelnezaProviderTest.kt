/*
 * Calls WelnezaProvider through the content resolver and checks the bundles its methods return:
 * blocked app lists, the cached policy timestamp, lite mode support and dismissing the panel
 * window. Setup installs AndroidKeyStoreProvider and creates ContextProvider before registering
 * WelnezaProvider under its authority. Teardown resets the static platform version, the policy
 * server property and the shared repository, since each of these outlives a single test.
 */
package com.samsung.android.mdx.welneza.service

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.contextprovider.ContextProvider
import com.samsung.android.sem.SemBuildVersion
import java.io.File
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
import org.robolectric.shadows.ShadowBuild
import policyserver.PolicyServer

@RunWith(RobolectricTestRunner::class)
class WelnezaProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        AndroidKeyStoreProvider.install()
        Robolectric.buildContentProvider(ContextProvider::class.java).create()
        Robolectric.setupContentProvider(WelnezaProvider::class.java, "com.samsung.android.mdx.welneza.provider")
    }

    @After fun tearDown() {
        SemBuildVersion.SEM_PLATFORM_INT = 0
        System.clearProperty("policy.server.url")
        Injection.getSharedRepository().close()
    }

    /**
     * The provider is expected to answer every method with a bundle, so a null result fails here
     * at once.
     */
    private fun call(method: String): Bundle =
        app.contentResolver.call(Uri.parse("content://com.samsung.android.mdx.welneza.provider"), method, null, null)!!

    /** J10 */
    @Test fun blockedAppLists() {
        val all = call("request_blocked_app_list")
        assertEquals(listOf("com.sec.android.app.sbrowser", "com.android.chrome", "com.android.server.telecom",
            "com.sec.android.gallery3d"), all.getStringArrayList("cpBlockedList"))
        assertEquals(listOf("com.google.android.youtube", "com.google.android.videos"), all.getStringArrayList("recentAppBlockedList"))
        assertEquals(listOf("com.google.android.videos"), all.getStringArrayList("launchBlockedList"))
        // Asking for the launch list alone returns a bundle with that one key and neither of the
        // other two lists.
        assertEquals(setOf("launchBlockedList"), call("request_launch_app_list").keySet())
    }

    /** J11: the cached timestamp and revision are answered, then the policy is fetched again. */
    @Test fun timestampAnswersTheCacheThenRefreshes() {
        val json = File.createTempFile("policy", ".json").apply { deleteOnExit() }
        json.writeText("""{"appInfo":{"pollPeriod":12},"lastModified":1700000000000,"revision":7,"services":[]}""")
        // The provider takes the policy server address from this system property; the server
        // answers with the JSON file written above.
        System.setProperty("policy.server.url", PolicyServer.start(json))
        val first = call("request_last_modified_timestamp")
        // Nothing has been fetched yet, so the cache is empty and both values come back as zero.
        assertEquals(0L, first.getLong("lastModifiedTimestamp"))
        assertEquals(0, first.getInt("revision"))
        val store = Injection.getPolicyUpdateModel(app).getPolicyStore()
        // Polls at most 200 times, 25 ms apart (about five seconds), until the stored timestamp
        // leaves zero; because it is written last, the revision is already stored by then.
        repeat(200) { if (store.getLastModifiedTimestamp() == 0L) Thread.sleep(25) } // written last
        val second = call("request_last_modified_timestamp")
        assertEquals(1700000000000L, second.getLong("lastModifiedTimestamp"))
        assertEquals(7, second.getInt("revision"))
    }

    /** J12: only from platform 130000 on, and never on a user build. */
    @Test fun liteModeNeedsThePlatformAndANonUserBuild() {
        // A non-user build with platform 0 gives false; setting the platform to 130000 turns it
        // true, and switching to a user build turns it false again.
        ShadowBuild.setType("userdebug")
        assertFalse(call("feature_lite_mode").getBoolean("isSupportLiteMode"))
        SemBuildVersion.SEM_PLATFORM_INT = 130000
        assertTrue(call("feature_lite_mode").getBoolean("isSupportLiteMode"))
        ShadowBuild.setType("user")
        assertFalse(call("feature_lite_mode").getBoolean("isSupportLiteMode"))
    }

    /** J13 */
    @Test fun dismissClosesTheWindow() {
        // The service needs both Bluetooth permissions to open the window itself; one second of
        // main-looper time lets it show, and another lets the dismiss take effect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        Robolectric.buildService(WelnezaService::class.java,
            Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL")).create().startCommand(0, 1)
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofSeconds(1))
        assertTrue(WelnezaWindowManager.instance.isShowing())
        call("method_dismiss")
        main.idleFor(Duration.ofSeconds(1))
        assertFalse(WelnezaWindowManager.instance.isShowing())
    }
}
