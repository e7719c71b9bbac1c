/*
 * Checks that analytics event logs carry a screen from an earlier screen log, with details and
 * value included when given.
 */
package com.samsung.android.mdx.welneza.common.biggdata

import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    /**
     * The sendLog lines appear after a delay, so this polls the captured log up to 200 times, 25
     * ms apart, until count lines are present, and returns whatever it has if they never arrive.
     */
    private fun sentLogs(count: Int): List<String> {
        var logs = emptyList<String>()
        repeat(200) {
            logs = ShadowLog.getLogsForTag("SamsungAnalytics").map { it.msg }.filter { it.contains("sendLog") }
            if (logs.size >= count) return logs else Thread.sleep(25)
        }
        return logs
    }

    @Test
    fun eventsTakeTheScreenOfTheLastScreenLog() {
        Logging.initialize(RuntimeEnvironment.getApplication())
        Logging.ScreenLog("Medi03").send()
        Logging.EventLog(eventId = "Medi101", details = "on", value = 2).send()
        Logging.ScreenLog("Medi05").send()
        Logging.EventLog(eventId = "Medi102").send()
        val logs = sentLogs(4)
        assertEquals(4, logs.size)
        // The event after the first screen log reports that screen, with its details under det and
        // its value as eventValue.
        assertEquals(true, logs[1].contains("{screen=Medi03, event=Medi101, dimension={det=on}, eventValue=2}"))
        assertEquals(true, logs[3].contains("{screen=Medi00, event=Medi102}"))
    }
}
