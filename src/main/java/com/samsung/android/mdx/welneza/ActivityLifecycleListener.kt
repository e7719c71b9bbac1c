/*
 * Writes one info line per activity lifecycle callback and changes no state. Each line names the
 * callback and the activity's localClassName, which is the class name with the application package
 * prefix removed.
 */
package com.samsung.android.mdx.welneza

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

/**
 * Only logs each activity's lifecycle callbacks, as ComponentCallbacksListener does for the
 * application's.
 */
class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log.info("onActivityCreated() - ${activity.localClassName}")
    }

    override fun onActivityStarted(activity: Activity) {
        log.info("onActivityStarted() - ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        log.info("onActivityResumed() - ${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        log.info("onActivityPaused() - ${activity.localClassName}")
    }

    override fun onActivityStopped(activity: Activity) {
        log.info("onActivityStopped() - ${activity.localClassName}")
    }

    /**
     * The outState bundle is neither read nor written, so saving state here adds nothing to it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        log.info("onActivitySaveInstanceState() - ${activity.localClassName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        log.info("onActivityDestroyed() - ${activity.localClassName}")
    }

    companion object {
        /**
         * The logger lives in the companion, so all instances share it; it is first built when a
         * callback runs.
         */
        private val log by lazy { WelnezaLogger("ActivityLifecycleListener") }
    }
}
