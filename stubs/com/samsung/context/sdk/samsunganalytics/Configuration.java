// Stands in for the analytics SDK's configuration: keeps what the app sets.
package com.samsung.context.sdk.samsunganalytics;

/**
 * Setters chain by returning this; only toString reads the fields, for SamsungAnalytics' log.
 */
public class Configuration {
    private String mTrackingId;
    private String mVersion;
    private boolean mAutoDeviceId;

    public Configuration setTrackingId(String trackingId) {
        mTrackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        mVersion = version;
        return this;
    }

    public Configuration enableAutoDeviceId() {
        mAutoDeviceId = true;
        return this;
    }

    public String toString() {
        return "trackingId=" + mTrackingId + ", version=" + mVersion + ", autoDeviceId=" + mAutoDeviceId;
    }
}
