package com.samsung.android.mdx.welneza;

import com.samsung.android.mdx.welneza.view.MediaActivityInjector;
import com.samsung.android.mdx.welneza.view.about.AboutActivityInjector;
import com.samsung.android.mdx.welneza.view.setting.SettingActivityInjector;

import components.ActivityScopeComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import factories.ViewModelFactories;
import generated.ComponentMarker;

/**
 * Collects the activity injector interfaces and activity entry points, so one component object
 * serves MediaActivity, AboutPageActivity and SettingActivity.
 */
public abstract class BaseActivity2 implements MediaActivityInjector, AboutActivityInjector, SettingActivityInjector,
        ActivityScopeComponent, ViewModelFactories.ActivityFactoryEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, ComponentMarker {
}
