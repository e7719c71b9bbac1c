/*
 * Wires the app's dependency graph as nested component classes: a root AppComponentImpl, an
 * activity-retained component built from it, activity components built from that, fragment
 * components built from an activity, and view-model components. The root holds the only binding, a
 * memoized provider for ResourceDataSourceImpl made from the application context. Every activity
 * and fragment injection reads that provider, so they all receive the same instance. Each builder
 * checks that its required input was set before build, and each component keeps references to its
 * ancestors so lower levels can reach the root's provider. View-model lookups resolve to an empty
 * map.
 */
package com.samsung.android.mdx.welneza;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.samsung.android.mdx.welneza.view.MediaActivity;
import com.samsung.android.mdx.welneza.view.MediaActivityFieldInjector;
import com.samsung.android.mdx.welneza.view.about.AboutPageActivity;
import com.samsung.android.mdx.welneza.view.about.AboutPageFragment;
import com.samsung.android.mdx.welneza.view.base.BaseFragmentFieldInjector;
import com.samsung.android.mdx.welneza.view.media.MediaFragment;
import com.samsung.android.mdx.welneza.view.setting.SettingActivity;
import com.samsung.android.mdx.welneza.view.setting.SettingFragment;
import com.samsung.android.mdx.welneza.view.setting.SettingFragmentFieldInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import datasource.ResourceDataSource;
import datasource.ResourceDataSourceImpl;
import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Holder for the component classes; builder is the only way in, used by GeneratedApplication's
 * component supplier.
 */
public abstract class AppComponent {

    /**
     * Root component; GeneratedApplication's component manager keeps the single instance for the
     * process, and all child components point back to it.
     */
    public static final class AppComponentImpl extends BaseApplicationInjector {
        /**
         * Points at this object itself; passed to child builders and providers so they can reach
         * the root's bindings.
         */
        public final AppComponentImpl componentImpl;
        /**
         * Memoized ResourceDataSource provider; null until initialize runs in the constructor.
         */
        public Provider dataProvider;
        public final ApplicationContextModule appModule;

        /**
         * Provider that builds a binding chosen by id; only id 0, the resource data source,
         * exists.
         */
        public static final class AppSwitchingProvider implements Provider {
            public final AppComponentImpl componentImpl;
            public final int providerId;

            public AppSwitchingProvider(AppComponentImpl componentImpl, int providerId) {
                this.componentImpl = componentImpl;
                this.providerId = providerId;
            }

