/*
 * Supplies fragments with shared options-menu handling and app-bar helpers. Menu selections lead
 * to three launchers: an about screen and a settings screen, both reached by intent action within
 * this app's own package, and the system app-details page. The about item's title is built from
 * resourceDataSource, which subclasses must assign before the menu is prepared. The app-bar
 * helpers look up views in the host activity by id and do nothing when the fragment is detached or
 * the view is missing.
 */
package com.samsung.android.mdx.welneza.view.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import datasource.ResourceDataSource

abstract class BaseFragment : Fragment() {

    companion object {
        private val logger by lazy { WelnezaLogger("BaseFragment") }
    }

    /**
     * Resolved lazily, so the first access must happen while the fragment is attached, because
     * requireContext throws IllegalStateException otherwise; later accesses reuse the cached
     * value.
     */
    protected val appContext: Context by lazy {
        requireContext().applicationContext
    }

    /**
     * Must be assigned before onPrepareOptionsMenu finds the about item; otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var resourceDataSource: ResourceDataSource

    protected val systemDataSource: SystemModel by lazy {
        Injection.getSystemRepository(appContext)
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.menu_settings -> {
                openSettings()
            }

            ViewIds.menu_about -> {
                openAboutMediaPanel()
            }

            ViewIds.menu_app_info -> {
                startAppDetailsSettings()
            }

            else -> {}
        }
        // The superclass result is returned even for the three ids handled above.
        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(ViewIds.menu_about)?.let { item ->
            item.title = getString(StringIds.about_title_format, resourceDataSource.getString(StringIds.about_title_name))
        }
    }

    private fun openAboutMediaPanel() {
        Intent("com.samsung.android.mdx.welneza.action.OPEN_ABOUT_MEDIA_PANEL").apply {
            setPackage(requireContext().packageName)
            // SINGLE_TOP reuses the about activity if it is already on top, instead of stacking
            // another copy.
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }.run { startActivity(this) }
    }

    private fun startAppDetailsSettings() {
        logger.debug("startAppDetailsSettings()")
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:${requireContext().packageName}")
            // NEW_TASK opens the system page in its own task, and EXCLUDE_FROM_RECENTS keeps that
            // task out of the recents list.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        }.run {
            // Any failure to start, such as no matching settings activity, is logged rather than
            // thrown.
            runCatching {
                startActivity(this)
            }.onFailure { throwable ->
                logger.error("startAppDetailsSettings() - ActivityNotFoundException : ${throwable.message}")
            }
        }
    }

    private fun openSettings() {
        with(DeviceUtils) { activity.dismissKeyguard(object : DeviceUtils.KeyguardCallback {
            // The success flag is not read, so the settings screen opens and the event is sent
            // however the keyguard dismissal ends.
            override fun onResult(success: Boolean) {
                Intent("com.samsung.android.mdx.welneza.action.OPEN_SETTINGS").apply {
                    setPackage(appContext.packageName)
                }.run {
                    startActivityForResult(this, 0)
                    with(Logging.BaseLog) { Logging.EventLog("Medi03", "Medi105").send() }
                }
            }
        }) }
    }

    protected fun switchAppBarDragFunction(expanded: Boolean, dragEnabled: Boolean) {
        activity?.findViewById<AppBarLayout>(ViewIds.app_bar)?.let { appBar ->
            appBar.setExpanded(expanded)
            // The drag callback is installed only when the bar sits in a CoordinatorLayout with an
            // AppBarLayout.Behavior; otherwise only the expanded state changes.
            appBar.layoutParams?.let { params ->
                (params as? CoordinatorLayout.LayoutParams)?.run {
                    (behavior as? AppBarLayout.Behavior)
                        ?.setDragCallback(CanDragCallback(dragEnabled))
                }
            }
        }
    }

    protected fun setAppBarExpanded(expanded: Boolean, animate: Boolean) {
        activity?.findViewById<AppBarLayout>(ViewIds.app_bar)?.setExpanded(expanded, animate)
    }

    protected fun setToolbarTitle(title: String) {
        activity?.findViewById<CollapsingToolbarLayout>(
            ViewIds.collapsing_toolbar
        )?.run {
            setTitle(title)
        }
    }

    /**
     * Gives the same fixed answer to every drag check, so false locks the app bar against user
     * drags and true allows them.
     */
    internal class CanDragCallback(private val canDrag: Boolean) : AppBarLayout.Behavior.DragCallback() {
        @Override
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return canDrag
        }
    }

}
