/*
 * A function object that returns the fragment it was constructed with every time it is invoked.
 */
package com.samsung.android.mdx.welneza.view.utils

import androidx.fragment.app.Fragment

public class ViewModelsFragmentProvider
constructor(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
