/*
 * Specializes CommonListAdapter for ItemInfo, using the built-in diff callback unless the caller
 * passes one. Items count as the same entry when their timestamps match, and as unchanged when id
 * and type also match. Stable ids are enabled at construction.
 */
package com.samsung.android.mdx.welneza.view.common

import androidx.recyclerview.widget.DiffUtil
import app.mediaui.ItemInfo

abstract class ItemListAdapter(diffCallback: DiffUtil.ItemCallback<ItemInfo>? = null) :
    CommonListAdapter<ItemInfo>(diffCallback ?: itemDiffCallback) {

    companion object {
        private val itemDiffCallback = object : DiffUtil.ItemCallback<ItemInfo>() {
            override fun areItemsTheSame(
                oldItem: ItemInfo,
                newItem: ItemInfo
            ): Boolean = oldItem.timestamp == newItem.timestamp

            override fun areContentsTheSame(
                oldItem: ItemInfo,
                newItem: ItemInfo
            ): Boolean = oldItem.id == newItem.id && oldItem.type == newItem.type
        }
    }

    init {
        setHasStableIds(true)
    }

    /**
     * The id adds the id's hash to the timestamp; for example, a hash of 10 and a timestamp of 5
     * give id 15.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return ((item.id.hashCode() + item.timestamp).toLong())
    }
}
