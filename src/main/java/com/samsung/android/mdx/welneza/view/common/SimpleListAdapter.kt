/*
 * Specializes CommonListAdapter for MediaItem, matching items with equals. An item counts as
 * changed when equals fails or when currentPosition differs.
 */
package com.samsung.android.mdx.welneza.view.common

import androidx.recyclerview.widget.DiffUtil
import app.mediaui.MediaItem

abstract class SimpleListAdapter : CommonListAdapter<MediaItem>(itemDiffCallback) {

    companion object {
        private val itemDiffCallback = object : DiffUtil.ItemCallback<MediaItem>() {
            override fun areItemsTheSame(
                oldItem: MediaItem,
                newItem: MediaItem
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean =
                oldItem == newItem && oldItem.currentPosition == newItem.currentPosition
        }
    }

    /**
     * The id is the item's hashCode widened to Long, so equal items always map to the same id.
     */
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()
}
