/*
 * An observable buds output whose equality depends only on its address.
 */
package app.mediaui

data class BudsAlwaysOutput(
    val address: String
) : ObservableDevice() {
    var name: String? = null
    var model: String? = null
    var firmware: String? = null
}
