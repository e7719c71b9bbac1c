// Stands in for Samsung's Dialog.semSetAnchor(View) (a dialog shown next to the view that opened it).
// AOSP has no anchored dialog, so the window is placed at the anchor's position on screen.
package com.samsung.android.sem

import android.app.Dialog
import android.view.Gravity
import android.view.View

fun Dialog.semSetAnchor(anchor: View) {
    val location = IntArray(2)
    anchor.getLocationOnScreen(location)
    window?.attributes = window?.attributes?.apply {
        gravity = Gravity.TOP or Gravity.START
        x = location[0]
        y = location[1] + anchor.height
    }
}
