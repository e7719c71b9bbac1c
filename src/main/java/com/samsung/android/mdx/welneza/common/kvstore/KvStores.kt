/*
 * Keeps one key-value store per file path and returns the same instance for repeated requests. The
 * default store lives under the app's files directory. If the app has no context, a fixed package
 * path is used instead.
 */
package com.samsung.android.mdx.welneza.common.kvstore

import com.samsung.android.mdx.welneza.common.contextprovider.ContextProvider
import java.io.File

object KvStores {
    private val stores = LinkedHashMap<String, KeyValueStore>()

    private fun createStore(storeName: String, path: String): KeyValueStore {
        return KvStoreImpl(File(storeName))
    }

    /**
     * Get the default (persistent) store
     */
    @JvmStatic
    fun getDefaultStore(): KeyValueStore {
        return getStore(persistentPath)
    }

    /**
     * Synchronized so concurrent callers share one cached store per path. A null or empty path
     * gets a new, uncached DummyKvStore.
     */
    @Synchronized
    fun getStore(path: String?): KeyValueStore {
        if (path.isNullOrEmpty()) {
            return DummyKvStore()
        }
        return stores.computeIfAbsent(path) { createStore(path, it) }
    }

    /**
     * Null when the directory cannot be created, so getDefaultStore then falls back to a
     * DummyKvStore.
     */
    val persistentPath: String? by lazy {
        val dir = File(ContextProvider.context?.filesDir ?: File("$PACKAGE_BASE_PATH/files"), PATH_STORE)
        (if (!dir.exists() && !dir.mkdirs()) null else dir)?.run {
            File(this, DEFAULT_STORE).absolutePath
        }
    }

    private val cachePath: String? by lazy {
        val dir = File(ContextProvider.context?.cacheDir ?: File("$PACKAGE_BASE_PATH/cache"), PATH_STORE)
        (if (!dir.exists() && !dir.mkdirs()) null else dir)?.run {
            File(this, DEFAULT_STORE).absolutePath
        }
    }

    private const val PACKAGE_BASE_PATH = "/data/data/com.samsung.android.mdx.welneza"
    private const val PATH_STORE = "/kvstore"
    private const val DEFAULT_STORE = "default-1"
}
