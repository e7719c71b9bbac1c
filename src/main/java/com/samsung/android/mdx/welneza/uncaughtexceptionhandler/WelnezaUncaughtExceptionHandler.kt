/*
 * Installs a process-wide default handler that, when a thread dies from an uncaught throwable,
 * logs the throwable's message and then dumps every live thread's header and stack frames, ordered
 * by thread id, as one log entry per thread. installHandler wraps whatever default handler was
 * already set, and uncaughtException passes the throwable on to that handler only after the dump.
 */
package com.samsung.android.mdx.welneza.uncaughtexceptionhandler

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import java.util.Comparator

class WelnezaUncaughtExceptionHandler(private val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        log.error("uncaughtException: ${throwable.message}")

        // The map is read once, so the sorted keys and the frame lookups below all come from the
        // same snapshot.
        val threadsStackTrace = Thread.getAllStackTraces()

        // Dump the stack trace of every live thread, ordered by thread id
        threadsStackTrace.keys.sortedWith(ThreadIdComparator())
            .map { thread ->
                listOf(
                    buildString {
                        append("TID=")
                        append(thread.id)
                        append(", NAME=")
                        append(thread.name)
                        append(", STATE=")
                        append(thread.state.name)
                        append(", PRIORITY=")
                        append(thread.priority)
                    },
                    buildString {
                        append("\tat ")
                        // Frames are joined with a newline and a "\tat " prefix, so each line
                        // looks like a standard Java stack frame; a thread with no frames prints
                        // just "\tat ".
                        append(threadsStackTrace[thread]?.joinToString("\n\tat "))
                    }
                )
            }.forEach { stackTrace ->
                log.info(stackTrace.joinToString("\n"))
            }

        // Forwarding comes last so the dump is logged before any earlier handler ends the process;
        // with no earlier handler, nothing further happens.
        previousHandler?.uncaughtException(thread, throwable)
    }

    /**
     * Sorts threads by ascending id, for example ids 12, 1 and 5 come out as 1, 5, 12.
     */
    class ThreadIdComparator : Comparator<Thread> {
        override fun compare(o1: Thread?, o2: Thread?): Int {
            return o1!!.id.compareTo(o2!!.id)
        }
    }

    companion object {
        private val log by lazy { WelnezaLogger(WelnezaUncaughtExceptionHandler::class.java.simpleName) }

        /**
         * Each call wraps the current default, so calling it twice chains two of these handlers
         * and the threads are dumped twice.
         */
        fun installHandler() {
            Thread.setDefaultUncaughtExceptionHandler(
                WelnezaUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
            )
        }
    }
}
