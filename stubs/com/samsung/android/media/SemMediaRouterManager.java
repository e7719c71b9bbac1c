// Stands in for Samsung's SemMediaRouterManager, the process-wide manager of the system's media routes.
package com.samsung.android.media;

import android.content.Context;

public class SemMediaRouterManager {
    private static SemMediaRouterManager sInstance;

    private final Context mContext;

    private SemMediaRouterManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SemMediaRouterManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SemMediaRouterManager(context);
        }
        return sInstance;
    }
}
