/*
 * Shows a full-screen translucent popup over the keyguard. It fades in with blur and asks the
 * system model to keep the screen on while attached. It closes on a tap, on a touch that starts in
 * the status bar strip and is cancelled, on a later fold change, or when an activity from an
 * unlisted package starts. init() must inflate and wire the root view before restoreState() shows
 * the window, and the root view's attach and detach callbacks drive the subclass hooks. dismiss()
 * only reaches PopupWindow.dismiss once close() has faded out and set dismissing, so each
 * dismissal passes through the fade.
 */
package com.samsung.android.mdx.welneza.service.window

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.view.GestureDetectorCompat
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.common.util.OneUiVersion
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.view.LayoutIds
import com.samsung.android.mdx.welneza.view.ViewBoolIds
import com.samsung.android.mdx.welneza.view.common.ActivityControllerAdapter
import com.samsung.android.mdx.welneza.common.util.DeviceUtils.screenOffTimeout
import com.samsung.android.mdx.welneza.common.util.DeviceUtils.statusBarHeight
import com.samsung.android.mdx.welneza.common.util.SystemBarUtils.setLightNavigationBar
import com.samsung.android.mdx.welneza.common.util.SystemBarUtils.setLightStatusBar
import com.samsung.android.mdx.welneza.view.utils.BlurUtils.applyBlurAlways
import com.samsung.android.mdx.welneza.view.utils.BlurUtils.applyBlurQuick
import com.samsung.android.mdx.welneza.view.utils.ViewAlphaUtils
import com.samsung.android.mdx.welneza.view.window.WindowRootView
import com.samsung.android.sem.semRegisterActivityControllerListener
import com.samsung.android.sem.semShowPopupWindow
import com.samsung.android.sem.semUnregisterActivityControllerListener
import com.samsung.android.view.SemWindowManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

