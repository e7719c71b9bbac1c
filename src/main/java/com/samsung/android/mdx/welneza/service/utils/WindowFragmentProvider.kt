/*
 * Acts as a lambda that always returns the one fragment it was built with.
 */
package com.samsung.android.mdx.welneza.service.utils

import com.samsung.android.mdx.welneza.service.base.WindowFragment

class WindowFragmentProvider(private val fragment: WindowFragment) : () -> WindowFragment {
    override fun invoke(): WindowFragment {
        return fragment
    }
}
