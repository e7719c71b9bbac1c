/*
 * Gives each listener callback it overrides a fixed answer, so subclasses override only the ones
 * they need: the three boolean callbacks return true and the three int callbacks return 0, all
 * ignoring their arguments. Being abstract, it is only used through a subclass.
 */
package com.samsung.android.mdx.welneza.view.common;

import android.content.Intent;

import com.samsung.android.sem.SemActivityControllerListener;

public abstract class ActivityControllerAdapter implements SemActivityControllerListener {
    @Override
    public boolean onActivityStarting(Intent intent, String mainPackage) {
        return true;
    }

    @Override
    public boolean onActivityResuming(String packageName) {
        return true;
    }

    @Override
    public boolean onAppCrashed(final String processName, final int pid, final String shortMsg,
                                final String longMsg, final long timeMillis, final String stackTrace) {
        return true;
    }

    @Override
    public int onAppEarlyNotResponding(final String processName, final int pid, final String annotation) {
        return 0;
    }

    @Override
    public int onAppNotResponding(final String processName, final int pid, final String annotation) {
        return 0;
    }

    @Override
    public int onSystemNotResponding(final String message) {
        return 0;
    }

}
