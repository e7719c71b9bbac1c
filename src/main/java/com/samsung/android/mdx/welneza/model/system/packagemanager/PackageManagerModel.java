/*
 * Wraps package lookups keyed by package name: app and package info, icon, label, launch intent,
 * install source, install check, resources and intent matching.
 */
package com.samsung.android.mdx.welneza.model.system.packagemanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.List;

public interface PackageManagerModel {
    ApplicationInfo getAppInfo(String packageName, int flags);

    Drawable getPackageIcon(String packageName);

    PackageInfo getPackageInfo(String packageName, int flags);

    CharSequence getAppLabel(ApplicationInfo applicationInfo);

    Intent getLaunchIntent(String packageName);

    String getInstallSource(String packageName);

    boolean isPackageInstalled(String pkgName);

    Resources getResourcesForPackage(String packageName);

    /**
     * Returns a raw List, so callers cast each element.
     */
    List queryIntentActivities(Intent intent, int flags);
}
