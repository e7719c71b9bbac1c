// Stands in for Samsung's PopupWindow.semShowPopupWindow(LayoutParams): shows the popup as a window of its
// own (no anchor view) with the given size, type and position, through AOSP's token-taking showAtLocation.
package com.samsung.android.sem

import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import android.widget.PopupWindow

fun PopupWindow.semShowPopupWindow(params: WindowManager.LayoutParams) {
    width = params.width
    height = params.height
    windowLayoutType = params.type
    showAtLocation(null as IBinder?, Gravity.NO_GRAVITY, params.x, params.y)
}
