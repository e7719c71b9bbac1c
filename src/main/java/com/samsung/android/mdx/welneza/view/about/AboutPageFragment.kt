/*
 * Shows the about page, with the app's localized name, a version line and a link to the
 * open-source license list. Tapping the link swaps OpenSourceLicensesFragment into this fragment's
 * container, but only when WebView's CookieManager can be obtained. DebugTapListener counts taps
 * on the version text. On eng builds or tablets, a burst of taps launches TestSettingsActivity
 * when a test-mode key is present. The options menu is enabled in onCreate so that the home item
 * can finish the host activity.
 */
package com.samsung.android.mdx.welneza.view.about

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.ViewMenuIds
import com.samsung.android.mdx.welneza.view.common.ViewModelHost
import com.samsung.android.mdx.welneza.view.test.TestSettingsActivity
import app.welneza.databinding.ScrollPageBinding
import testmode.TestModeDataSource

class AboutPageFragment : AboutFragmentBase() {
    companion object {
        private val log: WelnezaLogger by lazy {
            WelnezaLogger("AboutPageFragment")
        }

        @JvmStatic
        fun sizeTextView(view: TextView, value: Int) {
            // Half of the value, scaled by screen density
            val valueDp = value * view.resources.displayMetrics.density / 2
            // Width is 60% and max width 75% of that figure, in pixels: value 100 at density 2
            // gives 100, so the width is 60 px and the max width is 75 px.
            view.setWidth((valueDp * 0.6f).toInt())
            view.setMaxWidth((valueDp * 0.75f).toInt())
        }
    }

    /**
     * Resolved on first use, which in this class happens only when a tap burst reaches the
     * required count.
     */
    private val testModeDataSource: TestModeDataSource by lazy {
        systemDataSource.getAnalytics()
    }

    /**
     * The cast throws ClassCastException on first access if the host activity does not implement
     * ViewModelHost.
     */
    private val viewModelProvider: ViewModelHost by lazy {
        requireActivity() as ViewModelHost
    }

    private val debugTapListener = DebugTapListener()

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        log.info("onCreate")
        // Without this, the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu resource id is kept in ViewMenuIds.
        inflater.inflate(ViewMenuIds.menuAboutPage, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.setTitle(null)
        val binding = ScrollPageBinding.inflate(inflater, container, false)

        // requireViewById throws if the layout lacks this view.
        binding.root.requireViewById<View>(ViewIds.openSourceLicenses)
            .setOnClickListener { view ->
                // CookieManager is only available while WebView is enabled
                val webViewEnabledResult = runCatching { CookieManager.getInstance() }
                log.debug("open_source_licenses.onClick - isWebViewEnabled: ${webViewEnabledResult.isSuccess}")
                // When WebView is disabled, the tap is only logged, since the license page renders
                // inside a WebView.
                if (webViewEnabledResult.isSuccess) {
                    openOpenSourceLicenses()
                }
            }

        binding.root.findViewById<View>(ViewIds.versionText).let {
            (it as TextView).text = resourceDataSource.getString(StringIds.versionInfo)
            it.setOnClickListener(debugTapListener)
        }
        // This lets LiveData-backed expressions in the binding follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setTitle(systemDataSource.getLocalizedName(systemDataSource.getPackageName()))
        return binding.root
    }

    fun openOpenSourceLicenses() {
        // replace uses this fragment's own container id, so the license page takes its place, and
        // the back-stack entry lets Back return here.
        parentFragmentManager
            .beginTransaction()
            .replace(id, OpenSourceLicensesFragment())
            .addToBackStack(null)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the whole activity rather than popping a back-stack entry.
        return if (item.itemId == android.R.id.home) {
            activity?.finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    // Opens the test settings after enough taps within the time window
    inner class DebugTapListener : View.OnClickListener {
        var tapCount = 0
        var lastTapTime: Long = 0
        private val isEngBuild = "eng" == Build.TYPE

        private val tapWindowMillis = 5000
        private val tapsRequired = 10

        override fun onClick(v: View) {
            // Taps are ignored unless the build type is eng or the device is a tablet.
            if (!isEngBuild && !systemDataSource.isTablet) {
                log.debug("onClick() - invalid access")
                return
            }

            val now = System.currentTimeMillis()
            // The window runs from the first tap of a burst, because lastTapTime is set only on
            // reset. A first tap at t=0 sets the count to 1, nine more taps by t=5000 reach ten,
            // and a tap at t=5001 restarts the count at 1. The zero check makes the very first tap
            // start a burst.
            if (now - lastTapTime <= tapWindowMillis && lastTapTime != 0L) {
                tapCount++
            } else {
                tapCount = 1
                lastTapTime = now
            }

            if (tapCount >= tapsRequired) {
                // Both values are cleared, so the next tap starts a new burst whether or not the
                // screen opens.
                tapCount = 0
                lastTapTime = 0

                // The screen opens only if the policy gave a test-mode key.
                if (testModeDataSource.testModeKey != null ||
                    testModeDataSource.testModeKeyForGuest != null) {
                    val intent = Intent(appContext, TestSettingsActivity::class.java)
                    // Clear-top with single-top reuses an existing TestSettingsActivity in the
                    // task instead of stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    intent.putExtra("from", "AboutPageFragment")
                    this@AboutPageFragment.startActivity(intent)
                }
            }
        }
    }

}
