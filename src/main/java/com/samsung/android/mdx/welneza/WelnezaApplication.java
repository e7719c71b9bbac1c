/*
 * Publishes the process context to the logger at construction, then, after injection in the base
 * onCreate, installs the crash handler, lifecycle listeners and logging, and forwards background
 * memory trims.
 */
package com.samsung.android.mdx.welneza;

import android.annotation.SuppressLint;

import com.samsung.android.mdx.logger.LogSystem;
import com.samsung.android.mdx.welneza.common.biggdata.Logging;
import com.samsung.android.mdx.welneza.common.log.ComponentCallbacksListener;
import com.samsung.android.mdx.welneza.uncaughtexceptionhandler.WelnezaUncaughtExceptionHandler;

@SuppressLint("Registered")
public class WelnezaApplication extends GeneratedApplication {

    public WelnezaApplication() {
        super();
        // Runs in the constructor, so LogSystem.getAppContext returns this context from
        // construction on, before onCreate.
        LogSystem.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WelnezaUncaughtExceptionHandler.Companion.installHandler();
        registerComponentCallbacks(new ComponentCallbacksListener());
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        Logging.initialize(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only background and higher levels (TRIM_MEMORY_BACKGROUND, MODERATE, COMPLETE) reach
        // Injection; running and UI-hidden levels stop here.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            Injection.INSTANCE.onTrimMemory(level);
        }
    }
}
