// Stands in for Samsung's ActivityManager.semSetProcessImportant(): AOSP's activity manager service keeps
// a process important (foreground) under a token.
package com.samsung.android.sem

import android.app.ActivityManager
import android.os.IBinder

fun ActivityManager.semSetProcessImportant(token: IBinder, pid: Int, isForeground: Boolean) {
    ActivityManager.getService()?.setProcessImportant(token, pid, isForeground, "semSetProcessImportant")
}
