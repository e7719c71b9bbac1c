// Stands in for Samsung's View.semSetBlurInfo (a blur drawn behind the view). AOSP has no blur
// behind a single view, so the view keeps the blur it was given (semBlurInfo), null for none.
package com.samsung.android.sem

import android.view.SemBlurInfo
import android.view.View
import java.util.WeakHashMap

private val blurInfos = WeakHashMap<View, SemBlurInfo>()

fun View.semSetBlurInfo(info: SemBlurInfo?) {
    synchronized(blurInfos) {
        if (info == null) blurInfos.remove(this) else blurInfos[this] = info
    }
}

/** The blur the view draws behind it. */
val View.semBlurInfo: SemBlurInfo?
    get() = synchronized(blurInfos) { blurInfos[this] }
