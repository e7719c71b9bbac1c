/*
 * Base activity that fills in the media activity's fields through a Hilt-generated component. The
 * constructor registers a listener so injection runs as soon as the activity's context is
 * available. The component manager is created lazily on first use and then shared. Its generated
 * component is cast to MediaActivityInjector, which performs the injection. View models are
 * created through Hilt's activity factory, which wraps the default factory from the superclass.
 */
package com.samsung.android.mdx.welneza.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.mdx.welneza.view.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMediaActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked creation in getComponentManager makes the fully built
     * manager visible to other threads.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public HiltMediaActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltMediaActivity.this.injectActivity();
            }
        });
    }

    /**
     * The unlocked null check skips the lock once the manager exists. The second check inside the
     * lock stops two threads from each creating a manager.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        // injected is set before inject runs, so a repeated context callback does nothing. The
        // cast of this is unchecked, so the concrete activity must be a MediaActivity.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((MediaActivityInjector) generatedComponent()).inject(UnsafeCasts.<MediaActivity>unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
