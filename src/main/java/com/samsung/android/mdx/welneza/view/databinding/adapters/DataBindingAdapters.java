/*
 * An empty abstract class: it has no members and cannot be instantiated.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters;

public abstract class DataBindingAdapters {
}
