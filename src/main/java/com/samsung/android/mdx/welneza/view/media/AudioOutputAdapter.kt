/*
 * Feeds a list of ItemInfo rows into VolumeControlBinding views for a list adapter. setItems hands
 * the list to submitList, and each bind reads shared ObservableBoolean states from the
 * AdapterCallback along with the adapter-wide selectable and volume values, so every row shows the
 * same enabled flag and level. The listener, the item and its per-item state reach the row through
 * generic binding variables, and executePendingBindings applies them at once.
 */
package com.samsung.android.mdx.welneza.view.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.databinding.Observable
import app.welneza.databinding.VolumeControlBinding
import app.mediaui.ItemInfo
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.BindingIds
import com.samsung.android.mdx.welneza.view.common.CommonListAdapter
import com.samsung.android.mdx.welneza.view.common.ItemListAdapter

class AudioOutputAdapter(private val callback: AdapterCallback) : ItemListAdapter() {

    // Rebinds all items when the selectable state changes
    var selectable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }
    /**
     * Shared level applied to every row on bind. Setting it does not call notifyDataSetChanged, so
     * rows already on screen keep the old level until they are bound again.
     */
    var volume: Int = 0

    /**
     * Supplies the observable states that rows bind to. getItemState may return null for an item
     * that has no state.
     */
    interface AdapterCallback {
        fun getSelectedState(): ObservableBoolean
        fun getExpandedState(): ObservableBoolean
        fun getVolumeVisibleState(): ObservableBoolean
        fun getItemState(itemInfo: ItemInfo): Observable?
    }

    interface ItemListener {
        fun onItemSelected(view: View, itemInfo: ItemInfo)
        fun onActionClicked(actionId: Int, itemInfo: ItemInfo)
        fun onVolumeChanged(itemInfo: ItemInfo, volume : Int, isFromUser: Boolean )
        fun onStartTracking(itemInfo: ItemInfo)
        fun onStopTracking(itemInfo: ItemInfo)
    }

    /**
     * Passed to each row as the listener binding variable at bind time, so a new listener reaches
     * only rows bound after it is set.
     */
    var listener: ItemListener? = null

    class ViewHolder(override val binding: VolumeControlBinding) : CommonListAdapter.BindingViewHolder(binding) {
        companion object {
            fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder {
                val binding : VolumeControlBinding = VolumeControlBinding.inflate(inflater, viewGroup, false)
                return ViewHolder(binding)
            }
        }
    }

    override fun setItems(items: MutableList<ItemInfo>) = submitList(items)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonListAdapter.BindingViewHolder {
        logger.info("onCreateViewHolder() - type = $viewType")
        return ViewHolder.create(LayoutInflater.from(viewGroup.context), viewGroup)
    }

    override fun onBindViewHolder(viewHolder: CommonListAdapter.BindingViewHolder, position: Int) {
        // If getItem yields null for the position, nothing is bound and the holder keeps whatever
        // it showed before.
        getItem(position)?.let {
            logger.info("onBindViewHolder() - position = $position, itemInfo = $it")
            // The typed setters exist only on VolumeControlBinding. A holder of another
            // BindingViewHolder type skips them and gets only the generic variables below.
            if (viewHolder is ViewHolder) {
                with (viewHolder.binding) {
                    setEnabled(selectable)
                    setMuted(callback.getExpandedState())
                    setExpanded(callback.getSelectedState())
                    setVisibleFlag(callback.getVolumeVisibleState())
                    setLevel(volume)
                }
            }
            with (viewHolder.binding) {
                setVariable(BindingIds.listener, listener)
                setVariable(BindingIds.itemInfo, it)
                setVariable(BindingIds.itemState, callback.getItemState(it))
                // Pushes the bound values into the views now rather than on the next frame, so a
                // recycled row does not briefly show the previous item's data.
                executePendingBindings()
            }
        }
    }

    private val logger : WelnezaLogger by lazy {
        WelnezaLogger("AudioOutputAdapter")
    }
}
