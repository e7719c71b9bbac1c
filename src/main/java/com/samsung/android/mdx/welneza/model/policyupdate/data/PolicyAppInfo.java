/*
 * Holds the app section of the policy response and prints it as labelled lines.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data;

public class PolicyAppInfo {
    public String appName;
    public String appVersion;
    public Integer appVersionType;
    public Integer pollPeriod;
    public VersionInfo currentAppVersionInfo;

    /**
     * A missing poll period reads as 0 rather than throwing on unboxing.
     */
    public int getPollPeriod() {
        return this.pollPeriod != null ? this.pollPeriod.intValue() : 0;
    }

    /**
     * Prints one label and value line per field, with null fields shown as the text null; the
     * version info block appears only when currentAppVersionInfo is set.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("app_name : ");
        stringBuilder.append(this.appName);
        stringBuilder.append("\n");
        stringBuilder.append("app_version : ");
        stringBuilder.append(this.appVersion);
        stringBuilder.append("\n");
        stringBuilder.append("app_version_type : ");
        stringBuilder.append(this.appVersionType);
        stringBuilder.append("\n");
        stringBuilder.append("poll_period : ");
        stringBuilder.append(this.pollPeriod);
        stringBuilder.append("\n");
        if (this.currentAppVersionInfo != null) {
            stringBuilder.append("current_app_version_info : ");
            stringBuilder.append("\n");
            stringBuilder.append(this.currentAppVersionInfo.toString());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }
}
