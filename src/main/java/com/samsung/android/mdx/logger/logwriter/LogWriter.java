/*
 * One log sink; Logger passes each line's priority, tag and text to write.
 */
package com.samsung.android.mdx.logger.logwriter;

public interface LogWriter {
    void write(int priority, String tag, String msg);
}
