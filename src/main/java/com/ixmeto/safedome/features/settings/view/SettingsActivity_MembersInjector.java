/*
 * Fills the dependency fields of a SettingsActivity for Dagger. Three providers are stored at
 * construction, and each injectMembers call takes one value from each provider and writes it into
 * the activity. The location manager and analytics fields belong to the base activity, so they are
 * set through BaseActivity_MembersInjector's static helpers. The fragment injector is set by this
 * class's own helper.
 */
package com.ixmeto.safedome.features.settings.view;

import android.support.v4.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
    private final Provider<AbstractLocationManager> locationManagerProvider;
    private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

    public SettingsActivity_MembersInjector(Provider<AbstractLocationManager> locationManagerProvider,
                                            Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                            Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
        this.locationManagerProvider = locationManagerProvider;
        this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
        this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    }

    /**
     * Does the same as the constructor but returns the MembersInjector interface type, so callers
     * depend only on that interface.
     */
    public static MembersInjector<SettingsActivity> create(Provider<AbstractLocationManager> locationManagerProvider,
                                                           Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                                           Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
        return new SettingsActivity_MembersInjector(locationManagerProvider, firebaseAnalyticsProvider,
                fragmentDispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // Base-activity fields are written before the activity's own field. Each provider's get()
        // runs once per call, and if one throws, the fields after it keep their earlier values.
        BaseActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    }

    /**
     * Being static, it needs no injector instance, so it can set this one field alone. It
     * overwrites any earlier value.
     */
    public static void injectFragmentDispatchingAndroidInjector(SettingsActivity instance,
                                                                DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
        // The direct assignment works only because fragmentDispatchingAndroidInjector is
        // non-private and visible from this package.
        instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
    }
}
