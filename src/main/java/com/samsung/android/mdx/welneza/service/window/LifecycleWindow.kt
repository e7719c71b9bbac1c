/*
 * Gives a window its own Android lifecycle and ViewModel store, so window fragments and ViewModels
 * can run inside it much as in an activity. The window's inflate, show and hide callbacks drive a
 * LifecycleRegistry. An adapter object exposes the window's store, lifecycle, views, controller
 * and context to the fragment transaction factory.
 */
package com.samsung.android.mdx.welneza.service.window

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.android.mdx.welneza.service.base.WindowFragmentTransactionFactory
import com.samsung.android.mdx.welneza.service.base.WindowFragmentTransactionFactory.WindowFragmentHost

abstract class LifecycleWindow(private val context: Context) : WelnezaWindow(context), LifecycleOwner, ViewModelStoreOwner {
    val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    /**
     * Created on first use and kept for the life of this window object, so ViewModels held in it
     * survive hiding and showing.
     */
    val viewModelStoreLazy by lazy { ViewModelStore() }
    /**
     * Each getter reads from the window on every call, so the factory always sees the current
     * content view and lifecycle; findViewById gives null when the id isn't in that view.
     */
    private val callbacks = object : WindowFragmentHost {
        override val viewModelStore: ViewModelStore
            get() = this@LifecycleWindow.viewModelStore

        override val lifecycle: Lifecycle
            get() = this@LifecycleWindow.lifecycle

        override fun findViewById(id: Int): View? =
            this@LifecycleWindow.getContentView().findViewById(id)

        override val windowController: WindowController
            get() = this@LifecycleWindow

        override val context: Context
            get() = this@LifecycleWindow.getContext()
    }
    val windowFragmentManager by lazy { WindowFragmentTransactionFactory(callbacks) }

    override val windowContext: Context get() = context

    fun getContext(): Context = context

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun getViewModelStore(): ViewModelStore = viewModelStoreLazy

    override fun onViewInflated() {
        super.onViewInflated()
        // ON_CREATE is sent once the view exists, so observers reach CREATED before a show event
        // starts them.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        // Pause then stop leave the registry in CREATED, so observers that need STARTED, such as
        // LiveData observers, go inactive while the window is hidden.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onWindowShown() {
        super.onWindowShown()
        // Start then resume bring the registry to RESUMED each time the window is shown.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
}
