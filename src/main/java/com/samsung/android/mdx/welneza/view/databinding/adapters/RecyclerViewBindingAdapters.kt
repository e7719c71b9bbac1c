/*
 * Binding adapters for RecyclerView that manage adapter restoration on detach, divider
 * decorations, and list submission. Each list adapter acts only when the view's adapter is the
 * expected type, so any other adapter is left alone. Each list adapter submits only when the new
 * list is unequal to the current one. Only attachAdapterRestoreOnDetach keeps anything between
 * calls, and it keeps one listener per view under a tag id.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.graphics.drawable.Drawable
import android.view.View
import androidx.databinding.adapters.ListenerUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mediaui.ItemInfo
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.common.ItemListAdapter
import com.samsung.android.mdx.welneza.view.common.SimpleListAdapter

object RecyclerViewBindingAdapters {

    /**
     * When the view detaches from its window, its adapter is put back to the one passed in here.
     */
    @JvmStatic
    fun RecyclerView.attachAdapterRestoreOnDetach(previous: RecyclerView.Adapter<*>?) {
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                adapter = previous
            }
        }

        // Replace any listener previously tracked for this view
        ListenerUtil.trackListener(this, listener, ViewIds.detachListenerTag)
            ?.let { removeOnAttachStateChangeListener(it) }

        addOnAttachStateChangeListener(listener)
    }

    @JvmStatic
    fun RecyclerView.setDividerDrawable(drawable: Drawable?) {
        // Walks from the last decoration down to index 0 so removing one does not shift the
        // indices still to be visited.
        for (index in itemDecorationCount - 1 downTo 0) {
            if (getItemDecorationAt(index) is DividerItemDecoration) {
                removeItemDecorationAt(index)
            }
        }

        // A null drawable only clears existing dividers.
        if (drawable == null) return

        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
            setDrawable(drawable)
        }
        addItemDecoration(divider)
    }

    @JvmStatic
    fun RecyclerView.submitListAndScroll(list: List<ItemInfo>?) {
        (adapter as? ItemListAdapter)?.let { itemAdapter ->
            if (itemAdapter.currentList != list) {
                // Compares the first five items only. For example, old [a,b,c,d,e,f] and new
                // [a,b,c,d,e,g] keep the scroll position, while any change in the top five scrolls
                // up. A null list gives null here, which never equals a list, so it scrolls.
                val shouldScrollToTop = itemAdapter.currentList.take(5) != list?.take(5)
                itemAdapter.submitList(list) {
                    if (shouldScrollToTop) {
                        // Runs in the callback passed to submitList, delayed 300 ms, so the scroll
                        // applies to the new contents.
                        postDelayed({ scrollToPosition(0) }, 300)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun RecyclerView.submitListIfChanged(list: List<MediaItem>?) {
        (adapter as? SimpleListAdapter)?.let { simpleListAdapter ->
            if (simpleListAdapter.currentList != list) {
                // The null callback means nothing runs after the submission.
                simpleListAdapter.submitList(list, null)
            }
        }
    }
}