            @Override
            public Object get() {
                // initialize creates this with id 0, so get builds a ResourceDataSourceImpl; an id
                // of 1 would reach the default branch.
                switch (this.providerId) {
                    case 0:
                        // The context comes from the module, which GeneratedApplication builds
                        // around the application itself.
                        return new ResourceDataSourceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getAppModule(this.componentImpl)));
                    default:
                        // Any id without a case fails loudly instead of returning null.
                        throw new AssertionError(this.providerId);
                }
            }
        }

        /**
         * appModule is stored before initialize; the provider reads it lazily through getAppModule
         * on its first get.
         */
        public AppComponentImpl(ApplicationContextModule module) {
            this.componentImpl = this;
            this.appModule = module;
            initialize(module);
        }

        /**
         * Static accessor used by the activity and fragment components to reach the shared
         * provider.
         */
        public static Provider getDataProvider(AppComponentImpl component) {
            return component.dataProvider;
        }

        public static ApplicationContextModule getAppModule(AppComponentImpl component) {
            return component.appModule;
        }

        /**
         * An empty set contributes no value for the fragment getContext flag.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return Collections.emptySet();
        }

        /**
         * WelnezaApplication has no injected members, so this does nothing.
         */
        @Override
        public void injectApplication(WelnezaApplication application) {
        }

        /**
         * Each call returns a new builder, and each build makes a fresh retained component tied to
         * this root.
         */
        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilder(this.componentImpl);
        }

        /**
         * DoubleCheck memoizes: the first get builds the data source under a lock and later gets
         * return that same object, which is why every injected activity and fragment shares one
         * instance.
         */
        public final void initialize(ApplicationContextModule module) {
            this.dataProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider(this.componentImpl, 0));
        }
    }

    /**
     * Collects the activity for a new activity component; activity must be called before build.
     */
    public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        public final AppComponentImpl componentImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;
        public Activity activity;

        public ActivityComponentBuilder(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl) {
            this.componentImpl = componentImpl;
            this.retainedComponentImpl = retainedComponentImpl;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // A null activity throws NullPointerException at once rather than at build.
            this.activity = (Activity) dagger.internal.Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public BaseActivityComponent build() {
            // Throws IllegalStateException if activity was never set.
            dagger.internal.Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityComponentImpl(this.componentImpl, this.retainedComponentImpl, this.activity);
        }
    }

    /**
     * Component for one activity; it injects MediaActivity and hands out fragment builders and the
     * view-model factory.
     */
    public static final class ActivityComponentImpl extends BaseActivityComponent {
        public final AppComponentImpl componentImpl;
        public final ActivityComponentImpl activityImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;

        public ActivityComponentImpl(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl, Activity activity) {
            this.activityImpl = this;
            this.componentImpl = componentImpl;
            this.retainedComponentImpl = retainedComponentImpl;
        }

        /**
         * Builds a new factory on each call from an empty key set and a view-model builder bound
         * to this activity's retained component, so view-model components are created under the
         * same retained component as this activity.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.emptySet(), new ViewModelComponentBuilder(this.componentImpl, this.retainedComponentImpl));
        }

        /**
         * Sets nothing on the about page activity; the same holds for the setting activity below.
         */
        @Override
        public void injectAboutPageActivity(AboutPageActivity activity) {
        }

        @Override
        public void injectSettingActivity(SettingActivity activity) {
        }

        /**
         * Passes this activity component so fragment components can reach its view-model factory.
         */
        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(this.componentImpl, this.retainedComponentImpl, this.activityImpl);
        }

        @Override
        public void inject(MediaActivity activity) {
            injectMediaActivityMembers(activity);
        }

        /**
         * Fetches the shared data source from the root provider and sets it on the activity
         * through MediaActivityFieldInjector.injectController; the same instance is returned for
         * chaining.
         */
        public final MediaActivity injectMediaActivityMembers(MediaActivity instance) {
            MediaActivityFieldInjector.injectController(instance, (ResourceDataSource) AppComponentImpl.getDataProvider(this.componentImpl).get());
            return instance;
        }
    }

    /**
     * Needs no inputs; build only links the new retained component to the root.
     */
    public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final AppComponentImpl componentImpl;

        public ActivityRetainedComponentBuilder(AppComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }

        @Override
        public BaseActivityRetained build() {
            return new ActivityRetainedComponentImpl(this.componentImpl);
        }
    }

    /**
     * Parent of activity components; it owns one memoized ActivityRetainedLifecycle.
     */
    public static final class ActivityRetainedComponentImpl extends BaseActivityRetained {
        public final AppComponentImpl componentImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;
        /**
         * Set by initialize in the constructor; wraps the switching provider with DoubleCheck.
         */
        public Provider lifecycleProvider;

        public static final class ActivityRetainedSwitchingProvider implements Provider {
            public final AppComponentImpl componentImpl;
            public final ActivityRetainedComponentImpl retainedComponentImpl;
            public final int providerId;

            public ActivityRetainedSwitchingProvider(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl, int providerId) {
                this.componentImpl = componentImpl;
                this.retainedComponentImpl = retainedComponentImpl;
                this.providerId = providerId;
            }

            @Override
            public Object get() {
                switch (this.providerId) {
                    case 0:
                        // Provider id 0 yields the lifecycle from Hilt's lifecycle module; as with
                        // the root provider, any other id throws AssertionError.
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(this.providerId);
                }
            }
        }

        public ActivityRetainedComponentImpl(AppComponentImpl componentImpl) {
            this.retainedComponentImpl = this;
            this.componentImpl = componentImpl;
            initialize();
        }

        /**
         * Each activity builder links to this retained component, so activities built from it see
         * the same lifecycle object.
         */
        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(this.componentImpl, this.retainedComponentImpl);
        }

        /**
         * Returns the same lifecycle object on every call because the provider is memoized.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) this.lifecycleProvider.get();
        }

        public final void initialize() {
            this.lifecycleProvider = dagger.internal.DoubleCheck.provider(new ActivityRetainedSwitchingProvider(this.componentImpl, this.retainedComponentImpl, 0));
        }
    }

    /**
     * Collects the fragment for a new fragment component; fragment must be set before build, or
     * build throws IllegalStateException.
     */
    public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        public final ActivityComponentImpl activityImpl;
        public final AppComponentImpl componentImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;
        public Fragment fragment;

        public FragmentComponentBuilder(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl, ActivityComponentImpl activityImpl) {
            this.componentImpl = componentImpl;
            this.retainedComponentImpl = retainedComponentImpl;
            this.activityImpl = activityImpl;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            // Null is rejected here with NullPointerException.
            this.fragment = (Fragment) dagger.internal.Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public BaseFragmentComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentComponentImpl(this.componentImpl, this.retainedComponentImpl, this.activityImpl, this.fragment);
        }
    }

    /**
     * Component for one fragment; it injects the about, media and setting fragments with the
     * root's shared data source.
     */
    public static final class FragmentComponentImpl extends BaseFragmentComponent {
        public final AppComponentImpl componentImpl;
        public final ActivityComponentImpl activityImpl;
        public final FragmentComponentImpl fragmentImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;

        public FragmentComponentImpl(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl, ActivityComponentImpl activityImpl, Fragment fragment) {
            this.fragmentImpl = this;
            this.componentImpl = componentImpl;
            this.retainedComponentImpl = retainedComponentImpl;
            this.activityImpl = activityImpl;
        }

        /**
         * Delegates to the owning activity component, so fragments and their activity build
         * view-model factories the same way.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return this.activityImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectSettingFragment(SettingFragment instance) {
            injectSettingFragmentMembers(instance);
        }

        @Override
        public void injectMediaFragment(MediaFragment instance) {
            injectMediaFragmentMembers(instance);
        }

        @Override
        public void injectAboutPageFragment(AboutPageFragment instance) {
            injectAboutPageFragmentMembers(instance);
        }

        /**
         * About page and media fragments receive the data source through
         * BaseFragmentFieldInjector.injectDependency, while the setting fragment below uses
         * SettingFragmentFieldInjector.injectController.
         */
        public final AboutPageFragment injectAboutPageFragmentMembers(AboutPageFragment instance) {
            BaseFragmentFieldInjector.injectDependency(instance, (ResourceDataSource) AppComponentImpl.getDataProvider(this.componentImpl).get());
            return instance;
        }

        public final MediaFragment injectMediaFragmentMembers(MediaFragment instance) {
            BaseFragmentFieldInjector.injectDependency(instance, (ResourceDataSource) AppComponentImpl.getDataProvider(this.componentImpl).get());
            return instance;
        }

        public final SettingFragment injectSettingFragmentMembers(SettingFragment instance) {
            SettingFragmentFieldInjector.injectController(instance, (ResourceDataSource) AppComponentImpl.getDataProvider(this.componentImpl).get());
            return instance;
        }
    }

    /**
     * Needs both a SavedStateHandle and a ViewModelLifecycle before build; the setters reject null
     * with NullPointerException.
     */
    public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        public final AppComponentImpl componentImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;

        public ViewModelComponentBuilder(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl) {
            this.componentImpl = componentImpl;
            this.retainedComponentImpl = retainedComponentImpl;
        }

        @Override
        public BaseViewModelComponent build() {
            // The handle is checked first, so if both are missing the error names
            // SavedStateHandle.
            dagger.internal.Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(this.componentImpl, this.retainedComponentImpl, this.savedStateHandle, this.viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = (SavedStateHandle) dagger.internal.Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = (ViewModelLifecycle) dagger.internal.Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }
    }

    /**
     * Component for one view model; its only output is the view-model map.
     */
    public static final class ViewModelComponentImpl extends BaseViewModelComponent {
        public final AppComponentImpl componentImpl;
        public final ViewModelComponentImpl viewModelImpl;
        public final ActivityRetainedComponentImpl retainedComponentImpl;

        public ViewModelComponentImpl(AppComponentImpl componentImpl, ActivityRetainedComponentImpl retainedComponentImpl, SavedStateHandle handle, ViewModelLifecycle viewModelLifecycle) {
            this.viewModelImpl = this;
            this.componentImpl = componentImpl;
            this.retainedComponentImpl = retainedComponentImpl;
        }

        /**
         * No view-model keys map to providers, so Hilt finds no injected view models through this
         * component.
         */
        @Override
        public Map getHiltViewModelMap() {
            return Collections.emptyMap();
        }
    }

    /**
     * Starting point for creating the root component; appModule must be supplied before build.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        public ApplicationContextModule appModule;

        public AppComponentBuilder() {
        }

        public AppComponentBuilder appModule(ApplicationContextModule appModule) {
            this.appModule = (ApplicationContextModule) dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }

        public BaseApplicationInjector build() {
            // Throws IllegalStateException if appModule was never set; otherwise it builds a new
            // root, so each build call gives a separate graph with its own data source.
            dagger.internal.Preconditions.checkBuilderRequirement(this.appModule, ApplicationContextModule.class);
            return new AppComponentImpl(this.appModule);
        }
    }
}
