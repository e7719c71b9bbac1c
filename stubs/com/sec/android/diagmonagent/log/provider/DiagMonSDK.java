// Stands in for the diagnostics SDK: logs what the app asks of it.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;
import android.util.Log;

public class DiagMonSDK {
    private static final String TAG = "DiagMonSDK";

    public static void setDefaultConfiguration(Context context, String trackingId) {
        Log.i(TAG, "setDefaultConfiguration: " + context.getPackageName() + " " + trackingId);
    }

    public static void enableUncaughtExceptionLogging(Context context) {
        Log.i(TAG, "enableUncaughtExceptionLogging: " + context.getPackageName());
    }
}
