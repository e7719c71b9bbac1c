package com.samsung.android.mdx.welneza.model.policyupdate;

import policy.cache.PolicyCache;

import datasource.CloseableDataSource;

/**
 * Closeable access to the cached policy, with lookups by package, service and feature name.
 */
public interface PolicyUpdateController extends CloseableDataSource {
    public abstract PolicyCache getPolicyStore();

    public abstract void resetPolicy();

    public abstract boolean isBlockedPackage(String packageName);

    public abstract boolean isServiceEnabled(String serviceName);

    public abstract boolean isFeatureEnabled(String featureName);
}
