package com.samsung.android.mdx.welneza.model.policyupdate.data;

/**
 * Version details of the current app as the policy server describes them.
 */
public class VersionInfo {
    public String versionCode;
    public String versionName;

    public String toString() {
        return "version_code : " + this.versionCode + "\n" + "version_name : " + this.versionName + "\n";
    }
}
