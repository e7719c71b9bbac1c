// Stands in for the analytics SDK's log builders: each builds the plain map of what was set.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Each build returns a copy, so later setter calls leave already built maps unchanged;
 * setDimension stores the dimension map as String.valueOf text, "null" for null.
 */
public class LogBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new LinkedHashMap<>();

        public ScreenViewBuilder setScreenView(String screenId) {
            mLog.put("screen", screenId);
            return this;
        }

        public ScreenViewBuilder setScreenValue(int value) {
            mLog.put("screenValue", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mLog);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mLog = new LinkedHashMap<>();

        public EventBuilder setScreenView(String screenId) {
            mLog.put("screen", screenId);
            return this;
        }

        public EventBuilder setEventName(String eventId) {
            mLog.put("event", eventId);
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            mLog.put("dimension", String.valueOf(dimension));
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("eventValue", String.valueOf(value));
            return this;
        }

        public EventBuilder setEventType(int type) {
            mLog.put("eventType", String.valueOf(type));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mLog);
        }
    }

    public static class SettingPrefBuilder {
        private final Map<String, Set<String>> mPrefs = new HashMap<>();

        public SettingPrefBuilder addKeys(String prefName, Set<String> keys) {
            mPrefs.put(prefName, keys);
            return this;
        }

        public Map<String, Set<String>> build() {
            return new HashMap<>(mPrefs);
        }
    }
}
