/*
 * Checks that the installed crash handler hands an uncaught exception on to whichever default
 * handler was set before it.
 */
package com.samsung.android.mdx.welneza.uncaughtexceptionhandler

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelnezaUncaughtExceptionHandlerTest {
    @Test
    fun aCrashIsHandedOnToThePreviousHandler() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        var handedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        try {
            WelnezaUncaughtExceptionHandler.installHandler()
            val crash = IllegalStateException("crash")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, handedOn)
        } finally {
            // The process-wide default handler is put back so later tests run under the handler
            // they started with.
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }
}
