/*
 * Checks that starting the application under Robolectric injects it, gives the log system the
 * application as its context, and installs the app's crash handler as the default uncaught
 * exception handler.
 */
package com.samsung.android.mdx.welneza

import com.samsung.android.mdx.logger.LogSystem
import com.samsung.android.mdx.welneza.uncaughtexceptionhandler.WelnezaUncaughtExceptionHandler
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WelnezaApplicationTest {
    @Test
    fun startUpInjectsTheAppAndInstallsLoggingAndTheCrashHandler() {
        val app = RuntimeEnvironment.getApplication() as WelnezaApplication
        assertTrue(app.injected)
        assertSame(app, LogSystem.getInstance().appContext)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is WelnezaUncaughtExceptionHandler)
    }
}
