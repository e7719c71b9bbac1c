/*
 * Shows a settings screen where the user picks cast or mirroring as the playback mode, with two
 * checkboxes that behave like one radio choice. It also lists apps that take media-button intents
 * and support stream transfer. The choice is saved as the system integer setting
 * "wifispeaker_chromecast_mode_enabled" and is passed to both media cast controllers. On creation,
 * the checkboxes are loaded from that same setting. The apps list is built off the main thread.
 * Each app row is added to the apps category on the main thread, and the subscription is held
 * until onDestroy disposes it.
 */
package com.samsung.android.mdx.welneza.view.setting

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.isStreamTransferSupported
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastController
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewXmlIds
import com.samsung.android.mdx.welneza.view.base.BaseViewCallbacks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class CastSettingFragment : PreferenceFragmentCompat() {
    companion object {
        private val log by lazy { WelnezaLogger(CastSettingFragment::class.java.simpleName) }
    }

    /**
     * Each model is resolved lazily from the application context on first use. First use calls
     * requireContext, so it must happen after the fragment is attached.
     */
    private val packageManagerModel: PackageManagerModel by lazy {
        val context = requireContext().applicationContext
        Injection.getSystemRepository(context).packageManagerModel
    }

    private val chromeCastDeviceSource: MediaCastController by lazy {
        val context = requireContext().applicationContext
        Injection.getChromeCastModel(context)
    }

    private val audioMirroringDataSource: MediaCastController by lazy {
        val context = requireContext().applicationContext
        Injection.getAudioMirroringModel(context)
    }

    /**
     * This holds the apps-list subscription from onCreatePreferences, so that onDestroy can cancel
     * it if the fragment goes away before the query ends.
     */
    private var appsDisposable: Disposable? = null

    /**
     * Home pops this fragment off the back stack, which returns to whatever fragment added it. The
     * item is still passed to super, so the result comes from the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(ViewXmlIds.preferencesCastSetting)

        // If either checkbox key is missing from the XML, setup stops here. No listener is set,
        // the stored mode is not loaded, and the apps list is not built.
        val castingPref = findPreference<CheckBoxPreference>(getString(StringIds.castingKey)) ?: return
        val mirroringPref = findPreference<CheckBoxPreference>(getString(StringIds.mirroringKey)) ?: return

        // One listener serves both checkboxes. The mode comes from which preference fired, and the
        // new value is ignored. Tapping mirroring gives chromeCastEnabled false, unchecks casting
        // and checks mirroring. Tapping an already checked box keeps it checked.
        val changedListener = Preference.OnPreferenceChangeListener { preference, _ ->
            val chromeCastEnabled = preference.key == castingPref.key
            log.info("OnPreferenceClickListener() - chromeCastEnabled : $chromeCastEnabled")
            castingPref.isChecked = chromeCastEnabled
            mirroringPref.isChecked = !chromeCastEnabled

            val mode = if (chromeCastEnabled) "Cast" else "Mirroring"
            Logging.EventLog("Medi05", "Medi107", mode).send()
            Logging.setWifiSpeakerPriority(mode)
            // Writing system settings needs the WRITE_SETTINGS grant. Without it the mode is not
            // stored, but the checkboxes, logging and both controllers are still updated.
            if (Settings.System.canWrite(context)) {
                Settings.System.putInt(
                    requireContext().applicationContext.contentResolver,
                    "wifispeaker_chromecast_mode_enabled",
                    if (chromeCastEnabled) 1 else 0
                )
            } else {
                log.error("OnPreferenceClickListener() - WRITE_SETTINGS permission is not granted")
            }

            log.info("OnPreferenceClickListener() - put playback preference, isCastPriority: ${if (chromeCastEnabled) 1 else 0}")

            // Both controllers get the same flag, so they always agree on which mode is active.
            chromeCastDeviceSource.updateCastEnabled(chromeCastEnabled)
            audioMirroringDataSource.updateCastEnabled(chromeCastEnabled)

            // Returning false stops the framework from applying its own toggle, so the checked
            // states set above are the only ones that count.
            return@OnPreferenceChangeListener false
        }

        if (DeviceUtils.isTablet) {
            castingPref.title = getString(StringIds.castingTitle)
            mirroringPref.title = getString(StringIds.mirroringTitle)
        }

        castingPref.onPreferenceChangeListener = changedListener
        mirroringPref.onPreferenceChangeListener = changedListener

        // If the setting was never written, the default of 0 makes mirroring the checked option.
        val isCastPriority = Settings.System.getInt(
            requireContext().applicationContext.contentResolver,
            "wifispeaker_chromecast_mode_enabled",
            0
        ) == 1

        castingPref.isChecked = isCastPriority
        mirroringPref.isChecked = !isCastPriority

        log.info("onCreatePreferences() - get playback preference, isCastPriority: $isCastPriority")

        // Without the apps category, the package query is skipped and appsDisposable stays null.
        val appsPref = findPreference<PreferenceCategory>(getString(StringIds.appsCategory)) ?: return

        // The package query and the mapping run on the IO scheduler. Each resulting preference is
        // then emitted alone and added on the main thread.
        appsDisposable = Observable
            .fromCallable {
                packageManagerModel.queryIntentActivities(Intent(Intent.ACTION_MEDIA_BUTTON), 0)
            }
            .subscribeOn(Schedulers.io())
            .map { mediaButtonApps ->
                val mediaButtonPackageNames = mediaButtonApps.map { (it as ResolveInfo).activityInfo.packageName }

                val chromeCastPackageNames = mediaButtonPackageNames.filter { packageName ->
                    isChromeCastApp(packageName)
                }

                // Each matching package becomes a row with only an icon and its install source as
                // the summary.
                val preferences = chromeCastPackageNames.map { packageName ->
                    val preference = Preference(requireContext()).apply {
                        icon = packageManagerModel.getPackageIcon(packageName)
                        summary = packageManagerModel.getInstallSource(packageName)
                    }
                    preference
                }

                // If no package passes the filter, a single placeholder row titled noAppsTitle is
                // shown, so the category is never left empty by a successful query.
                preferences.ifEmpty {
                    listOf(
                        Preference(requireContext()).apply {
                            setTitle(StringIds.noAppsTitle)
                        }
                    )
                }
            }
            .flatMapIterable { preferences -> preferences }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { preference ->
                    preference.isVisible = true
                    // The rows arrive in the order of the filtered list.
                    appsPref.addPreference(preference)
                },
                { error ->
                    log.error("onError - $error")
                },
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // callback when back press
                    parentFragmentManager.popBackStack()
                }
            },
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? BaseViewCallbacks)?.run {
            showMessage(getString(StringIds.castSetting))
            setLoading(true)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Disposing the subscription stops pending rows from being added to a destroyed preference
     * screen.
     */
    override fun onDestroy() {
        appsDisposable?.dispose()
        appsDisposable = null
        super.onDestroy()
    }

    /**
     * This delegates to the isStreamTransferSupported extension on the package manager model, and
     * it runs on the IO thread inside the apps pipeline.
     */
    private fun isChromeCastApp(packageName: String): Boolean {
        return packageManagerModel.isStreamTransferSupported(packageName)
    }
}
