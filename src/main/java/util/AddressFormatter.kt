package util

/**
 * Masks Bluetooth and Wi-Fi MAC addresses for logs: only the last two octets stay readable, so that
 * devices can still be told apart. Other ids (package names, route ids) are logged as they are.
 */
object AddressFormatter {
    private val macAddress = Regex("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}")

    @JvmStatic
    fun format(address: String?): String = when {
        address == null -> "null"
        macAddress.matches(address) -> "xx:xx:xx:xx:" + address.takeLast(5)
        else -> address
    }
}

fun String?.formatAddress(): String = AddressFormatter.format(this)
