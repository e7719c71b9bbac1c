/*
 * Runs posted Runnables one at a time on a background HandlerThread that each instance creates
 * lazily, and also offers one shared default instance. Messages are routed by their what code to
 * callbacks held in a SparseArray guarded by a lock.
 */
package com.samsung.android.mdx.welneza.common.bgtask

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.util.SparseArray

class BgTaskHandler(name: String, priority: Int = Process.THREAD_PRIORITY_BACKGROUND) {
    companion object {
        private val instance: BgTaskHandler by lazy {
            BgTaskHandler("default")
        }

        @Synchronized
        fun getDefault(): BgTaskHandler = instance
    }

    private val callbacks = SparseArray<Handler.Callback?>()

    /**
     * The thread starts on the first post or removeCallbacks call and is never quit.
     */
    private val handler: Handler by lazy {
        HandlerThread("BgTaskHandlerThread-$name", priority).run {
            start()
            Handler(looper) { msg ->
                handleMessage(msg)
            }
        }
    }

    private fun handleMessage(msg: Message): Boolean =
        synchronized(callbacks) {
            // Looks up the callback under the same lock and returns false, leaving the message
            // unhandled, when no callback is stored for that code.
            callbacks.get(msg.what)?.handleMessage(msg) ?: false
        }

    fun post(r: Runnable) {
        handler.post(r)
    }

    fun removeCallbacks(r: Runnable) = handler.removeCallbacks(r)
}
