// Stands in for Samsung's ActivityManager.semSetProcessImportant(): AOSP's activity manager service keeps
// a process important (foreground) under a token.
package com.samsung.android.sem

import android.app.ActivityManager
import android.os.IBinder

fun ActivityManager.semSetProcessImportant(token: IBinder, pid: Int, isForeground: Boolean) {
    ActivityManager.getService()?.setProcessImportant(token, pid, isForeground, "semSetProcessImportant")
}

// Stands in for Samsung's ActivityManager.semRegisterActivityControllerListener / semUnregister...: the
// registered listeners are held here, and an activity start the host reports (the start command or a
// test, through SemActivityControllers.activityStarting) is told to each of them.
object SemActivityControllers {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<SemActivityControllerListener>()

    fun register(listener: SemActivityControllerListener) { listeners.addIfAbsent(listener) }

    fun unregister(listener: SemActivityControllerListener) { listeners.remove(listener) }

    /** True when every listener lets the start go ahead. */
    @JvmStatic
    fun activityStarting(intent: android.content.Intent?, pkg: String?): Boolean =
        listeners.map { it.onActivityStarting(intent, pkg) }.all { it }
}

fun ActivityManager.semRegisterActivityControllerListener(listener: SemActivityControllerListener) =
    SemActivityControllers.register(listener)

fun ActivityManager.semUnregisterActivityControllerListener(listener: SemActivityControllerListener) =
    SemActivityControllers.unregister(listener)
