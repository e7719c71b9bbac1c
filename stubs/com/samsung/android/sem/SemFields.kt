// Stands in for the sem* fields Samsung's framework adds to AOSP classes, which android-all lacks:
// Build.VERSION.SEM_INT, Build.VERSION.SEM_PLATFORM_INT and Configuration.semDisplayDeviceType. Their values are
// those of a plain non-Samsung device until a test or the start command sets them.
package com.samsung.android.sem

import android.content.res.Configuration

/** For Build.VERSION.SEM_INT: Samsung's platform level, 0 where the platform is absent. */
object SemBuildVersion {
    @JvmField
    var SEM_INT = 0

    /** For Build.VERSION.SEM_PLATFORM_INT: the One UI platform version (130000 for 13.0), 0 where absent. */
    @JvmField
    var SEM_PLATFORM_INT = 0
}

/** For Configuration.semDisplayDeviceType: the display the configuration is for, 0 the main one. */
object SemDisplay {
    @JvmField
    var displayDeviceType = 0
}

val Configuration.semDisplayDeviceType: Int
    get() = SemDisplay.displayDeviceType
