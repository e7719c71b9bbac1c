/*
 * Hands a SettingFragment its string resource source by assigning straight to the fragment's
 * field.
 */
package com.samsung.android.mdx.welneza.view.setting;

import datasource.ResourceDataSource;

public abstract class SettingFragmentFieldInjector {
  public static void injectController(SettingFragment fragment, ResourceDataSource resourceDataSource) {
    // Replaces any source set earlier; a null argument is stored as given.
    fragment.resourceDataSource = resourceDataSource;
  }
}
