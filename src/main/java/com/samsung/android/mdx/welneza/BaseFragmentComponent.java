/*
 * Fragment-level component type: it joins injection methods for the about, media and setting
 * fragments with Hilt's fragment component marker and view-model factory entry point;
 * FragmentComponentImpl extends it.
 */
package com.samsung.android.mdx.welneza;

import com.samsung.android.mdx.welneza.view.about.AboutFragmentInjector;
import com.samsung.android.mdx.welneza.view.media.MediaFragmentInjector;
import com.samsung.android.mdx.welneza.view.setting.SettingFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentComponent implements AboutFragmentInjector, MediaFragmentInjector, SettingFragmentInjector,
        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
