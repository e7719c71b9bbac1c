/*
 * Application base that lazily creates the root dependency component and injects the application
 * once during onCreate. The component manager calls the supplier the first time generatedComponent
 * is asked for, building AppComponent with a module that wraps this application. inject then
 * passes the application to the component before the framework's onCreate runs.
 */
package com.samsung.android.mdx.welneza;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class GeneratedApplication extends Application implements GeneratedComponentManager<Object> {

    public boolean injected = false;
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder()
                    .appModule(new ApplicationContextModule(GeneratedApplication.this))
                    .build();
        }
    });

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    public void inject() {
        // The flag stops a second injection if inject is called again.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).injectApplication((WelnezaApplication) UnsafeCasts.<WelnezaApplication>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
