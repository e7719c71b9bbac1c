/*
 * An immutable record of a cast connection change, holding address, role, current and previous
 * state, and error.
 */
package app.mediaui

data class CastConnectionState(
    val address: String?,
    val deviceRole: Int,
    val state: Int,
    val prevState: Int,
    val error: Int
) {
    override fun toString(): String {
        return "BluetoothCastConnectionState(address=$address, devRole=$deviceRole, state=$state, " +
                "prevState=$prevState, error=$error)"
    }
}
