package util

/**
 * A device's MAC addresses, one per address type, keyed by the type's ordinal.
 */
class MacAddressMap<T> {
    private val values = HashMap<Int, T>()

    fun put(key: Int, value: T) {
        values[key] = value
    }

    fun get(key: Int): T? = values[key]

    /** The key holding mac; -1 when no key holds it. */
    fun find(mac: T?): Int = values.entries.firstOrNull { it.value == mac }?.key ?: -1
}
