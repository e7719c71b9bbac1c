/*
 * Checks that an async log writer hands writes to onWriteAsync in the order given, and that an
 * exception thrown by one write goes to onError while later writes still go through.
 */
package com.samsung.android.mdx.logger.logwriter;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class AsyncLogWriterTest {
    @Test public void writesKeepTheirOrderAndFailuresReachOnError() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // One countdown per write, from either the success path or the error path, so the latch
        // ends after all three are handled.
        CountDownLatch done = new CountDownLatch(3);
        AsyncLogWriter writer = new AsyncLogWriter() {
            @Override public void onWriteAsync(int priority, String tag, String msg) {
                if (msg.equals("bad")) throw new IllegalStateException(msg);
                seen.add(msg);
                done.countDown();
            }

            @Override public void onError(String tag, Throwable e) {
                seen.add(tag + ":" + e.getMessage());
                done.countDown();
            }
        };
        writer.write(3, "T", "1");
        writer.write(3, "T", "bad");
        writer.write(3, "T", "2");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("1", "T:bad", "2"), seen);
    }
}
