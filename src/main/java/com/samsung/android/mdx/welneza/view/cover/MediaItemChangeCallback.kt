/*
 * Keeps the audio output binding in step with the media items. On each change it takes the
 * MediaItem whose id equals the package name, then updates the title field and the bound view
 * model.
 */
package com.samsung.android.mdx.welneza.view.cover

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import app.welneza.databinding.AudioOutputBinding
import app.mediaui.ItemInfo
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.view.BindingIds

internal class MediaItemChangeCallback(
    private val binding: AudioOutputBinding,
    private val fragment: CoverFragment,
    private val packageName: String
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        CoverFragment.log.info("onPropertyChanged() - $sender")

        // A non-ObservableField sender or null list gives null; with duplicate ids, the first
        // match wins.
        val mediaItem = ((sender as? ObservableField<*>)?.get() as List<*>?)?.filterIsInstance<MediaItem>()
            ?.find { item -> item.id == packageName }?.also {
                CoverFragment.log.info("onPropertyChanged() - MediaItem = $it")
            }

        binding.setTitleField(fragment.audioOutputLayoutViewModel.getItems(
            ItemInfo(packageName, mediaItem?.playbackState ?: 3)
        ))

        // Null is bound when no item matches.
        binding.setVariable(BindingIds.viewModel, mediaItem)
    }
}
