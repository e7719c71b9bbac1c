/*
 * Declares storage for a cached PolicyUpdateData object plus revision, poll period, last-modified
 * and last-check timestamps, each with a getter and setter.
 */
package policy.cache;

import com.samsung.android.mdx.welneza.model.policyupdate.data.PolicyUpdateData;

public interface PolicyCache {
    long getLastModifiedTimestamp();

    int getPollPeriodHour();

    int getRevision();

    void setLastModifiedTimestamp(long lastModifiedTimestamp);

    void setLastUpdateCheckTime(long updateCheckTimestampMs);

    void setPollPeriodHour(int pollPeriodHour);

    void setRevision(int revision);

    PolicyUpdateData loadPolicyInfo();

    void storePolicyInfo(PolicyUpdateData policyUpdateData);
    long getLastUpdateCheckTime();
}