abstract class WelnezaWindow(
    private val context: Context
) : PopupWindow(context), WindowController {
    /**
     * Lazy so the subclass-supplied windowContext is read only on first use, after construction
     * has finished.
     */
    private val systemDataSource: SystemModel by lazy {
        Injection.getSystemRepository(windowContext.applicationContext)
    }

    /**
     * Non-null only on foldable fold-type devices, from restoreState until close unregisters it.
     */
    private var foldStateListener: SemWindowManager.FoldStateListener? = null

    /**
     * Built once and reused on each show; userActivityTimeout is refreshed in restoreState before
     * every show.
     */
    private val params: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            type = WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG
            flags = 0
            format = PixelFormat.TRANSLUCENT
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Drops the system bar types from the fitted insets, so content is laid out under the
            // status and navigation bars instead of being inset from them.
            fitInsetsTypes = fitInsetsTypes - WindowInsets.Type.systemBars()
        }
    }

    /**
     * A single instance, so the object unregistered on detach is the same one registered on
     * attach.
     */
    private val activityStartListener = ActivityStartListener(this)

    private val onViewEventListener: WindowRootView.OnViewEventListener by lazy {
         object : WindowRootView.OnViewEventListener {
            /**
             * Records whether the latest ACTION_DOWN fell inside the status bar strip; read when a
             * cancel arrives.
             */
            private var startedInTopArea = false

            override fun onAttachedToWindow() {
                log.info("onWindowAttached()")

                // A new attach starts with the flag cleared, so a later dismiss() is routed
                // through close() again.
                dismissing = false
                contentView.rootView.run {
                    // Starts invisible and blurred, then fades to 1; the end callback pins alpha
                    // at exactly 1.
                    alpha = 0f

                    applyBlurQuick()

                    ViewAlphaUtils.fadeAlpha(this, 1f) {
                        alpha = 1f
                    }

                    // The root view closes on a single tap only when OneUiVersion.getVersion() is
                    // greater than 60100.
                    if (OneUiVersion.getVersion() > 60100) {
                        setOnTouchListener(object : View.OnTouchListener {
                            // Created on the first touch and then kept for the life of this touch
                            // listener.
                            private val gestureDetector: GestureDetectorCompat by lazy {
                                GestureDetectorCompat(windowContext, CloseOnTapListener(this@WelnezaWindow))
                            }

                            override fun onTouch(v: View, event: MotionEvent): Boolean {
                                return gestureDetector.onTouchEvent(event)
                            }
                        })
                    }
                }
                // Keep-screen-on and the activity listener are set here and undone in
                // onDetachedFromWindow, so both last exactly as long as the view is attached.
                systemDataSource.setKeepScreenOn(true)
                windowContext.getSystemService(ActivityManager::class.java)?.semRegisterActivityControllerListener(activityStartListener)

                contentView.run {
                    setLightStatusBar(ViewBoolIds.statusBarColor)
                    setLightNavigationBar(ViewBoolIds.navigationBarColor)
                }

                onWindowShown()
            }

            override fun onDetachedFromWindow() {
                log.info("onWindowDetached()")

                windowContext.getSystemService(ActivityManager::class.java)?.semUnregisterActivityControllerListener(activityStartListener)
                systemDataSource.setKeepScreenOn(false)

                onWindowHidden()
            }

            override fun dispatchTouchEvent(ev: MotionEvent) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        log.info("dispatchTouchEvent() - $ev")
                        // With a status bar height of 80 px, a down at y = 50 sets the flag and
                        // one at y = 120 clears it; a following ACTION_CANCEL closes the window
                        // only in the first case.
                        startedInTopArea = ev.y < windowContext.statusBarHeight
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        log.info("dispatchTouchEvent() - $ev")
                        if (startedInTopArea) {
                            close()
                        }
                    }
                }
            }

            override fun onConfigurationChanged(newConfig: Configuration): Boolean {
                log.info("onConfigurationChanged() - $newConfig")

                this@WelnezaWindow.onConfigurationChanged(newConfig)

                return false
            }
        }
    }

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(windowContext)
    }

    private var dismissing = false

    abstract val windowContext: Context

    open fun init() {
        log.info("init()")

        // Inflated with no parent because the view becomes the popup's content; the cast throws if
        // the layout root is not a WindowRootView.
        val rootView = inflater.inflate(LayoutIds.welneza, null) as WindowRootView
        rootView.setOnViewEventListener(onViewEventListener)
        contentView = rootView

        onViewInflated()
    }

    /**
     * Shows the window; the bundle is not read.
     */
    override fun restoreState(bundle: Bundle?) {
        log.info("show()")

        if (DeviceUtils.isFoldableFoldType) {
            foldStateListener = object : SemWindowManager.FoldStateListener {
                private var firstFoldSeen = false

                override fun onFoldStateChanged(folded: Boolean) {
                    log.info("onFoldStateChanged() - $folded")

                    // The first callback after registration is skipped, so only a second or later
                    // fold state change closes the window.
                    if (firstFoldSeen) {
                        this@WelnezaWindow.close()
                    } else {
                        firstFoldSeen = true
                    }
                }

                override fun onTableModeChanged(tableModeEnabled: Boolean) {
                    log.info("onTableModeChanged() - $tableModeEnabled")
                }
            }.also {
                SemWindowManager.getInstance().registerFoldStateListener(it, null)
            }
        }

        // Ties the window's user-activity timeout to the device's screen-off timeout at the moment
        // of showing.
        params.userActivityTimeout = windowContext.screenOffTimeout

        semShowPopupWindow(params)
    }

    override fun close() {
        (if (isShowing) this else null)?.also {
            log.info("close()")

            val rootView = it.contentView.rootView

            rootView.applyBlurAlways()

            // When the fade-out ends, dismissing is set first so the dismiss() call below passes
            // its check and really removes the window.
            ViewAlphaUtils.fadeAlpha(rootView, 0f) {
                dismissing = true
                rootView.alpha = 0f
                dismiss()
            }

            // The fold listener is removed right away, not when the fade finishes.
            if (DeviceUtils.isFoldableFoldType) {
                foldStateListener?.also {
                    SemWindowManager.getInstance().unregisterFoldStateListener(it)
                }
                foldStateListener = null
            }
        }
    }

    /**
     * A dismiss() without the flag is redirected to close(). Trace: flag false, so close() fades
     * out, sets the flag and calls dismiss() again; that call clears the flag and calls
     * super.dismiss().
     */
    override fun dismiss() {
        (if (dismissing) this else null)?.also {
            dismissing = false
            super.dismiss()
        } ?: close()
    }

    /**
     * Subclass hooks that do nothing here. onViewInflated runs at the end of init, onWindowShown
     * on attach, onWindowHidden on detach, and onConfigurationChanged when the root view reports a
     * configuration change.
     */
    protected open fun onViewInflated() {
    }

    protected open fun onWindowShown() {
    }

    protected open fun onWindowHidden() {
    }

    protected open fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * Watches activity starts while the window is attached and closes the window for any package
     * outside the allow list.
     */
    private class ActivityStartListener(private val window: WelnezaWindow) : ActivityControllerAdapter() {
        // Packages whose activities may start without dismissing the window
        private val allowedPackages =
            mutableListOf("com.samsung.android.easysetup", "com.samsung.android.mtp", "com.google.android.gms")

        private fun dismissWindow(window: WelnezaWindow) {
            window.dismiss()
        }

        /**
         * A null or unlisted package schedules dismiss() on the Android main thread rather than
         * running it in this callback. The adapter's own result is returned, so the start itself
         * is left as the adapter decides.
         */
        override fun onActivityStarting(intent: Intent?, pkg: String?): Boolean {
            log.info("onActivityStarting() - intent = $intent, pkg = $pkg")

            if (!allowedPackages.contains(pkg)) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    dismissWindow(window)
                }
            }

            return super.onActivityStarting(intent, pkg)
        }
    }

    /**
     * Closes the window on a single tap and reports the tap as handled.
     */
    private class CloseOnTapListener(private val window: WelnezaWindow) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            log.info("onSingleTapUp()")

            window.close()

            return true
        }
    }

    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("WelnezaWindow") }
    }
}
