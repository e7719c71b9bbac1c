package com.samsung.android.mdx.welneza.model.policyupdate;

import policy.cache.PolicyCache;

import datasource.CloseableDataSource;

/**
 * Closeable access to the cached policy, with availability lookups by package name.
 */
public interface PolicyUpdateController extends CloseableDataSource {
    public abstract PolicyCache getPolicyStore();

    public abstract void resetPolicy();

    public abstract boolean isAvailableCpApp(String packageName);

    public abstract boolean isAvailableRecentApp(String packageName);

    public abstract boolean isAvailableLaunchApp(String packageName);
}
