/*
 * Sends each line unchanged to logcat through Log.println at the given priority.
 */
package com.samsung.android.mdx.logger.logwriter;

import android.util.Log;

public class LogcatLogWriter implements LogWriter {
    @Override
    public void write(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
