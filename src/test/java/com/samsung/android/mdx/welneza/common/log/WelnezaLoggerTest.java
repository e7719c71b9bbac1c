/*
 * Checks that the logger sends each message to logcat under the tag Welneza and to the writers
 * added on the shared default Logger. The message carries the caller's name in parentheses. On
 * builds that are not user builds, debug also names the calling method and line.
 */
package com.samsung.android.mdx.welneza.common.log;

import static org.junit.Assert.*;

import android.util.Log;
import com.samsung.android.mdx.logger.Logger;
import com.samsung.android.mdx.logger.logwriter.LogWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WelnezaLoggerTest {
    @Test public void messagesReachLogcatAndAddedWriters() {
        List<String> written = new ArrayList<>();
        // other tests' background threads may still log: keep this test's own callers only
        LogWriter writer = (priority, tag, msg) -> {
            if (msg.startsWith("(Player)") || msg.startsWith("(Cast)")) written.add(priority + " " + tag + " " + msg);
        };
        // The writer is attached to the shared default logger and removed in finally, so a failed
        // assertion does not leave it attached for later tests.
        Logger logger = WelnezaLogger.DefaultLoggerHolder.INSTANCE.getDefaultLogger();
        logger.addLogWriter(writer);
        try {
            new WelnezaLogger("Player").info("started");
            WelnezaLogger.error("Cast", "failed");
        } finally {
            logger.removeLogWriter(writer);
        }
        // A writer gets tag Welneza and the message with the caller's name prefixed. The instance
        // form (new WelnezaLogger("Player").info) and the static form (error("Cast", ...)) produce
        // the same shape.
        assertEquals(List.of(Log.INFO + " Welneza (Player) started", Log.ERROR + " Welneza (Cast) failed"), written);
        assertTrue(ShadowLog.getLogsForTag("Welneza").stream().anyMatch(log -> log.msg.equals("(Player) started")));
    }

    @Test public void debugNamesTheCallingMethodOnNonUserBuilds() {
        assertTrue(new WelnezaLogger().isEngMode()); // Robolectric's Build.TYPE is not "user"
        WelnezaLogger.debug("Cls", "hello");
        // The pattern expects (Class.method():N) before the text, e.g.
        // "(Cls.debugNamesTheCallingMethodOnNonUserBuilds():N) hello", where N is the caller's
        // line.
        assertTrue(ShadowLog.getLogsForTag("Welneza").stream().anyMatch(
                log -> log.msg.matches("\\(Cls\\.debugNamesTheCallingMethodOnNonUserBuilds\\(\\):\\d+\\) hello")));
    }
}
