/*
 * Pairs a Bluetooth name and address; data is declared in the body, so equality ignores it.
 */
package app.mediaui

data class BluetoothInfo(val name: String, val address: String) {
    var data: ByteArray? = null

    override fun toString(): String {
        return "BluetoothInfoSync(name=$name, address=$address)"
    }
}
