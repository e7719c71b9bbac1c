/*
 * A fragment-like unit shown inside a service window instead of an Activity. A
 * WindowFragmentTransaction assigns host, calls createView to store the inflated view, then calls
 * onViewAttached and forwards lifecycle callbacks. Context and window controller come from the
 * host, and both getters throw until a host is set.
 */
package com.samsung.android.mdx.welneza.service.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.android.mdx.welneza.service.base.WindowFragmentTransactionFactory.WindowFragmentHost
import com.samsung.android.mdx.welneza.service.window.WindowController

abstract class WindowFragment : ViewModelStoreOwner {
    val arguments: Bundle by lazy { Bundle() }
    var view: View? = null
        private set
    var host: WindowFragmentHost? = null

    fun getContext(): Context = host?.context ?: throw IllegalStateException("host is null")

    /**
     * Without a host, each call returns a fresh, unshared store, so view models obtained then do
     * not survive to the next call.
     */
    override fun getViewModelStore(): ViewModelStore =
        host?.viewModelStore ?: ViewModelStore()

    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroyView() {}
    open fun onDestroy() {}

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View
    abstract fun onViewAttached(view: View)

    fun createView(inflater: LayoutInflater, container: ViewGroup?) {
        this.view = onCreateView(inflater, container)
    }

    fun getWindowController(): WindowController = host?.windowController ?: throw IllegalStateException("host is null")
}
