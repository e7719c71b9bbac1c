/*
 * Assigns the given data source to the activity's resourceDataSource field and does nothing else.
 */
package com.samsung.android.mdx.welneza.view;

import datasource.ResourceDataSource;

public abstract class MediaActivityFieldInjector {
    public static void injectController(MediaActivity mediaActivity, ResourceDataSource resourceDataSource) {
        mediaActivity.resourceDataSource = resourceDataSource;
    }
}
