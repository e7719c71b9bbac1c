/*
 * Turns system and Samsung-specific broadcasts into calls on callbacks that a subclass implements.
 * register() builds one IntentFilter covering every handled action and registers a single
 * anonymous BroadcastReceiver for it. It also asks the event delegation manager to relay
 * phone-state changes as a broadcast aimed at this package, so they reach the same receiver.
 * unregister() undoes both steps. Close-system-dialogs events are ignored while desktop mode is
 * on.
 */
package com.samsung.android.mdx.welneza.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.TelephonyManager
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.sepunion.SemEventDelegationManager
import com.samsung.android.sem.semDesktopModeEnabled

abstract class SystemKeyEventReceiver(val context: Context) {
    companion object {
        private val log by lazy { WelnezaLogger("SystemKeyEventReceiver") }
    }

    abstract fun onHomeKey()

    abstract fun onRecentApps()

    abstract fun onDream()

    abstract fun onScreenOff()

    abstract fun onPhoneState()

    abstract fun onLocaleChanged()

    abstract fun onConfigurationChanged()

    open fun onCollapsed() {}

    abstract fun onAnimating()

    open fun onExpanded() {}

    abstract fun onTaskbarPerformed()

    /**
     * Looked up again on every access; the safe cast yields null when the service is absent or of
     * another type, and callers then skip the delegated phone-state setup.
     */
    val eventManager: SemEventDelegationManager? get() =
        context.getSystemService("semeventdelegator") as? SemEventDelegationManager

    /**
     * Read from the current configuration each time, so it follows desktop mode switching on or
     * off while registered.
     */
    val isDexMode get() = context.resources.configuration.semDesktopModeEnabled == 1

    /**
     * isRegistered lets unregister() skip unregisterReceiver when nothing is registered, since
     * that call throws IllegalArgumentException for an unknown receiver.
     */
    private val keyReceiver = object : BroadcastReceiver() {
        var isRegistered = false
        private val reasonExtra = "reason"
        private val recentAppsReason = "recentapps"
        private val homeKeyReason = "homekey"
        private val dreamReason = "dream"

        override fun onReceive(context: Context, intent: Intent) {
            log.info("onReceive() - action = ${intent.action}")
            when (intent.action) {
                // The reason extra decides the callback; a missing extra or any other reason
                // triggers nothing.
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    // In desktop mode none of onHomeKey, onRecentApps or onDream fire.
                    if (isDexMode) {
                        log.info("isDexMode() - true")
                        return
                    }
                    when(intent.getStringExtra(reasonExtra)) {
                        homeKeyReason -> {
                            onHomeKey()
                        }
                        recentAppsReason -> {
                            onRecentApps()
                        }
                        dreamReason -> {
                            onDream()
                        }
                    }
                }
                Intent.ACTION_SCREEN_OFF -> {
                    onScreenOff()
                }
                "com.samsung.android.mdx.welneza.PHONE_STATE" -> {
                    // Arrives through the PendingIntent set up in register() whenever the phone
                    // state changes.
                    onPhoneState()
                }
                Intent.ACTION_LOCALE_CHANGED -> {
                    onLocaleChanged()
                }
                Intent.ACTION_CONFIGURATION_CHANGED -> {
                    onConfigurationChanged()
                }
                "com.samsung.android.launcher.TASKBAR_PERFORMED" -> {
                    onTaskbarPerformed()
                }
                "com.samsung.systemui.statusbar.COLLAPSED" -> {
                    onCollapsed()
                }
                "com.samsung.systemui.statusbar.EXPANDED" -> {
                    onExpanded()
                }
                "com.samsung.systemui.statusbar.ANIMATING" -> {
                    onAnimating()
                }
            }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun register() {
        IntentFilter().run {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_LOCALE_CHANGED)
            addAction(Intent.ACTION_CONFIGURATION_CHANGED)
            addAction("com.samsung.systemui.statusbar.COLLAPSED")
            addAction("com.samsung.systemui.statusbar.ANIMATING")
            addAction("com.samsung.systemui.statusbar.EXPANDED")
            addAction("com.samsung.android.mdx.welneza.PHONE_STATE")
            addAction("com.samsung.android.launcher.TASKBAR_PERFORMED")

            // From API 33 an export flag is required; exported so that launcher and system UI
            // actions sent by other apps can arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(keyReceiver, this, Context.RECEIVER_EXPORTED)
            }
            else {
                context.registerReceiver(keyReceiver, this)
            }
        }
        // Set only after registration so unregister() knows there is something to undo.
        keyReceiver.isRegistered = true

        // Phone state changes are relayed to this receiver as a package-local broadcast
        eventManager?.apply {
            // Clears earlier registrations so calling register() again does not stack duplicate
            // phone-state filters.
            unregisterAll()

            // The request code and FLAG_UPDATE_CURRENT make repeated calls reuse one
            // PendingIntent; FLAG_IMMUTABLE keeps the delegator from altering the intent.
            val pendingIntent = PendingIntent.getBroadcast(context,
                -1892233479,
                Intent("com.samsung.android.mdx.welneza.PHONE_STATE").apply { setPackage(context.packageName) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            registerIntentFilter(IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), pendingIntent)
        }
    }

    /**
     * Can be called repeatedly or before register(): the flag prevents a second
     * unregisterReceiver, and unregisterAll drops the delegated phone-state filter.
     */
    fun unregister() {
        keyReceiver.run {
            if (this.isRegistered) {
                context.unregisterReceiver(this)
                this.isRegistered = false
            }
        }
        eventManager?.unregisterAll()
    }
}
