/*
 * Logs the action of every broadcast delivered to UserPresentReceiver, using a logger tagged with
 * that receiver's class name.
 */
package com.samsung.android.mdx.welneza.model.userpresent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

private object UserPresentReceiverLogProvider : () -> WelnezaLogger {
    /**
     * Builds a new logger on every invoke rather than caching one.
     */
    override fun invoke(): WelnezaLogger = WelnezaLogger(UserPresentReceiver::class.java.simpleName)
}

/**
 * Logs each ACTION_USER_PRESENT, sent when the user unlocks the device.
 */
class UserPresentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        UserPresentReceiverLogProvider().info("onReceive() - ${intent.action}")
    }
}
