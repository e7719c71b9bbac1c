// Stands in for Samsung's com.samsung.android.feature.SemFloatingFeature (the device's feature
// flags). Holds the flags in memory: none is set by default, as on a plain non-Samsung device; a
// test or the start command sets them with setBoolean() before the code first reads them.
package com.samsung.android.feature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    private final Map<String, Boolean> mFeatures = new ConcurrentHashMap<>();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public void setBoolean(String name, boolean value) {
        mFeatures.put(name, value);
    }

    /** False for a feature the device does not declare. */
    public boolean getBoolean(String name) {
        return mFeatures.getOrDefault(name, false);
    }
}
