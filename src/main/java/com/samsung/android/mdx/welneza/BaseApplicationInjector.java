package com.samsung.android.mdx.welneza;

import contextfix.FragmentContextFix;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import generated.ComponentMarker;

/**
 * Contract of the application component: it injects the application and builds retained
 * components.
 */
public abstract class BaseApplicationInjector implements ApplicationInjector, FragmentContextFix.ContextFixEntryPoint,
        ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, ComponentMarker {
}
