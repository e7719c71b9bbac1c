/*
 * Shows the top-level settings list with a Wi-Fi speaker entry and an about entry. The Wi-Fi
 * speaker entry opens CastSettingFragment on the back stack. Its title follows the stored
 * "wifispeaker_chromecast_mode_enabled" value and is read again each time the view is created.
 * Home and back both finish the activity. When the launching intent carried "from_lite", they also
 * start a foreground service in this package to open the media panel.
 */
package com.samsung.android.mdx.welneza.view.setting

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentTransaction
import androidx.preference.Preference
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.ViewXmlIds
import com.samsung.android.mdx.welneza.view.base.BaseViewCallbacks
import datasource.ResourceDataSource
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingFragment : Hilt_SettingFragment() {

    companion object {
        private val log by lazy { WelnezaLogger(SettingFragment::class.java.simpleName) }
    }

    /**
     * Hilt injects this field before onCreate returns, and it is used here to read the app name
     * for the about summary.
     */
    @Inject
    internal lateinit var resourceDataSource: ResourceDataSource

    /**
     * Home finishes the whole activity instead of popping a fragment, because this is the root
     * screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishAndOpenMediaPanel()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(ViewXmlIds.preferencesSetting)

        findPreference<Preference>(getString(StringIds.wifiSpeakerKey))?.run {
            // The entry is disabled when the system repository reports cast settings as disabled,
            // which blocks the path to CastSettingFragment.
            isEnabled = !Injection.getSystemRepository(requireContext().applicationContext).isCastSettingDisabled
            setOnPreferenceClickListener { preference ->
                onWifiSpeakerClick(preference)
            }
        }

        findPreference<Preference>(getString(StringIds.aboutKey))?.run {
            // The summary is formatted with the app name taken from the injected resource data
            // source.
            this.summary = getString(StringIds.aboutSummary, resourceDataSource.getString(StringIds.appName))

            setOnPreferenceClickListener { preference ->
                onAboutClick(preference)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishAndOpenMediaPanel()
                }
            },
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logging.ScreenLog("Medi05").send()
        (activity as? BaseViewCallbacks)?.run {
            showMessage(getString(StringIds.settings))
            setLoading(true)
        }

        // PreferenceFragmentCompat builds the preferences in onCreate, so they exist here. The
        // title is read again whenever the view is recreated. This includes returning from
        // CastSettingFragment, because replace removes this view.
        findPreference<Preference>(getString(StringIds.wifiSpeakerKey))?.run {
            val speakerPref = Settings.System.getInt(
                requireContext().applicationContext.contentResolver,
                "wifispeaker_chromecast_mode_enabled",
                0,
            )
            log.info("onCreateView - get playback preference, isCastPriority: $speakerPref")
            title = if (speakerPref == 1) getString(StringIds.castingKey) else getString(StringIds.mirroringKey)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun finishAndOpenMediaPanel() {
        // finish only schedules the activity to close, so the activity and its intent can still be
        // read on the next lines.
        activity?.finish()
        // The "from_lite" extra is read from the launching intent. A missing extra or a missing
        // activity counts as false.
        val needOpenMediaPanel = activity?.intent?.getBooleanExtra("from_lite", false) ?: false
        if (needOpenMediaPanel) {
            // Setting the package keeps the explicit action limited to this app's own service.
            val intent = Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL").apply {
                `package` = activity?.packageName
            }
            context?.startForegroundService(intent)
        }
    }

    /**
     * Opens the cast settings in the same container and adds the transaction to the back stack, so
     * back in CastSettingFragment pops back to this screen.
     */
    private fun onWifiSpeakerClick(preference: Preference): Boolean {
        log.info("OnPreferenceClickListener() Wi-Fi Speaker option - ${preference.key}")
        Logging.EventLog("Medi05", "Medi106").send()
        parentFragmentManager
            .beginTransaction()
            .replace(ViewIds.fragmentContainer, CastSettingFragment())
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .addToBackStack(null)
            .commitAllowingStateLoss()
        // Returning true marks the click as handled.
        return true
    }

    private fun onAboutClick(preference: Preference): Boolean {
        log.info("OnPreferenceClickListener() About - $preference")
        Logging.EventLog("Medi05", "Medi101").send()
        // Returning false leaves the click to the preference's default handling after the event is
        // logged.
        return false
    }
}
