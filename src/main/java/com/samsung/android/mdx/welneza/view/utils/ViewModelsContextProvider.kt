/*
 * When invoked, returns the fragment's application context rather than an activity context, and
 * throws if the fragment is detached.
 */
package com.samsung.android.mdx.welneza.view.utils

import android.content.Context
import androidx.fragment.app.Fragment

public class ViewModelsContextProvider
constructor(
    private val fragment: Fragment,
) : () -> Context {
    override fun invoke(): Context {
        return fragment.requireContext().applicationContext
    }
}
