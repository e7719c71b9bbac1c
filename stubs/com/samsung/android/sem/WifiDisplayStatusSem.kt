// Stands in for the connected state Samsung adds to the wifi display status (semGetWifiDisplayStatus()):
// AOSP's WifiDisplayStatus has none. Its callers read 0 as a plain screen share, 2 as mirroring and 3 as
// DeX; a test or the start command sets it, and a plain device shares plainly.
package com.samsung.android.sem

import android.hardware.display.WifiDisplayStatus

@Volatile
var wifiDisplayConnectedState: Int = 0

val WifiDisplayStatus.connectedState: Int
    get() = wifiDisplayConnectedState
