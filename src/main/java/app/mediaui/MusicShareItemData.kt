/*
 * Holds one TextSource as a BaseObservable data class for data binding.
 */
package app.mediaui

import androidx.databinding.BaseObservable

data class MusicShareItemData(val itemText: TextSource) : BaseObservable() {

    companion object
}
