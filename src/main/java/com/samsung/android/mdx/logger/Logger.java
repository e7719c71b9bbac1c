/*
 * Fans each log call out to a list of LogWriter sinks, starting with one shared logcat writer.
 * Debug lines are dropped unless the LogSystem reports a non-user build, and they gain a
 * "(class.method():line)" prefix from a fresh Info. Info and error lines are always written, with
 * a "(className)" prefix.
 */
package com.samsung.android.mdx.logger;

import android.content.Context;
import android.util.Log;

import com.samsung.android.mdx.logger.logwriter.LogWriter;
import com.samsung.android.mdx.logger.logwriter.LogcatLogWriter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Logger {

    protected static final String TAG_MDX = "";
    private static final LogWriter LOGCAT = new LogcatLogWriter();

    private final LogSystem mSystem;
    private final boolean mIsEngMode;

    /**
     * Copy-on-write so writers can be added or removed while another thread is inside write; each
     * forEach walks a snapshot.
     */
    private final List<LogWriter> mWriters = new CopyOnWriteArrayList<>();

    public Logger() {
        mWriters.add(LOGCAT);
        mSystem = LogSystem.getInstance();
        mIsEngMode = mSystem.isEngMode();
    }

    public Logger(LogSystem logSystem) {
        mWriters.add(LOGCAT);
        mSystem = logSystem;
        mIsEngMode = logSystem.isEngMode();
    }

    private static String getClassName(int priority, String className, Info info) {
        // Only debug lines with no class name fall back to the Info tag; println is reached only
        // from d, so the priority test always holds there.
        return (priority == Log.DEBUG && className == null)
                ? info.getTag()
                : className;
    }

    private static String getTag(String tag, Info info) {
        return tag == null ? info.getTag() : tag;
    }

    private void println(String tag, int priority, String className, String message) {
        Info info = mSystem.newInfo();
        write(priority, getTag(tag, info), "(" + getClassName(priority, className, info) + "." + info.getMethodName() + "():" + info.getLine() + ") " + message);
    }

    private void write(int priority, String tag, String message) {
        mWriters.forEach(writer -> writer.write(priority, tag, message));
    }

    public void addLogWriter(LogWriter logWriter) {
        mWriters.add(logWriter);
    }

    public void d(String tag, String className, String message) {
        if (!mIsEngMode) return;
        println(tag, Log.DEBUG, className, message);
    }

    public void e(String tag, String className, String message) {
        // There is no eng-mode check here, so errors reach every writer on user builds too.
        write(Log.ERROR, tag, "(" + className + ") " + message);
    }

    public Context getAppContext() {
        return mSystem.getAppContext();
    }

    public void i(String tag, String className, String message) {
        write(Log.INFO, tag, "(" + className + ") " + message);
    }

    public boolean isEngMode() {
        return mIsEngMode;
    }

    /**
     * Removal uses equality, so a separate LogcatLogWriter instance does not remove the shared one
     * added in the constructor.
     */
    public void removeLogWriter(LogWriter logWriter) {
        mWriters.remove(logWriter);
    }

}
