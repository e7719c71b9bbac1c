/*
 * Wraps a PackageManager behind PackageManagerModel so that callers get null or false instead of
 * exceptions. Most lookups run inside runCatching, log the failure and return null, while
 * isPackageInstalled returns false. getAppLabel and getLaunchIntent call the PackageManager
 * directly, so any exception from them reaches the caller.
 */
package com.samsung.android.mdx.welneza.model.system.packagemanager

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class PackageManagerModelImpl(val packageManager: PackageManager) : PackageManagerModel {

    companion object {
        /**
         * Lazy, so the logger is built on first use and then shared by every instance.
         */
        private val log by lazy { WelnezaLogger(PackageManagerModelImpl::class.java.simpleName) }
    }

    override fun getAppLabel(appInfo: ApplicationInfo): CharSequence {
        return packageManager.getApplicationLabel(appInfo)
    }

    override fun getResourcesForPackage(appPackageName: String) =
        runCatching {
            packageManager.getResourcesForApplication(appPackageName)
        }.onFailure {
            log.error("getResourcesForApplication() - failed: ${it.message}")
        }.getOrNull()

    override fun getLaunchIntent(packageName: String) =
            packageManager.getLaunchIntentForPackage(packageName)

    /**
     * Returns the application's loaded label as a String, or null when the lookup throws, for
     * example NameNotFoundException for a package that is not installed.
     */
    override fun getInstallSource(packageName: String) =
        runCatching {
            packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString()
        }.onFailure {
            log.error("getApplicationName() - Error cpName: $packageName")
        }.getOrNull()

    override fun getAppInfo(packageName: String, flags: Int)=
        runCatching {
            packageManager.getApplicationInfo(packageName, flags)
        }.onFailure {
            log.error("getApplicationInfo() - failed, package: $packageName, error: $it")
        }.getOrNull()

    override fun queryIntentActivities(intent: Intent, flags: Int): List<ResolveInfo> {
        return packageManager.queryBroadcastReceivers(intent, flags)
    }

    override fun getPackageInfo(packageName: String, flags: Int) =
        runCatching {
            packageManager.getPackageInfo(packageName, flags)
        }.onFailure {
            log.error("getPackageInfo() failed: $it")
        }.getOrNull()

    /**
     * The returned info is discarded: true only means getApplicationInfo did not throw.
     */
    override fun isPackageInstalled(packageName: String): Boolean =
        runCatching {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            true
        }.onFailure {
            log.error("isPackageInstalled() failed: $it")
        }.getOrDefault(false)

    /**
     * Failures here are logged at info level, while the other lookups log them as errors.
     */
    override fun getPackageIcon(packageName: String) =
        runCatching {
            packageManager.getApplicationIcon(packageName)
        }.onFailure {
            log.info("getApplicationIcon() - failed: ${it.message}")
        }.getOrNull()
}
