/*
 * Shows a list of ItemInfo rows in three layouts, picked by each item's type value.
 * getItemViewType reads the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Each row gets an Observable model from the BindingProvider. Only
 * track rows also get the item itself and the ItemActionListener, which takes the row's click
 * events.
 */
package com.samsung.android.mdx.welneza.view.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.Observable
import app.mediaui.ItemInfo
import app.welneza.databinding.MusicShareItemBinding
import app.welneza.databinding.TextBinding
import app.welneza.databinding.TextViewBinding
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.BindingIds
import com.samsung.android.mdx.welneza.view.common.CommonListAdapter.BindingViewHolder
import com.samsung.android.mdx.welneza.view.common.ItemListAdapter

class MusicShareAdapter(val callback: BindingProvider, val actionListener: ItemActionListener) : ItemListAdapter() {
    interface BindingProvider {
        fun bindingFor(item: ItemInfo?): Observable?
    }

    interface ItemActionListener {
        fun onItemClick(item: ItemInfo?)
        fun onAllClick()
    }

    private val log by lazy { WelnezaLogger("MusicShareAdapter") }

    /**
     * Items reach the adapter only through submitList, and getItem reads positions from whatever
     * list was last submitted.
     */
    override fun setItems(items: MutableList<ItemInfo>) = submitList(items)

    override fun onBindViewHolder(viewHolder: BindingViewHolder, position: Int) {
        val itemInfo: ItemInfo? = getItem(position)
        log.info("onBindViewHolder() - position = $position, itemInfo = $itemInfo")

        // Only track rows (types 31 and 34) get the item and the action listener; album and header
        // rows get just the BindingIds.model variable below.
        if (viewHolder is TrackViewHolder) {
            viewHolder.binding.setItem(itemInfo)
            viewHolder.binding.setAdapter(actionListener)
        }

        // This runs for every row kind, after the track-only setters. If getItem returns null,
        // bindingFor receives null and its result is still stored as the model.
        viewHolder.binding.setVariable(BindingIds.model, callback.bindingFor(itemInfo))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BindingViewHolder {
        log.info("onCreateViewHolder() - type = $viewType")
        val inflater = LayoutInflater.from(viewGroup.context)

        // 31 and 34 share the track layout
        return when (viewType) {
            31, 34 -> TrackViewHolder.create(inflater, viewGroup)
            32 -> AlbumViewHolder.create(inflater, viewGroup)
            33 -> HeaderViewHolder.create(inflater, viewGroup)
            else -> throw IllegalArgumentException("$viewType is not valid")
        }
    }

    /**
     * A null item maps to -1. Like any value outside 31 to 34, onCreateViewHolder rejects it with
     * IllegalArgumentException, so a row with type 35 fails when its holder is created.
     */
    override fun getItemViewType(position: Int): Int {
        val itemInfo: ItemInfo? = getItem(position)
        return itemInfo?.type ?: -1
    }

    /**
     * Each create method inflates with attachToParent false, leaving the RecyclerView to attach
     * the row view itself.
     */
    class TrackViewHolder(override val binding: MusicShareItemBinding) : BindingViewHolder(binding) {
        companion object {
            fun create(inflater: LayoutInflater, viewGroup: ViewGroup): TrackViewHolder {
                val binding = MusicShareItemBinding.inflate(inflater, viewGroup, false)
                return TrackViewHolder(binding)
            }
        }
    }

    /**
     * Used for type 32 rows. They receive only the model variable when bound.
     */
    class AlbumViewHolder(override val binding: TextViewBinding) : BindingViewHolder(binding) {
        companion object {
            fun create(inflater: LayoutInflater, viewGroup: ViewGroup): AlbumViewHolder {
                val binding = TextViewBinding.inflate(inflater, viewGroup, false)
                return AlbumViewHolder(binding)
            }
        }
    }

    /**
     * Used for type 33 rows, which likewise get only the model variable.
     */
    class HeaderViewHolder(override val binding: TextBinding) : BindingViewHolder(binding) {
        companion object {
            fun create(inflater: LayoutInflater, viewGroup: ViewGroup): HeaderViewHolder {
                val binding = TextBinding.inflate(inflater, viewGroup, false)
                return HeaderViewHolder(binding)
            }
        }
    }
}
