/*
 * Fills the two dispatching-injector fields of SafedomeApp from providers held since construction.
 * injectMembers asks each provider for a value at call time, not when this injector is built, and
 * assigns the activity field before the service field. The static inject methods each assign one
 * field from a value the caller already has, so they can be used without a provider. create builds
 * the same injector as the constructor.
 */
package com.ixmeto.safedome;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Injects the activity and service dispatching injectors into {@link SafedomeApp}.
 */
public final class SafedomeApp_MembersInjector implements MembersInjector<SafedomeApp> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider;

    public SafedomeApp_MembersInjector(
            Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider) {
        this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
        this.serviceDispatchingAndroidInjectorProvider = serviceDispatchingAndroidInjectorProvider;
    }

    public static MembersInjector<SafedomeApp> create(
            Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider) {
        return new SafedomeApp_MembersInjector(
                activityDispatchingAndroidInjectorProvider, serviceDispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(SafedomeApp instance) {
        // Each call asks the provider again, so whether repeated injections share an instance
        // depends on how the provider was bound.
        injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
        injectServiceDispatchingAndroidInjector(instance, serviceDispatchingAndroidInjectorProvider.get());
    }

    public static void injectActivityDispatchingAndroidInjector(SafedomeApp instance,
                                                                DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
        // Writes the field directly, so the field must be reachable from this package rather than
        // private.
        instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
    }

    public static void injectServiceDispatchingAndroidInjector(SafedomeApp instance,
                                                               DispatchingAndroidInjector<Service> serviceDispatchingAndroidInjector) {
        instance.serviceDispatchingAndroidInjector = serviceDispatchingAndroidInjector;
    }
}
