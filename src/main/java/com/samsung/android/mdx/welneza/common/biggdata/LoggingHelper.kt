/*
 * Sets up the analytics and DiagMon SDKs and keeps a private SharedPreferences file whose integer
 * keys SamsungAnalytics reports as setting preferences. registerSettingPrefBuilder loads the file,
 * seeds each missing key with 0 and registers the same key set with the SDK. putInt writes to the
 * file only after that load; earlier writes do nothing because preferences is still null.
 */
package com.samsung.android.mdx.welneza.common.biggdata

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.sec.android.diagmonagent.log.provider.DiagMonSDK
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

object LoggingHelper {
    private val log by lazy { WelnezaLogger("LoggingHelper") }
    private var preferences: SharedPreferences? = null

    private fun ensurePreference(key: String) {
        preferences?.run {
            // A missing key reads as -1 and is seeded with 0 through this object's putInt, while
            // an existing value such as 3 is kept. A stored -1 is also reset to 0.
            getInt(key, -1).takeIf { value -> value == -1 } ?: return
            log.info("create preference $key with default(0)")
            putInt(key, 0)
        }
    }

    private fun getPreferenceKeys(): Set<String> {
        return setOf(
            "status_media_disconnected_devices_count",
            "status_media_cast_enabled",
        ).also { keys ->
            return keys
        }
    }

    private fun initPreferences(context: Context) {
        preferences = context.getSharedPreferences("SALogger_PREF", Context.MODE_PRIVATE)

        preferences ?: run {
            log.error("initSettingPreference() fail - analyticsPreferences is NULL")
            return
        }

        getPreferenceKeys().map { key -> ensurePreference(key) }
    }

    fun registerSettingPrefBuilder(application: Application, samsungAnalytics: SamsungAnalytics) {
        log.debug("registerSettingPrefBuilder() in")

        // The file is loaded and seeded before registration, so every registered key already holds
        // a value.
        initPreferences(application.applicationContext)
        samsungAnalytics.registerSettingPref(
            LogBuilders.SettingPrefBuilder()
                .addKeys("SALogger_PREF", getPreferenceKeys())
                .build()
        )
    }

    fun initSdk(application: Application) {
        val configuration = Configuration()
            .setTrackingId("YOUR_TRACKING_ID")
            .setVersion("2.0")
            .enableAutoDeviceId()
        // This configures SamsungAnalytics before Logging first calls getInstance().
        SamsungAnalytics.setConfiguration(application, configuration)

        DiagMonSDK.setDefaultConfiguration(application.applicationContext, "YOUR_TRACKING_ID")
        // DiagMon gets the same application context and then starts logging uncaught exceptions.
        DiagMonSDK.enableUncaughtExceptionLogging(application.applicationContext)
    }

    fun putInt(key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }
}
