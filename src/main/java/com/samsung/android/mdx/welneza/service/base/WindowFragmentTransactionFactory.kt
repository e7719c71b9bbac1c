/*
 * Hands out WindowFragmentTransactions bound to one host. The host interface supplies the
 * container lookup, the lifecycle, the shared ViewModelStore, the window controller and the
 * context that transactions and fragments read.
 */
package com.samsung.android.mdx.welneza.service.base

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import com.samsung.android.mdx.welneza.service.window.WindowController

class WindowFragmentTransactionFactory(private val host: WindowFragmentHost) {
    fun createTransaction() = WindowFragmentTransaction(host)

    interface WindowFragmentHost {
        fun findViewById(id: Int): View?
        val lifecycle: Lifecycle
        val viewModelStore: ViewModelStore
        val windowController: WindowController?
        val context: Context?
    }
}
