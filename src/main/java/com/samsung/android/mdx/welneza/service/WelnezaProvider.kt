/*
 * Answers ContentProvider.call() requests from other apps with a Bundle. Depending on the method
 * name, it fills the bundle with fixed package lists, a policy store's timestamp and revision, or
 * a lite-mode flag. One method instead dismisses the WelnezaWindowManager instance. Calls are
 * synchronized on the provider instance and always return a bundle, which is empty for unknown
 * methods or when the first step throws.
 */
package com.samsung.android.mdx.welneza.service

import android.os.Build
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.service.base.EmptyContentProvider
import com.samsung.android.sem.SemBuildVersion

/**
 * Content provider that is to be capable of receiving messages from apps.
 */
class WelnezaProvider : EmptyContentProvider() {

    companion object {
        private val log by lazy { WelnezaLogger(WelnezaProvider::class.java.simpleName) }

        val TAG = WelnezaProvider::class.java.simpleName

        /**
         * These lists can be reassigned at companion level, and call() copies the current list
         * into a new ArrayList for each request.
         */
        var cpBlockedPackages = listOf(
            "com.sec.android.app.sbrowser",
            "com.android.chrome",
            "com.android.server.telecom",
            "com.sec.android.gallery3d"
        )

        var recentAppBlockedPackages = listOf(
            "com.google.android.youtube",
            "com.google.android.videos"
        )

        var launchBlockedPackages = listOf(
            "com.google.android.videos"
        )
    }

    /**
     * Null when the provider has no context. Lazy keeps that first result, null included, for the
     * provider's lifetime.
     */
    private val policyUpdateDataSource by lazy {
        val applicationContext = context?.applicationContext
        applicationContext?.let { Injection.getPolicyUpdateModel(applicationContext) }
    }

    /**
     * True only when the stored preference is on and the build type is not "user". The preference
     * counts as on when it is unset. Returns false when there is no context.
     */
    private fun isLiteModeSupported(): Boolean =
        context?.let { context ->
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "isSupportLiteMode", true) &&
                "user" != Build.TYPE
        } ?: false

    @Synchronized
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        log.info("call() : $method")
        val bundle = Bundle()

        // Exceptions are caught and printed, so the bundle may hold only the keys put before the
        // failure.
        kotlin.runCatching {
            when(method) {
                "request_blocked_app_list" -> {
                    bundle.putStringArrayList("cpBlockedList", ArrayList(cpBlockedPackages))
                    bundle.putStringArrayList("recentAppBlockedList", ArrayList(recentAppBlockedPackages))
                    bundle.putStringArrayList("launchBlockedList", ArrayList(launchBlockedPackages))
                }

                "request_cp_app_list" -> {
                    bundle.putStringArrayList("cpBlockedList", ArrayList(cpBlockedPackages))
                }

                "request_recent_app_list" -> {
                    bundle.putStringArrayList("recentAppBlockedList", ArrayList(recentAppBlockedPackages))
                }

                "request_launch_app_list" -> {
                    bundle.putStringArrayList("launchBlockedList", ArrayList(launchBlockedPackages))
                }

                "request_last_modified_timestamp" -> {
                    // A missing data source or store yields 0 for both the timestamp and the
                    // revision.
                    val lastModifiedTimestamp = policyUpdateDataSource?.getPolicyStore()?.getLastModifiedTimestamp() ?: 0L
                    bundle.putLong("lastModifiedTimestamp", lastModifiedTimestamp)

                    val revision = policyUpdateDataSource?.getPolicyStore()?.getRevision() ?: 0
                    bundle.putInt("revision", revision)

                    // Runs after both values are read, so the caller receives the state from
                    // before the reset.
                    policyUpdateDataSource?.resetPolicy()
                }

                "method_dismiss" -> {
                  WelnezaWindowManager.instance.dismiss()
                }

                "feature_lite_mode" -> {
                    // Uses the non-short-circuit and, so isLiteModeSupported is evaluated even
                    // when the platform check fails.
                    val isSupportLiteMode = (
                            (SemBuildVersion.SEM_PLATFORM_INT >= 130000) and isLiteModeSupported()
                            )
                    bundle.putBoolean("isSupportLiteMode", isSupportLiteMode)
                }
                else -> {
                    log.error("Invalid method call() : $method ")
                }
            }
        }.onFailure {
            it.printStackTrace()
        }

        return bundle
    }
}
