/*
 * Sets a collapsing toolbar's title from binding; a null or empty title is ignored, so the current
 * one stays.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import com.google.android.material.appbar.CollapsingToolbarLayout

object CollapsingTitleBindingAdapter {
    @JvmStatic
    fun bindTitle(layout: CollapsingToolbarLayout, title: String?) {
        title?.takeIf { it.isNotEmpty() }?.let {
            layout.title = it
        }
    }
}
