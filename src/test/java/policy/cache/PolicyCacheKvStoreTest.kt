/*
 * Checks that PolicyCacheKvStore, built on the default key-value store and a SystemRepository
 * under Robolectric, gives null for a stored policy it cannot read. It also checks that the cache
 * then removes that entry and sets its last update check time back to 0.
 */
package policy.cache

import androidkeystore.AndroidKeyStoreProvider
import com.samsung.android.mdx.welneza.common.contextprovider.ContextProvider
import com.samsung.android.mdx.welneza.common.kvstore.KvStores
import com.samsung.android.mdx.welneza.model.system.SystemRepository
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileExternalStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testmode.SystemDeviceInfo

@RunWith(RobolectricTestRunner::class)
class PolicyCacheKvStoreTest {
    @Test
    fun anUnreadableCacheIsDroppedAndForcesACheck() {
        AndroidKeyStoreProvider.install()
        Robolectric.buildContentProvider(ContextProvider::class.java).create()
        val kvStore = KvStores.getDefaultStore()
        val system = SystemRepository(RuntimeEnvironment.getApplication(), StubFileExternalStorage(), SystemDeviceInfo())
        val cache = PolicyCacheKvStore(system, kvStore)
        // A nonzero time, so that the last assertion can show the reset.
        cache.lastUpdateCheckTime = 5
        // Writes the cache's entry directly with a value that loadPolicyInfo cannot read as a
        // policy, as the null result below shows.
        kvStore.putString("policy_secure_cache", "bm90IGEgcG9saWN5")
        assertNull(cache.loadPolicyInfo())
        assertNull(kvStore.getString("policy_secure_cache", null))
        assertEquals(0L, cache.lastUpdateCheckTime)
    }
}
