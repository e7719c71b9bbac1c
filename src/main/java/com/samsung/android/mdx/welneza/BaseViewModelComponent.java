/*
 * View-model component type that Hilt's view-model factory queries for its view-model map;
 * ViewModelComponentImpl extends it.
 */
package com.samsung.android.mdx.welneza;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseViewModelComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {
}
