/*
 * Supplies dependencies to a ZonesActivity. injectMembers takes a location manager and an
 * analytics instance for the base-activity fields, which are written through
 * BaseActivity_MembersInjector. It also takes a ZonesMVPPresenter<ZonesMVPView> for the activity's
 * presenter field. The presenter is typed only by that interface, so whatever implementation the
 * provider returns is stored as is.
 */
package com.ixmeto.safedome.features.zones.view;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.features.zones.presenter.ZonesMVPPresenter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZonesActivity_MembersInjector implements MembersInjector<ZonesActivity> {
    private final Provider<AbstractLocationManager> locationManagerProvider;
    private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private final Provider<ZonesMVPPresenter<ZonesMVPView>> presenterProvider;

    public ZonesActivity_MembersInjector(Provider<AbstractLocationManager> locationManagerProvider,
                                         Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                         Provider<ZonesMVPPresenter<ZonesMVPView>> presenterProvider) {
        this.locationManagerProvider = locationManagerProvider;
        this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ZonesActivity> create(Provider<AbstractLocationManager> locationManagerProvider,
                                                        Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                                        Provider<ZonesMVPPresenter<ZonesMVPView>> presenterProvider) {
        return new ZonesActivity_MembersInjector(locationManagerProvider, firebaseAnalyticsProvider,
                presenterProvider);
    }

    @Override
    public void injectMembers(ZonesActivity instance) {
        // Base-activity fields are written before the presenter, in the same order
        // SettingsActivity_MembersInjector uses. Each provider's get() runs once per call, and a
        // throwing provider leaves the later fields unset.
        BaseActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Static, so the presenter can be set on its own without an injector instance. The direct
     * assignment requires the presenter field to be visible from this package.
     */
    public static void injectPresenter(ZonesActivity instance, ZonesMVPPresenter<ZonesMVPView> presenter) {
        instance.presenter = presenter;
    }
}
