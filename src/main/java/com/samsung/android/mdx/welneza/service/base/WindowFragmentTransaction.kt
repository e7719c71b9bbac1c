/*
 * Places a WindowFragment into the host's container view and forwards the host lifecycle to it.
 * Call withFragment before commit. commit clears the container and builds the view on an io
 * thread. Back on the main thread, commitInternal adds the view, calls onViewAttached and observes
 * host lifecycle events. The started and resumed flags stop onStart and onResume from firing twice
 * when the catch-up on the current state and the observer both reach them.
 */
package com.samsung.android.mdx.welneza.service.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.service.ServiceIds
import com.samsung.android.mdx.welneza.service.base.WindowFragmentTransactionFactory.WindowFragmentHost
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable

class WindowFragmentTransaction(private val host: WindowFragmentHost) {

    companion object {
        private val log by lazy { WelnezaLogger("WindowFragmentTransaction") }
    }

    private var resumed = false
    private var started = false
    private val inflater by lazy { LayoutInflater.from(host.context) }
    /**
     * Looked up once, on first use; if the id is not found, the view is built and onViewAttached
     * still runs, but the view is never added to a parent.
     */
    private val container by lazy { host.findViewById(ServiceIds.container) as ViewGroup? }

    /**
     * If commit runs before withFragment, the access throws inside the Completable, and the error
     * is only printed.
     */
    private lateinit var windowFragment: WindowFragment

    fun withFragment(windowFragment: WindowFragment): WindowFragmentTransaction {
        this.windowFragment = windowFragment
        return this
    }

    fun commit() {
        // Cleared at once so the previous view disappears while the new one is built.
        container?.removeAllViews()

        // The view is created on a background thread and attached on the main thread
        Completable.create { emitter ->
            windowFragment.apply {
                host = this@WindowFragmentTransaction.host
                // onCreateView therefore runs off the main thread, on an io scheduler thread.
                createView(inflater, container)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { commitInternal() }
            .doOnError { it.printStackTrace() }
            .subscribe({}, {})
    }

    private fun commitInternal() {
        windowFragment.view?.let { view ->

            container?.apply {
                // Cleared again because a commit started earlier may have added its view since the
                // first clear.
                removeAllViews()
                addView(view)

            }
            windowFragment.onViewAttached(view)

            host.lifecycle.run {
                addObserver(object : LifecycleEventObserver{
                    @SuppressLint("SwitchIntDef")
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        log.info("onStateChanged() - $view, event = $event")
                        when (event) {
                            Lifecycle.Event.ON_START -> {
                                if (started.not()) {
                                    windowFragment.onStart()
                                    started = true
                                }
                            }
                            Lifecycle.Event.ON_RESUME -> {
                                if (resumed.not()) {
                                    windowFragment.onResume()
                                    resumed = true
                                }
                            }
                            Lifecycle.Event.ON_PAUSE -> {
                                resumed = false
                                windowFragment.onPause()
                            }
                            Lifecycle.Event.ON_STOP -> {
                                started = false
                                windowFragment.onStop()
                            }
                            // The observer removes itself here, so no further events reach this
                            // fragment.
                            Lifecycle.Event.ON_DESTROY -> {
                                windowFragment.onDestroy()
                                windowFragment.onDestroyView()
                                host.lifecycle.removeObserver(this)
                            }
                            Lifecycle.Event.ON_ANY -> return
                            else -> {}
                        }

                        // Stop observing once the view has been detached
                        if (container != null && view.parent == null) {
                            host.lifecycle.removeObserver(this)
                        }
                    }
                })

                // Catches up when the host is already started or resumed at attach time; in
                // CREATED or earlier states nothing runs until events arrive.
                when(currentState) {
                    Lifecycle.State.STARTED -> {
                        if (started.not()) {
                            windowFragment.onStart()
                            started = true
                        }
                    }
                    Lifecycle.State.RESUMED -> {
                        if (started.not()) {
                            windowFragment.onStart()
                            started = true
                        }
                        if (resumed.not()) {
                            windowFragment.onResume()
                            resumed = true
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
