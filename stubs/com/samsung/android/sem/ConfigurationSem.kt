// Stands in for Samsung's Configuration.semDesktopModeEnabled (DeX). AOSP's nearest state is the desk
// UI mode, so desktop mode counts as on while the configuration's UI mode type is desk.
package com.samsung.android.sem

import android.content.res.Configuration

/**
 * 1 while the configuration is in desktop mode, else 0.
 */
val Configuration.semDesktopModeEnabled: Int
    get() = if (uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_DESK) 1 else 0
