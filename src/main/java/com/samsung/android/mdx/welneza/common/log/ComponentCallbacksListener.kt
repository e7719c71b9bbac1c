/*
 * Logs each configuration change and memory callback from the system, with the trim level where
 * one is given. Nothing else is done with these callbacks.
 */
package com.samsung.android.mdx.welneza.common.log

import android.content.ComponentCallbacks2
import android.content.res.Configuration

class ComponentCallbacksListener : ComponentCallbacks2 {

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        log.info("onConfigurationChanged() - newConfig: $newConfig")
    }

    @Override
    override fun onLowMemory() {
        log.info("onLowMemory()")
    }

    @Override
    override fun onTrimMemory(level: Int) {
        log.info("onTrimMemory() - level: $level")
    }

    companion object {
        /**
         * Created on first callback, and tagged with this class name.
         */
        private val log by lazy { WelnezaLogger("ComponentCallbacksListener") }
    }
}
