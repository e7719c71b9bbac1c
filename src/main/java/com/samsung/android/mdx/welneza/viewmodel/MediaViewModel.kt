/*
 * Routes user actions on media items to the playback controller that matches each item's source
 * tag, and launches the app that owns a package. Four setters inject the controllers, the system
 * model and the policy controller. Each call does nothing or returns null while the dependency it
 * needs is unset. Launching resolves an intent in order: policy check, then package manager
 * lookup, then a fixed fallback that applies to one package only.
 */
package com.samsung.android.mdx.welneza.viewmodel

import android.content.Intent
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaPlaybackController
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateController
import com.samsung.android.mdx.welneza.model.system.SystemModel

class MediaViewModel : BaseViewModel() {
    private var typeThreeSource: MediaPlaybackController? = null
    private var typeFiveSource: MediaPlaybackController? = null
    private var systemSource: SystemModel? = null
    private var policySource: PolicyUpdateController? = null

    companion object LogAccess {
        private val log by lazy { WelnezaLogger("MediaViewModel") }
    }

    override fun onUseCaseAvailable() {
        log.info("onUseCaseAvailable")
    }

    fun executeAction(mediaItem: MediaItem, action: Long) {
        log.info("executeMediaAction() - mediaItem: $mediaItem, action: $action")
        // currentPosition holds the source tag written by MediaLayoutViewModel.mergeItems; any tag
        // other than 3 or 5 is silently ignored.
        when (mediaItem.currentPosition) {
            3 -> typeThreeSource?.seekTo(mediaItem, action)
            5 -> typeFiveSource?.seekTo(mediaItem, action)
        }
    }

    private fun getLaunchIntent(packageName: String): Intent? {
        if (!isAvailable(packageName)) {
            log.error("getLaunchIntentForPackage() - $packageName is not Available")
            return null
        }

        // A missing system source returns null without logging, unlike the policy rejection above.
        val system = systemSource ?: return null
        var intent = system
            .packageManagerModel
            .getLaunchIntent(packageName)

        if (intent == null) {
            // Video player fallback when no launch intent is found
            intent = Intent().apply {
                // takeIf yields null for any other package, and the run block then returns null
                // from getLaunchIntent itself, not just from the lambda.
                takeIf { packageName == "com.samsung.android.video" }?.let {
                    setClassName(
                        "com.samsung.android.video",
                        "com.samsung.android.video.player.activity.MoviePlayer"
                    )
                    putExtra("welneza.launch.videoplayer", true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                } ?: run { return null }
            }
        }
        return intent
    }

    /**
     * With no policy source set, every package counts as available.
     */
    private fun isAvailable(packageName: String) = policySource?.isAvailableLaunchApp(packageName) ?: true

    /**
     * Runs the full resolution, so a rejected package also writes an error log here.
     */
    fun hasLaunchIntent(packageName: String) = getLaunchIntent(packageName) != null

    fun launchCpApp(packageName: String) {
        log.info("launchCpApp() - cpName: $packageName")
        val intent = getLaunchIntent(packageName)
        if (intent != null) {
            // The event is logged only once an intent resolved, and it is sent even if
            // systemSource is null and nothing starts.
            Logging.EventLog(eventId = "Medi008", details = packageName).send()
            systemSource?.startActivity(intent)
        } else {
            log.error("launchCpApp() - launch intent not Available")
        }
    }

   fun dispatchAction(mediaItem: MediaItem, action: Long){
       // Same tag routing as executeAction, but it calls setPlaybackPosition instead of seekTo.
       when (mediaItem.currentPosition) {
           3 -> typeThreeSource?.setPlaybackPosition(mediaItem, action)
           5 -> typeFiveSource?.setPlaybackPosition(mediaItem, action)
       }
   }
    fun setTypeFiveSource(dataSource: MediaPlaybackController) {
        typeFiveSource = dataSource
    }

    fun setTypeThreeSource(dataSource: MediaPlaybackController) {
        typeThreeSource = dataSource
    }
    fun setPolicySource(dataSource: PolicyUpdateController) {
        policySource = dataSource
    }

    fun setSystemSource(dataSource: SystemModel) {
        systemSource = dataSource
    }
}
