// Stands in for the Smart View members Samsung's framework adds to DisplayManager, semGetWifiDisplayStatus()
// and semDisconnectWifiDisplay(), which android-all lacks and Robolectric does not play.
// The device's Wi-Fi display state is kept here: nothing is connected until a test or the start
// command sets semWifiDisplayStatus.
@file:JvmName("SemDisplayManager")

package android.hardware.display

var semWifiDisplayStatus = SemWifiDisplayStatus(0, 0, null)

fun DisplayManager.semGetWifiDisplayStatus(): SemWifiDisplayStatus? = semWifiDisplayStatus

/** Ends the current Smart View connection, if any. */
fun DisplayManager.semDisconnectWifiDisplay() {
    semWifiDisplayStatus = SemWifiDisplayStatus(0, 0, null)
}
