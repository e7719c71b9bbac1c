/*
 * Holds the top-level policy response: app info, services, revision and last-modified time, with
 * getters that turn missing numbers into 0.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data;

import java.util.ArrayList;
import java.util.List;

public class PolicyRootInfo {
    public PolicyAppInfo appInfo;
    public Long lastModified;
    public List<PolicyServiceInfo> services;
    public Integer revision;

    public PolicyAppInfo getAppInfo() {
        return this.appInfo;
    }

    public long getLastModified() {
        return this.lastModified != null ? this.lastModified.longValue() : 0;
    }

    /**
     * A null list yields a new empty ArrayList on each call, so additions to it are lost; a set
     * list is returned itself.
     */
    public List getServices() {
        return this.services == null ? new ArrayList() : this.services;
    }

    public int getRevision() {
        return this.revision != null ? this.revision.intValue() : 0;
    }

    /**
     * Joins the app info and each non-null service text with no separator between them.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.appInfo != null) {
            stringBuilder.append(this.appInfo);
        }
        
        for (Object serviceInfo : getServices()) {
            if (serviceInfo != null) {
                stringBuilder.append(serviceInfo);
            }
        }
        return stringBuilder.toString();
    }
}
