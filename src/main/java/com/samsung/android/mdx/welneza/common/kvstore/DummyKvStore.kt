/*
 * Satisfies KeyValueStore without storing anything: each write or remove only logs an error, and
 * each read logs the same error and returns the caller's default.
 */
package com.samsung.android.mdx.welneza.common.kvstore

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

/**
 * A dummy KeyValueStore implementation.
 */

class DummyKvStore : KeyValueStore {
    companion object {
        /**
         * Created lazily, so the logger is built on the first call that logs.
         */
        private val log by lazy { WelnezaLogger("DummyKvStore") }
    }

    override fun putString(key: String, value: String) {
        log.error("UnsupportedOperation")
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        log.error("UnsupportedOperation")
        return defValue
    }

    override fun getString(key: String, defValue: String?): String? {
        log.error("UnsupportedOperation")
        return defValue
    }

    override fun putBoolean(key: String, value: Boolean) {
        log.error("UnsupportedOperation")
    }

    override fun remove(key: String) {
        log.error("UnsupportedOperation")
    }
}
