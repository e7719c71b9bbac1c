// Stands in for the analytics SDK's entry point: logs each call instead of sending it anywhere.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;
import android.util.Log;

import java.util.Map;
import java.util.Set;

public class SamsungAnalytics {
    public static final String TAG = "SamsungAnalytics";

    private static SamsungAnalytics sInstance;

    private Configuration mConfiguration;

    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungAnalytics();
        }
        return sInstance;
    }

    public static void setConfiguration(Application application, Configuration configuration) {
        Log.i(TAG, "setConfiguration: " + application.getPackageName() + " " + configuration);
        getInstance().mConfiguration = configuration;
    }

    /**
     * Returns 0 once the log is written, -1 when no configuration was set.
     */
    public int sendLog(Map<String, String> log) {
        if (mConfiguration == null) {
            Log.e(TAG, "sendLog: not configured, dropped " + log);
            return -1;
        }
        Log.i(TAG, "sendLog: " + log);
        return 0;
    }

    public void registerSettingPref(Map<String, Set<String>> settingPref) {
        Log.i(TAG, "registerSettingPref: " + settingPref);
    }
}
