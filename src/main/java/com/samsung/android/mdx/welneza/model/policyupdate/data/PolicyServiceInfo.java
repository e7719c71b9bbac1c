/*
 * Holds one named service from the policy response and its list of ServiceDetailInfo entries.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data;

import java.util.Collections;
import java.util.List;

public class PolicyServiceInfo {
    public List<ServiceDetailInfo> details;
    public Integer serviceCode;
    public String serviceName;

    /**
     * A null list yields the shared immutable empty list, so callers can loop without a null check
     * but cannot add to it.
     */
    public List getDetails() {
        return this.details == null ? Collections.emptyList() : this.details;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("svc_cd : ");
        stringBuilder.append(this.serviceCode);
        stringBuilder.append("\n");
        stringBuilder.append("svc_nm : ");
        stringBuilder.append(this.serviceName);
        stringBuilder.append("\n");
        
        for (Object detail : getDetails()) {
            // A null detail entry appends this service object's default Object text instead of
            // being skipped.
            stringBuilder.append(detail != null ? ((ServiceDetailInfo)detail).toString() : super.toString());
        }
        return stringBuilder.toString();
    }
}
