/*
 * Commits a WindowFragment through WindowFragmentTransactionFactory into a bare container and
 * checks how its view and lifecycle callbacks follow a host lifecycle moved by hand. The host
 * finds views through the container, takes its lifecycle from a registry the test drives, and has
 * no window controller. The fragment records attach, resume and pause in order, so each test
 * asserts on that sequence of calls.
 */
package com.samsung.android.mdx.welneza.service.base

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import com.samsung.android.mdx.welneza.service.ServiceIds
import com.samsung.android.mdx.welneza.service.window.WindowController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WindowFragmentTransactionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val container = FrameLayout(app).apply { id = ServiceIds.container }
    private val owner = object : LifecycleOwner {
        // createUnsafe skips the registry's main-thread checks, since the test moves its state
        // from the test thread.
        val registry = LifecycleRegistry.createUnsafe(this)
        override fun getLifecycle(): Lifecycle = registry
    }
    private val host = object : WindowFragmentTransactionFactory.WindowFragmentHost {
        // The container has no parent, so its root view is the container itself, whose own id
        // matches ServiceIds.container.
        override fun findViewById(id: Int): View? = container.rootView.findViewById<View>(id)
        override val lifecycle: Lifecycle get() = owner.registry
        override val viewModelStore = ViewModelStore()
        override val windowController: WindowController? = null
        override val context: Context = app
    }
    private val calls = mutableListOf<String>()
    private val fragment = object : WindowFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?) = View(getContext())
        override fun onViewAttached(view: View) { calls += "attached" }
        override fun onResume() { calls += "resume" }
        override fun onPause() { calls += "pause" }
    }

    private fun commitAndWait() {
        WindowFragmentTransactionFactory(host).createTransaction().withFragment(fragment).commit()
        val end = System.currentTimeMillis() + 5000
        // The view is built off the main thread and then attached, so the loop idles the main
        // looper every 10 ms until the view has a parent, for at most five seconds.
        while (fragment.view?.parent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** J7: the view built off the main thread goes into the container and catches up with a resumed host. */
    @Test fun commitAttachesIntoTheContainerAndFollowsTheHost() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        commitAndWait()
        assertSame(fragment.view, container.getChildAt(0))
        // Pausing and resuming the host reach the fragment as a pause and then a resume, after the
        // resume it got on attach.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(listOf("attached", "resume", "pause", "resume"), calls)
    }

    @Test fun aCreatedHostStartsNothingUntilItResumes() {
        owner.registry.currentState = Lifecycle.State.CREATED
        commitAndWait()
        assertEquals(listOf("attached"), calls)
        // Moving to started records nothing; only resuming the host brings the fragment's first
        // resume.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(listOf("attached", "resume"), calls)
    }
}
