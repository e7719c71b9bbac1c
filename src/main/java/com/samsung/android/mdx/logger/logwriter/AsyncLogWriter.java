/*
 * Base for writers whose work runs off the caller's thread: write returns at once and onWriteAsync
 * runs on RxJava's single shared background thread, so queued writes run one at a time in
 * submission order. Failures go to onError, which logs them to logcat.
 */
package com.samsung.android.mdx.logger.logwriter;

import android.util.Log;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class AsyncLogWriter implements LogWriter {
    public abstract void onWriteAsync(int priority, String tag, String msg);

    public void onError(String tag, Throwable e) {
        Log.e(tag, "An Exception in AsyncLogWriter", e);
    }

    @Override
    public void write(int priority, String tag, String msg) {
        Completable.fromAction(() -> onWriteAsync(priority, tag, msg))
                .subscribeOn(Schedulers.single())
                .subscribe(Functions.EMPTY_ACTION, e -> onError(tag, e));
    }
}
