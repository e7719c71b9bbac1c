/*
 * Turns a parsed policy response into the app's stored policy settings and keeps them
 * serializable. createFrom starts from built-in defaults, copies poll period, revision and
 * last-modified from the root, then routes each service by name to a handler that writes through
 * the setters, and returns null when isValid fails. The blocked lists are semicolon-joined package
 * name strings. writeObject and readObject stream the fields in one fixed order after the default
 * field data, so the two must change together.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data;

import android.text.TextUtils;

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public final class PolicyUpdateData implements Serializable {
    private static final String TAG = "PolicyUpdateData";
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5;
    private String mApplicationBlockedList;
    private String mForceUpdateWelnezaVersionCode;
    private long mLastModified;
    private String mLaunchBlockedList;
    private int mPollPeriod;
    private String mRecentBlockedList;
    private int mRevision;
    private String mTestModeKey = "";
    private String mTestModeKeyForGuest = "";

    /**
     * Sets the defaults that survive any service the response omits; for example, without a
     * LaunchBlackList service the launch list stays at its single default package. Poll period,
     * revision and last-modified are always overwritten in createFrom, so 72 only remains for
     * instances built directly.
     */
    public PolicyUpdateData() {
        this.mForceUpdateWelnezaVersionCode = "0";
        this.mApplicationBlockedList = "com.sec.android.app.sbrowser;com.android.chrome;";
        this.mLaunchBlockedList = "com.google.android.videos";
        this.mRecentBlockedList = "com.google.android.youtube;com.google.android.videos;kr.co.millie.millieshelf;";
        this.mPollPeriod = 72;
        this.mRevision = 0;
        this.mLastModified = 0L;
    }

    /**
     * Only the "Welneza" key is used, and any other key is logged as an error and ignored. If
     * the key repeats, the last value wins.
     */
    public static void handleForceUpdate(PolicyUpdateData policyUpdateData, PolicyServiceInfo serviceInfo) {
        for (ServiceDetailInfo serviceDetailInfo : (List<ServiceDetailInfo>) serviceInfo.getDetails()) {
            WelnezaLogger.debug(TAG, "KEY = " + serviceDetailInfo.getKey() + ", VALUE = " + serviceDetailInfo.getValue());
            if ("Welneza".equals(serviceDetailInfo.getKey())) {
                policyUpdateData.setForceUpdateWelnezaVersionCode(serviceDetailInfo.getValue());
            } else {
                WelnezaLogger.error(TAG, "Undefined PolicyName[ForceUpdate] : " + serviceDetailInfo.getKey());
            }
        }
    }

    /**
     * Sets the two test-mode keys from matching detail keys; any other key is logged as an error
     * and skipped, and a repeated key keeps its last value.
     */
    public static void handleTestMode(PolicyUpdateData policyUpdateData, PolicyServiceInfo serviceInfo) {
        for (ServiceDetailInfo serviceDetailInfo : (List<ServiceDetailInfo>) serviceInfo.getDetails()) {
            WelnezaLogger.debug(TAG, "KEY = " + serviceDetailInfo.getKey() + ", VALUE = " + serviceDetailInfo.getValue());
            if ("ApplicationTestModeStringHash".equals(serviceDetailInfo.getKey())) {
                policyUpdateData.setTestModeKey(serviceDetailInfo.getValue());
            } else if ("ApplicationTestModeGuestStringHash".equals(serviceDetailInfo.getKey())) {
                policyUpdateData.setTestModeKeyForGuest(serviceDetailInfo.getValue());
            } else {
                WelnezaLogger.error(TAG, "Undefined PolicyName[TestMode] : " + serviceDetailInfo.getKey());
            }
        }
    }

    /**
     * Maps the three list service names to their setters; createFrom passes only these three
     * names, and any other name is logged and leaves the data unchanged.
     */
    public static void setAppList(String serviceName, String appList, PolicyUpdateData policyUpdateData) {
        switch (serviceName) {
            case "LaunchBlackList":
                policyUpdateData.setLaunchBlockedList(appList);
                break;
            case "RecentAppList":
                policyUpdateData.setRecentBlockedList(appList);
                break;
            case "CpBlackList":
                policyUpdateData.setApplicationBlockedList(appList);
                break;
            default:
                WelnezaLogger.error(TAG, "Undefined ServiceName : " + serviceName);
                break;
        }
    }

    /**
     * Only the exact lowercase value y counts as enabled; Y, yes or a null value give false.
     */
    public static boolean isFlagEnabled(ServiceDetailInfo serviceDetailInfo) {
        return "y".equals(serviceDetailInfo.getValue());
    }

    /**
     * Reads back in exactly the order writeObject writes; the explicit values replace those
     * restored by defaultReadObject, and a mismatch in order would hand values to the wrong fields
     * or fail on the cast.
     */
    private void readObject(ObjectInputStream objectInputListener) throws ClassNotFoundException, IOException {
        objectInputListener.defaultReadObject();
        this.mTestModeKey = (String) objectInputListener.readObject();
        this.mTestModeKeyForGuest = (String) objectInputListener.readObject();
        this.mForceUpdateWelnezaVersionCode = (String) objectInputListener.readObject();
        this.mApplicationBlockedList = (String) objectInputListener.readObject();
        this.mLaunchBlockedList = (String) objectInputListener.readObject();
        this.mRecentBlockedList = (String) objectInputListener.readObject();
        this.mPollPeriod = objectInputListener.readInt();
        this.mRevision = objectInputListener.readInt();
        this.mLastModified = objectInputListener.readLong();
    }

    /**
     * Writes the default field data first and then every field again explicitly in a fixed order
     * that readObject mirrors; a new field must be added to both methods at the same position.
     */
    private void writeObject(ObjectOutputStream objectOutputListener) throws IOException {
        objectOutputListener.defaultWriteObject();
        objectOutputListener.writeObject(this.mTestModeKey);
        objectOutputListener.writeObject(this.mTestModeKeyForGuest);
        objectOutputListener.writeObject(this.mForceUpdateWelnezaVersionCode);
        objectOutputListener.writeObject(this.mApplicationBlockedList);
        objectOutputListener.writeObject(this.mLaunchBlockedList);
        objectOutputListener.writeObject(this.mRecentBlockedList);
        objectOutputListener.writeInt(this.mPollPeriod);
        objectOutputListener.writeInt(this.mRevision);
        objectOutputListener.writeLong(this.mLastModified);
    }

    public static PolicyUpdateData createFrom(PolicyRootInfo policyRootInfo) {
        PolicyUpdateData policyUpdateData = new PolicyUpdateData();
        // The root's app info must be non-null, since its poll period is read directly and a null
        // would throw NullPointerException.
        policyUpdateData.setPollPeriod(policyRootInfo.getAppInfo().getPollPeriod());
        policyUpdateData.setRevision(policyRootInfo.getRevision());
        policyUpdateData.setLastModified(policyRootInfo.getLastModified());
        WelnezaLogger.info(TAG, "PolicyUpdateData() - pollPeriod : " + policyUpdateData.getPollPeriod() + " / last_modified : " + policyUpdateData.getLastModified() + " / revision : " + policyUpdateData.getRevision());
        // Services are applied in list order, so if two services share a name the later one
        // overwrites the earlier values.
        for (PolicyServiceInfo policyServiceInfo : (List<PolicyServiceInfo>) policyRootInfo.getServices()) {
            WelnezaLogger.debug(TAG, "PolicyUpdateData() - service : " + policyServiceInfo.getServiceName());
            String serviceName = policyServiceInfo.getServiceName();
            // A null service name throws NullPointerException here, because a switch on a String
            // dereferences it.
            switch (serviceName) {
                case "CpBlackList":
                case "RecentAppList":
                case "LaunchBlackList":
                    // The three list services share one handler, which picks the target field from
                    // the service name again in setAppList.
                    handleAppList(policyUpdateData, policyServiceInfo);
                    continue;
                case "TestMode":
                    handleTestMode(policyUpdateData, policyServiceInfo);
                    continue;
                case "ForceUpdateVersionCode":
                    handleForceUpdate(policyUpdateData, policyServiceInfo);
                    continue;
                case "FeatureList":
                    handleFeatureList(policyUpdateData, policyServiceInfo);
                    continue;
                default:
                    WelnezaLogger.error(TAG, "Undefined ServiceName : " + policyServiceInfo.getServiceName());
                    continue;
            }
        }
        // Invalid results are dropped as null; for example, a ForceUpdateVersionCode service whose
        // Welneza value is empty makes isValid false and the whole policy is discarded.
        return !policyUpdateData.isValid() ? null : policyUpdateData;
    }

    /**
     * Keeps the keys whose value is y and joins them with semicolons, with no trailing separator:
     * details a=y, b=n, c=y give a;c. If no entry is enabled the result is an empty string, which
     * still replaces the default list.
     */
    public static void handleAppList(PolicyUpdateData policyUpdateData, PolicyServiceInfo policyServiceInfo) {
        String str = TextUtils.join(";", ((List<ServiceDetailInfo>) policyServiceInfo.getDetails()).stream().filter(t -> isFlagEnabled(t)).map(t -> t.getKey()).collect(Collectors.toList()));
        WelnezaLogger.debug(TAG, "handleAppList() - " + policyServiceInfo.getServiceName() + " : " + str);
        setAppList(policyServiceInfo.getServiceName(), str, policyUpdateData);
    }

    /**
     * Only logs each feature entry; nothing from this service is stored in the data.
     */
    public static void handleFeatureList(PolicyUpdateData policyUpdateData, PolicyServiceInfo policyServiceInfo) {
        for (ServiceDetailInfo serviceDetailInfo : (List<ServiceDetailInfo>) policyServiceInfo.getDetails()) {
            WelnezaLogger.debug(TAG, "handleFeatureList() - KEY = " + serviceDetailInfo.getKey() + ", VALUE = " + serviceDetailInfo.getValue());
        }
    }

    /**
     * Valid only when the force-update version code is neither null nor empty; the default 0
     * passes.
     */
    public final boolean isValid() {
        if (TextUtils.isEmpty(this.mForceUpdateWelnezaVersionCode)) {
            return false;
        }
        return true;
    }

    public String getApplicationBlockedList() {
        return this.mApplicationBlockedList;
    }

    public String getForceUpdateWelnezaVersionCode() {
        return this.mForceUpdateWelnezaVersionCode;
    }

    public long getLastModified() {
        return this.mLastModified;
    }

    public String getLaunchBlockedList() {
        return this.mLaunchBlockedList;
    }

    public int getPollPeriod() {
        return this.mPollPeriod;
    }

    public String getRecentBlockedList() {
        return this.mRecentBlockedList;
    }

    public int getRevision() {
        return this.mRevision;
    }

    public String getTestModeKey() {
        return this.mTestModeKey;
    }

    public String getTestModeKeyForGuest() {
        return this.mTestModeKeyForGuest;
    }

    public final void setLastModified(long lastModified) {
        this.mLastModified = lastModified;
    }

    public final void setPollPeriod(int pollPeriod) {
        this.mPollPeriod = pollPeriod;
    }

    public final void setRevision(int revision) {
        this.mRevision = revision;
    }

    public final void setTestModeKey(String testModeKey) {
        this.mTestModeKey = testModeKey;
    }

    public final void setTestModeKeyForGuest(String testModeKeyForGuest) {
        this.mTestModeKeyForGuest = testModeKeyForGuest;
    }

    public void setApplicationBlockedList(String applicationBlockedList) {
        this.mApplicationBlockedList = applicationBlockedList;
    }

    public void setForceUpdateWelnezaVersionCode(String forceUpdateWelnezaVersionCode) {
        this.mForceUpdateWelnezaVersionCode = forceUpdateWelnezaVersionCode;
    }

    public void setLaunchBlockedList(String launchBlockedList) {
        this.mLaunchBlockedList = launchBlockedList;
    }

    public void setRecentBlockedList(String recentBlockedList) {
        this.mRecentBlockedList = recentBlockedList;
    }

    /**
     * Reports only the force-update code and the application and launch lists; the recent list,
     * counters and test-mode keys are left out.
     */
    public String toString() {
        return PolicyUpdateData.class.getSimpleName() + "@" + Integer.toHexString(hashCode()) + ", mForceUpdateWelnezaVersionCode = " + this.mForceUpdateWelnezaVersionCode + ", mApplicationBlockedList = " + this.mApplicationBlockedList + ", mLaunchBlockedList = " + this.mLaunchBlockedList;
    }
}
