/*
 * Drives SystemKeyEventReceiver with real broadcasts and records, in order, which callback each
 * one reaches. The subclass appends a tag per callback, and configuration changes are left
 * unrecorded. Each broadcast is followed by idling the main looper, where registered receivers
 * run.
 */
package com.samsung.android.mdx.welneza.service

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemKeyEventReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()

    private val receiver = object : SystemKeyEventReceiver(app) {
        override fun onHomeKey() { calls += "home" }
        override fun onRecentApps() { calls += "recents" }
        override fun onDream() { calls += "dream" }
        override fun onScreenOff() { calls += "off" }
        override fun onPhoneState() { calls += "phone" }
        override fun onLocaleChanged() { calls += "locale" }
        override fun onConfigurationChanged() {}
        override fun onAnimating() { calls += "animating" }
        override fun onTaskbarPerformed() { calls += "taskbar" }
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the close-system-dialogs broadcast, whose reason extra picks the callback; a reason
     * other than "homekey" or "recentapps" reaches none.
     */
    private fun systemDialogs(reason: String) =
        Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason)

    /** J8: the broadcasts that close the window reach their callbacks only while registered. */
    @Test fun dispatchesWhileRegistered() {
        receiver.register()
        send(systemDialogs("homekey"))
        send(systemDialogs("recentapps"))
        send(systemDialogs("other"))
        send(Intent(Intent.ACTION_SCREEN_OFF))
        send(Intent("com.samsung.systemui.statusbar.ANIMATING"))
        send(Intent("com.samsung.android.launcher.TASKBAR_PERFORMED"))
        receiver.unregister()
        // A second unregister must not throw, and the screen-off broadcast after it must add no
        // call.
        receiver.unregister()
        send(Intent(Intent.ACTION_SCREEN_OFF))
        assertEquals(listOf("home", "recents", "off", "animating", "taskbar"), calls)
    }

    @Test fun dexIgnoresSystemDialogs() {
        // Without a plus sign the qualifier string replaces the current one; in desktop mode the
        // dialog broadcast is ignored while screen off still arrives.
        RuntimeEnvironment.setQualifiers("desk")
        receiver.register()
        send(systemDialogs("homekey"))
        send(Intent(Intent.ACTION_SCREEN_OFF))
        receiver.unregister()
        assertEquals(listOf("off"), calls)
    }
}
