package com.samsung.android.mdx.welneza;

import components.ViewModelScopeComponent;
import factories.ViewModelFactory;
import generated.ComponentMarker;

/**
 * Contract of the view-model component, exposing the view-model map entry point.
 */
public abstract class BaseViewModel2 implements ViewModelScopeComponent, ViewModelFactory.ViewModelMapEntryPoint,
        ComponentMarker {
}
