// Stands in for Samsung's ActivityManager.SemActivityControllerListener (a nested type of an AOSP
// class, which cannot be added there): the activity controller callbacks, as AOSP's hidden
// IActivityController has them (activityStarting, activityResuming, appCrashed, ...).
package com.samsung.android.sem;

import android.content.Intent;

public interface SemActivityControllerListener {
    boolean onActivityStarting(Intent intent, String pkg);

    boolean onActivityResuming(String pkg);

    boolean onAppCrashed(String processName, int pid, String shortMsg, String longMsg, long timeMillis,
            String stackTrace);

    int onAppEarlyNotResponding(String processName, int pid, String annotation);

    int onAppNotResponding(String processName, int pid, String annotation);

    int onSystemNotResponding(String msg);
}
