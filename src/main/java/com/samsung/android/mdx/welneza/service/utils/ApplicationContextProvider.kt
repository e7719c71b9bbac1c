/*
 * Acts as a lambda that, on each call, returns the application context reached through the wrapped
 * fragment.
 */
package com.samsung.android.mdx.welneza.service.utils

import android.content.Context
import com.samsung.android.mdx.welneza.service.base.WindowFragment

class ApplicationContextProvider(private val fragment: WindowFragment) : () -> Context {
    override fun invoke(): Context {
        return fragment.getContext().applicationContext
    }
}
