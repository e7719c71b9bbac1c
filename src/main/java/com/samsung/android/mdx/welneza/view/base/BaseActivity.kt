/*
 * Gives subclass activities a shared base that handles the lock screen and finishes on certain
 * system events. onCreate and onNewIntent run the keyguard check. onCreate subscribes a listener
 * to Injection.isClosing, and onDestroy removes it. onStart registers a broadcast receiver, which
 * onDestroy unregisters. Screen off, a locale change and, outside desktop mode, the home-key or
 * recent-apps close reasons all lead to finish(). As a ViewModelHost, the activity supplies its
 * application context and one ViewModelProvider scoped to itself.
 */
package com.samsung.android.mdx.welneza.view.base

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.common.util.SystemBarUtils
import com.samsung.android.mdx.welneza.view.common.ViewModelHost
import com.samsung.android.sem.semDesktopModeEnabled
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity(), ViewModelHost {

    companion object {
        private val logger by lazy { WelnezaLogger("BaseActivity") }
    }

    /**
     * Nullable because getSystemService may return null, in which case dismissKeyguardIfNeeded
     * does nothing.
     */
    private val keyguardManager: KeyguardManager? by lazy {
        getSystemService(KeyguardManager::class.java)
    }

    override fun getAppContext(): Context = applicationContext

    /**
     * Created on first request and then reused, so every ViewModel fetched through
     * getViewModelProvider lives in this activity's ViewModelStore.
     */
    private val provider: ViewModelProvider by lazy { ViewModelProvider(this) }

    override fun getViewModelProvider(): ViewModelProvider = provider

    /**
     * Registered with observeForever, so it is not bound to the lifecycle and keeps this activity
     * reachable until onDestroy removes it; a false value is ignored.
     */
    private val sharedRepositoryListener = Observer<Boolean> { isClosed ->
        if (isClosed) {
            logger.info("SharedRepository is closed. >> finish Activity")
            finish()
        }
    }

    /**
     * There are three cases. If the keyguard is not locked, nothing happens. If it is locked and
     * secure, the system is asked to dismiss it, and the activity finishes if the user cancels. If
     * it is locked but not secure, the window is allowed to show over the lock screen.
     */
    fun dismissKeyguardIfNeeded() {
        keyguardManager?.run {
            takeIf { isKeyguardLocked }?.run {
                if (isKeyguardSecure) {
                    requestDismissKeyguard(this@BaseActivity, object : KeyguardManager.KeyguardDismissCallback() {
                        override fun onDismissCancelled() {
                            this@BaseActivity.finish()
                        }
                    })
                } else {
                    this@BaseActivity.setShowWhenLocked(true)
                }
            }
        }
    }

    /**
     * Subclasses may override this to direct fragment work to another FragmentActivity; by default
     * it is this activity.
     */
    protected open val fragmentHost: FragmentActivity
        get() = this

    protected fun isDexModeEnabled(): Boolean {
        return resources?.configuration?.semDesktopModeEnabled == 1
    }

    protected fun onScreenOff() {
        logger.info("onScreenOff() > call finish()")
        finish()
    }

    protected fun onHomeKeyPressed() {
        logger.info("onKeyPressedHome() > call finish()")
        finish()
    }

    protected fun onRecentAppsPressed() {
        logger.info("onKeyPressedRecentApps() > call finish()")
        finish()
    }

    private fun onLocaleChanged() {
        logger.info("onLocaleChanged() > call finish()")
        finish()
    }

    private val systemKeyEventReceiver = object : BroadcastReceiver() {
        private val reasonExtraKey = "reason"
        private val recentAppsReason = "recentapps"
        private val homeKeyReason = "homekey"

        override fun onReceive(context: Context, intent: Intent) {
            logger.info("onReceive() - action = ${intent.action}")
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> onScreenOff()
                Intent.ACTION_LOCALE_CHANGED -> onLocaleChanged()
                "android.intent.action.CLOSE_SYSTEM_DIALOGS" -> {
                    // Only the recent-apps and home-key reasons finish the activity. A null or
                    // unknown reason, or any reason while desktop mode is on, leaves it open.
                    intent.getStringExtra(reasonExtraKey).also { reason ->
                        logger.debug("onReceive() - reason: ${reason ?: "null"}")
                        if (isDexModeEnabled()) {
                            logger.info("isDexMode() - true")
                        } else {
                            when (reason) {
                                recentAppsReason -> onRecentAppsPressed()
                                homeKeyReason -> onHomeKeyPressed()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun registerSystemKeyReceiver() {
        IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_LOCALE_CHANGED)
        }.let {
            // From API 33, a receiver registered at runtime must state whether it is exported, so
            // the flag is passed there and left out on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(systemKeyEventReceiver, it, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(systemKeyEventReceiver, it)
            }
        }
    }

    private fun unregisterSystemKeyReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is caught and logged.
        try {
            unregisterReceiver(systemKeyEventReceiver)
        } catch (e: IllegalArgumentException) {
            logger.error("onStop() - mSystemKeyEventReceiver not registered!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissKeyguardIfNeeded()

        // Finish this activity once the shared repository reports that it is closed
        Injection.isClosing.run {
            // Removing any earlier registration of this listener before observeForever leaves at
            // most one registration of it.
            takeIf { it.hasObservers() }?.run { removeObserver(sharedRepositoryListener) }
            observeForever(sharedRepositoryListener)
        }
    }

    override fun onDestroy() {
        unregisterSystemKeyReceiver()
        Injection.isClosing.removeObserver(sharedRepositoryListener)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        dismissKeyguardIfNeeded()
    }

    override fun onStart() {
        super.onStart()
        registerSystemKeyReceiver()
    }

    @Override
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // System bars are hidden only when focus is gained in landscape on a short screen. For
        // example, a height of 411dp qualifies, while 600dp keeps the bars.
        if (hasFocus && with(DeviceUtils) { isLandscape } &&
            (resources.configuration.screenHeightDp < 480)
        ) {
            with(SystemBarUtils) { window.decorView.hideSystemBars() }
        }
    }
}
