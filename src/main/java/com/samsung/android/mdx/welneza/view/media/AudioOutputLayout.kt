/*
 * A RecyclerView that builds its own AudioOutputAdapter, attaches it once inflation finishes, and
 * then passes calls between that adapter and two outside objects. When the adapter asks for state,
 * the Callback set at that moment answers. Item events from the adapter go to the ActionListener
 * under different method names. Both fields are read on every call rather than captured, so they
 * can be set before or after inflation. Until they are set, events are dropped and state queries
 * get defaults.
 */
package com.samsung.android.mdx.welneza.view.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import app.mediaui.ItemInfo

class AudioOutputLayout(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    var callback: Callback? = null
    var actionListener: ActionListener? = null

    /**
     * Created on first use, which can be a setIndent or setMusicShareHostFeature call made before
     * onFinishInflate.
     */
    private val audioAdapter: AudioOutputAdapter by lazy {
        AudioOutputAdapter(object : AudioOutputAdapter.AdapterCallback {
            override fun getItemState(itemInfo: ItemInfo): Observable? {
                return callback?.getItemState(itemInfo)
            }

            override fun getSelectedState(): ObservableBoolean {
                // Without a callback, each call returns a new unset ObservableBoolean, so nothing
                // bound to it sees later changes; the same holds for the two fallbacks below.
                return callback?.getSelectedState() ?: ObservableBoolean()
            }

            override fun getExpandedState(): ObservableBoolean {
                return callback?.getExpandedState() ?: ObservableBoolean(false)
            }

            override fun getVolumeVisibleState(): ObservableBoolean {
                return callback?.getVolumeVisibleState() ?: ObservableBoolean(false)
            }
        }).apply {
            listener = object : AudioOutputAdapter.ItemListener {
                override fun onStartTracking(itemInfo: ItemInfo) {
                    actionListener?.onItemClick(itemInfo)
                }

                override fun onStopTracking(itemInfo: ItemInfo) {
                    actionListener?.onItemLongClick(itemInfo)
                }

                override fun onActionClicked(position: Int, itemInfo: ItemInfo) {
                    actionListener?.onItemMoved(position, itemInfo)
                }

                override fun onItemSelected(view: View, itemInfo: ItemInfo) {
                    actionListener?.onItemMenuClick(view, itemInfo)
                }

                // Forwards only when changed is true, passing position as the itemCount argument
                // of onItemChecked.
                override fun onVolumeChanged(itemInfo: ItemInfo, position: Int, changed: Boolean) {
                    if (changed) {
                        actionListener?.onItemChecked(itemInfo, position)
                    }
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter = audioAdapter
    }

    fun setIndent(indent: Int) {
        audioAdapter.volume = indent
    }

    fun setMusicShareHostFeature(enable: Boolean) {
        audioAdapter.selectable = enable
    }

    interface Callback : AudioOutputAdapter.AdapterCallback

    interface ActionListener {
        fun onItemClick(item: ItemInfo)
        fun onItemLongClick(item: ItemInfo)
        fun onItemMoved(position: Int, item: ItemInfo)
        fun onItemMenuClick(view: View, item: ItemInfo)
        fun onItemChecked(item: ItemInfo, itemCount: Int)
    }
}
