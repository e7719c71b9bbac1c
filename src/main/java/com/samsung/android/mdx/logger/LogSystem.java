/*
 * Holds process-wide logging settings as a lazily created singleton: whether the build is a
 * non-user build, and an application context held weakly and set by the static init. It also
 * creates the Info objects whose tag, method name and line Logger puts into debug lines.
 */
package com.samsung.android.mdx.logger;

import android.content.Context;
import android.os.Build;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Optional;

public class LogSystem {

    /**
     * True for any build type other than exactly "user".
     */
    private static final boolean ENG = !"user".equals(Build.TYPE);

    private LogSystem() {
    }

    public static LogSystem getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static WeakReference<Context> sWeakAppContext;

    public static void init(Context context) {
        sWeakAppContext = new WeakReference<>(context);
    }

    public Context getAppContext() {
        return Optional.ofNullable(sWeakAppContext)
                .map(Reference::get)
                .orElse(null);
    }

    public boolean isEngMode() {
        return ENG;
    }

    public Info newInfo() {
        return new Info();
    }

    public static class LazyHolder {
        public static final LogSystem INSTANCE = new LogSystem();

        private LazyHolder() {
        }
    }

}
