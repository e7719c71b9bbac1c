// Stands in for Samsung's KeyguardManager.semDismissKeyguard(): AOSP's window manager service dismisses
// the keyguard for a caller that has no activity.
package com.samsung.android.sem

import android.app.KeyguardManager
import android.view.WindowManagerGlobal

fun KeyguardManager.semDismissKeyguard() {
    WindowManagerGlobal.getWindowManagerService()?.dismissKeyguard(null, null)
}
