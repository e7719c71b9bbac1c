/*
 * Keeps two maps keyed by Any, and clear empties them only when the use-case map already has no
 * entries.
 */
package com.samsung.android.mdx.welneza.viewmodel

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class UseCaseFactory {
    private val disposables = HashMap<Any, Any>()
    private val useCaseMap = HashMap<Any, Any>()

    /**
     * The check runs before anything is cleared, so a throw leaves both maps as they were.
     */
    fun clear() {
        log.info("clear")
        val useCases = useCaseMap.values
        val iterator = useCases.iterator()
        // a remaining use case cannot be released and aborts the clear
        if (iterator.hasNext()) {
            throw NullPointerException()
        }
        useCases.clear()
        disposables.clear()
    }

    companion object {
        private val log: WelnezaLogger by lazy {
            WelnezaLogger("UseCaseFactory")
        }
    }
}
