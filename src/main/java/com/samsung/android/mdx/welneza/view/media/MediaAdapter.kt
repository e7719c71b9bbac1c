/*
 * Binds each MediaItem row to its data-binding variables and connects any nested AudioOutputLayout
 * to a MediaViewBindings object. Every list update recomputes multiItemState, whether it comes
 * through submitList or setItems. Binding a row sets the listener, the item and the shared flags,
 * chooses music-share state for that item, connects the audio output list and then flushes the
 * bindings.
 */
package com.samsung.android.mdx.welneza.view.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import app.welneza.databinding.MediaItemBinding
import app.mediaui.ItemInfo
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.BindingIds
import com.samsung.android.mdx.welneza.view.R
import com.samsung.android.mdx.welneza.view.common.CommonListAdapter
import com.samsung.android.mdx.welneza.view.common.SimpleListAdapter

open class MediaAdapter(
    private val isMusicShareSupported: ObservableBoolean,
    private val musicShareHostFeature: Boolean,
    private val mediaInteraction: MediaItemListener,
    val audioOutputInteraction: MediaViewBindings
) : SimpleListAdapter() {

    private val logger by lazy { WelnezaLogger("MediaAdapter") }
    /**
     * The same instance is bound to every row, so one set() call updates all visible rows without
     * rebinding them.
     */
    val multiItemState = ObservableBoolean(false)

    override fun submitList(items: List<MediaItem>?, commitCallback: Runnable?) {
        super.submitList(items, commitCallback)
        updateMultiItemState(items)
    }

    override fun setItems(data: MutableList<MediaItem>) {
        // Goes through `submitList` so that `multiItemState` stays in step with the items.
        submitList(data, null)
    }

    override fun onBindViewHolder(holder: CommonListAdapter.BindingViewHolder, position: Int) {
        val mediaHolder = holder as CommonListAdapter.BindingViewHolder
        // Row binding goes through the open bindMediaItem so that subclasses can replace it.
        bindMediaItem(mediaHolder, position)
    }

    open fun bindMediaItem(viewHolder: CommonListAdapter.BindingViewHolder, position: Int) {
        // The cast throws if the list holds anything other than a MediaItem.
        val mediaItem = getItem(position) as MediaItem
        logger.info("onBindViewHolder() - position = $position, mediaItem = $mediaItem")
        val binding = viewHolder.binding
        binding.setVariable(BindingIds.listener, mediaInteraction)
        binding.setVariable(BindingIds.profile, mediaItem)
        binding.setVariable(BindingIds.expanded, multiItemState)
        binding.setVariable(BindingIds.titleField, audioOutputInteraction.getItemFlag(mediaItem))

        if (mediaItem.currentPosition == 5) {
            // Music share stays off for items of this kind.
            binding.setVariable(BindingIds.enabledState, ObservableBoolean(false))
            binding.setVariable(BindingIds.selected, false)
        } else {
            binding.setVariable(BindingIds.enabledState, isMusicShareSupported)
            binding.setVariable(BindingIds.selected, musicShareHostFeature)
        }

        val audioOutputLayout = viewHolder.itemView.findViewById<AudioOutputLayout?>(R.id.audio_output_layout)
        // Item layouts without an audio_output_layout view skip this wiring.
        if (audioOutputLayout != null) {
            bindAudioOutputLayout(audioOutputLayout)
        }
        // Applies the variables now rather than on the next frame, so a recycled view never shows
        // the previous item's values.
        viewHolder.binding.executePendingBindings()
    }

    fun bindAudioOutputLayout(audioOutputLayout: AudioOutputLayout) {
        // Runs on every bind and replaces the previous callback. AudioOutputLayout reads its
        // callback on each query, so the new one takes effect at once; its selected, expanded and
        // volume-visible states map to enabledFlag, visibleFlag and loadingFlag.
        audioOutputLayout.callback = object : AudioOutputLayout.Callback {
            override fun getItemState(itemInfo: ItemInfo): Observable? {
                return audioOutputInteraction.getObservableState(itemInfo)
            }

            override fun getSelectedState(): ObservableBoolean {
                return audioOutputInteraction.enabledFlag
            }

            override fun getExpandedState(): ObservableBoolean {
                return audioOutputInteraction.visibleFlag
            }

            override fun getVolumeVisibleState(): ObservableBoolean {
                return audioOutputInteraction.loadingFlag
            }
        }
        audioOutputLayout.actionListener = audioOutputInteraction
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonListAdapter.BindingViewHolder {
        logger.info("onCreateViewHolder() - type = $viewType")
        // viewType is only logged; every row inflates the same MediaItemBinding.
        return MediaViewHolder(MediaItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    // True only when the list holds more than one item.
    open fun updateMultiItemState(items: List<*>?) {
        // takeIf yields the list only when its size is above 1: two items give true, while one
        // item, an empty list or null give false.
        multiItemState.set(items?.takeIf { it.size > 1 } != null)
    }

    class MediaViewHolder(binding: MediaItemBinding) : CommonListAdapter.BindingViewHolder(binding)
}
