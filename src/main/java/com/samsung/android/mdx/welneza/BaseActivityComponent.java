/*
 * Combines the activity-level contracts into one type: injection methods for the media, about and
 * setting activities, Hilt's activity component marker, the view-model factory entry point and the
 * fragment builder entry point. ActivityComponentImpl extends it, and
 * ActivityComponentBuilder.build returns it.
 */
package com.samsung.android.mdx.welneza;

import com.samsung.android.mdx.welneza.view.MediaActivityInjector;
import com.samsung.android.mdx.welneza.view.about.AboutActivityInjector;
import com.samsung.android.mdx.welneza.view.setting.SettingActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivityComponent implements MediaActivityInjector, AboutActivityInjector, SettingActivityInjector,
        ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
