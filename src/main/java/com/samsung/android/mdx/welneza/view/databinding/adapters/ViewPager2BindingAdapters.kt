/*
 * Binding adapters for ViewPager2 that toggle the item animator, set the offscreen limit, and
 * submit pages.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.view.common.SimpleListAdapter

object ViewPager2BindingAdapters {

    @JvmStatic
    fun setItemAnimatorEnabled(view: ViewPager2, enabled: Boolean) {
        (view.getChildAt(0) as RecyclerView).let {
            it.itemAnimator = if (enabled) DefaultItemAnimator() else null
        }
    }

    @JvmStatic
    fun setOffscreenPageLimit(view: ViewPager2, limit: Int) {
        view.offscreenPageLimit = limit
    }

    @JvmStatic
    fun submitPagerList(view: ViewPager2, list: List<MediaItem>?) {
        (view.adapter as? SimpleListAdapter)?.let { simpleAdapter ->
            simpleAdapter.submitList(list)
        }
        // Swiping is allowed only with two or more pages; a null list, an empty list or a single
        // page turns it off.
        view.isUserInputEnabled = (list?.size ?: 0) > 1
    }
}
