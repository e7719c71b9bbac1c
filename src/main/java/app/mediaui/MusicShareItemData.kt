package app.mediaui

import androidx.databinding.a_2

/**
 * Equality and hashing come from itemText alone, since data classes only compare constructor
 * properties.
 */
data class MusicShareItemData(val itemText: TextSource) : a_2() {

    companion object
}
