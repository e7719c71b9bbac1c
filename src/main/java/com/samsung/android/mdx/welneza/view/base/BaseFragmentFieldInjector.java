/*
 * Sets a BaseFragment's resourceDataSource field straight from the given source, overwriting any
 * earlier value.
 */
package com.samsung.android.mdx.welneza.view.base;

import datasource.ResourceDataSource;

public abstract class BaseFragmentFieldInjector {
  public static void injectDependency(BaseFragment fragment, ResourceDataSource resourceDataSource) {
    fragment.resourceDataSource = resourceDataSource;
  }
}
