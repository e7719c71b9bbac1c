/*
 * Keeps a remembered device by address and name, and derives its connected and connecting flags
 * from a mutable status string.
 */
package app.mediaui

data class DisconnectedDevice(
    val address: String,
    val deviceName: TextSource,
    var deviceStatus: String?,
    var timeStamp: Long
) : ObservableDevice() {

    val isConnected: Boolean get() = deviceStatus == "Connected"
    val isConnecting: Boolean get() = deviceStatus == "Connecting"

}
