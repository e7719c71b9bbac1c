/*
 * Serves as a base for RecyclerView ListAdapters that take a subclass-supplied diff callback and
 * use data-binding view holders. It logs each submitted list, printed through the list's toString,
 * before passing it unchanged to ListAdapter. Subclasses must define setItems.
 */
package com.samsung.android.mdx.welneza.view.common

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

abstract class CommonListAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, CommonListAdapter.BindingViewHolder>(diffCallback) {

    abstract class BindingViewHolder(open val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private val log: WelnezaLogger by lazy { WelnezaLogger("CommonListAdapter") }

    override fun submitList(list: List<T>?, commitCallback: Runnable?) {
        log.info("submitList() - $list")
        super.submitList(list, commitCallback)
    }

    abstract fun setItems(items: MutableList<T>)
}
