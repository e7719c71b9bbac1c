package com.samsung.android.mdx.welneza;

import components.RetainedScopeComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import generated.ComponentMarker;

/**
 * Contract of the retained component: it builds activity components and exposes the retained
 * lifecycle.
 */
public abstract class BaseActivityRetained implements RetainedScopeComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, ComponentMarker {
}
