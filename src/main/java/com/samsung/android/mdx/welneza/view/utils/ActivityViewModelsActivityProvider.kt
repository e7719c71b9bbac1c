/*
 * When invoked, returns the fragment's host activity. requireActivity throws if the fragment is
 * not attached.
 */
package com.samsung.android.mdx.welneza.view.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

public class ActivityViewModelsActivityProvider
constructor(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
