/*
 * Tests the policy updater against a local policy server that serves a JSON file; the server's URL
 * is passed through a system property. The key store provider and the context provider are set up
 * first, then the policy is built on the default key-value store. Tests read the stored revision,
 * poll period and check time from policyStore. resetPolicy finishes in the background, so those
 * tests poll for the expected revision, while updatePolicy results are asserted as soon as it
 * returns.
 */
package com.samsung.android.mdx.welneza.model.policyupdate

import android.os.Environment
import androidkeystore.AndroidKeyStoreProvider
import com.samsung.android.mdx.welneza.common.contextprovider.ContextProvider
import com.samsung.android.mdx.welneza.common.kvstore.KvStores
import com.samsung.android.mdx.welneza.model.system.SystemRepository
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileExternalStorage
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import policyserver.PolicyServer
import testmode.SystemDeviceInfo

@RunWith(RobolectricTestRunner::class)
class PolicyUpdateTest {
    private val testMode = SystemDeviceInfo()
    private val system = SystemRepository(RuntimeEnvironment.getApplication(), StubFileExternalStorage(), testMode)
    private lateinit var policy: PolicyUpdateDefault

    /**
     * A policy at the given revision with a 12-hour poll period, one launch key marked y, one
     * marked n, and a test-mode hash.
     */
    private fun policyJson(revision: Int, blocked: String) = """{"appInfo":{"pollPeriod":12},"lastModified":1700000000000,
        "revision":$revision,"services":[{"serviceName":"LaunchBlackList","details":[{"key":"$blocked","value":"y"},
        {"key":"com.example.open","value":"n"}]},{"serviceName":"TestMode","details":[
        {"key":"ApplicationTestModeStringHash","value":"hash"}]}]}"""

    private fun serve(json: String): File = File.createTempFile("policy", ".json").apply {
        writeText(json)
        // The server is reachable only through this property, which clearServer removes after each
        // test.
        System.setProperty("policy.server.url", PolicyServer.start(this))
    }

    private fun awaitRevision(revision: Int) {
        // Up to 200 tries 25 ms apart, about five seconds, then a final assert that reports the
        // revision actually stored.
        repeat(200) { if (policy.policyStore.revision == revision) return else Thread.sleep(25) }
        assertEquals(revision, policy.policyStore.revision)
    }

    @Before
    fun openStore() {
        AndroidKeyStoreProvider.install()
        Robolectric.buildContentProvider(ContextProvider::class.java).create()
        policy = PolicyUpdateDefault(system, KvStores.getDefaultStore(), system.stubFileManager)
    }

    @After
    fun clearServer() {
        System.clearProperty("policy.server.url")
    }

    @Test
    fun fetchesStoresAndAnswersFromThePolicy() {
        serve(policyJson(7, "com.example.blocked"))
        policy.resetPolicy()
        awaitRevision(7)
        assertFalse(policy.isAvailableLaunchApp("com.example.blocked"))
        assertTrue(policy.isAvailableLaunchApp("com.google.android.videos"))
        assertEquals(12, policy.policyStore.pollPeriodHour)
        // Applying the policy also hands the test-mode hash to the device info the repository was
        // built with.
        assertEquals("hash", testMode.testModeKey)
        // A second instance over the same store answers from what the first one saved.
        val fromStore = PolicyUpdateDefault(system, KvStores.getDefaultStore(), system.stubFileManager)
        assertFalse(fromStore.isAvailableLaunchApp("com.example.blocked"))
    }

    @Test
    fun checksWhenMarkedOrDueOnly() {
        val json = serve(policyJson(7, "com.example.blocked"))
        // A check only an hour ago is too recent, so half a second later the revision is still 0.
        policy.policyStore.lastUpdateCheckTime = System.currentTimeMillis() - 3_600_000
        policy.resetPolicy()
        Thread.sleep(500)
        assertEquals(0, policy.policyStore.revision)
        // This marker file on external storage forces a check regardless of the last check time.
        val marker = File(Environment.getExternalStorageDirectory(), "qb-always-check-server")
        marker.createNewFile()
        policy.resetPolicy()
        awaitRevision(7)
        marker.delete()
        json.writeText(policyJson(8, "com.example.blocked"))
        // Thirteen hours exceeds the 12-hour poll period stored with revision 7, so this reset
        // fetches revision 8 without the marker.
        policy.policyStore.lastUpdateCheckTime = System.currentTimeMillis() - 13 * 3_600_000
        policy.resetPolicy()
        awaitRevision(8)
    }

    @Test
    fun invalidAppIdOnlyStampsTheCheckTime() {
        val json = serve("""{"errorCode":4000500012}""")
        policy.updatePolicy()
        // This error code stamps the check time but keeps revision 0.
        assertNotEquals(0L, policy.policyStore.lastUpdateCheckTime)
        assertEquals(0, policy.policyStore.revision)
        policy.policyStore.lastUpdateCheckTime = 0
        json.writeText("""{"errorCode":4000500001}""")
        policy.updatePolicy()
        // This other error code leaves the check time at 0.
        assertEquals(0L, policy.policyStore.lastUpdateCheckTime)
    }

    @Test
    fun testModeAnswersFromTheStubFile() {
        serve(policyJson(7, "com.example.blocked"))
        // The stub file holds revision 9 with a different blocked app; it is used only once test
        // mode is authenticated, so the first update still takes revision 7 from the server.
        File(Environment.getExternalStorageDirectory(), "qb-force-update-multi")
            .writeText(policyJson(9, "com.example.stubbed"))
        policy.updatePolicy()
        assertEquals(7, policy.policyStore.revision)
        testMode.authenticated = true
        policy.updatePolicy()
        assertEquals(9, policy.policyStore.revision)
        assertFalse(policy.isAvailableLaunchApp("com.example.stubbed"))
        // The stub policy replaces the served one, so the app the server blocked can launch again.
        assertTrue(policy.isAvailableLaunchApp("com.example.blocked"))
    }
}
