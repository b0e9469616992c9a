/*
 * Builds ZonesPresenter instances. Each get() call creates a presenter with the no-argument
 * constructor. It then fills five dependency fields from the matching providers: data manager,
 * context, analytics, location manager and CopilotAPI. The writes go through
 * ZonesPresenter_MembersInjector's static helpers, so this factory and that injector set the same
 * fields in the same order. newZonesPresenter returns a presenter with none of these fields set.
 */
package com.ixmeto.safedome.features.zones.presenter;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.zones.view.ZonesMVPView;
import com.ixmeto.safedome.utils.location.BaiduLocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZonesPresenter_Factory<V extends ZonesMVPView> implements Factory<ZonesPresenter<V>> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private final Provider<BaiduLocationManager> baiduLocationMgrProvider;
    private final Provider<CopilotAPI> copilotAPIProvider;

    public ZonesPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<Context> contextProvider,
                                  Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                  Provider<BaiduLocationManager> baiduLocationMgrProvider,
                                  Provider<CopilotAPI> copilotAPIProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.contextProvider = contextProvider;
        this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
        this.baiduLocationMgrProvider = baiduLocationMgrProvider;
        this.copilotAPIProvider = copilotAPIProvider;
    }

    @Override
    public ZonesPresenter<V> get() {
        // The factory keeps no reference to the new presenter, so two get() calls return two
        // distinct presenters.
        ZonesPresenter<V> instance = new ZonesPresenter<>();
        // Fields are set one at a time after construction. If a provider throws partway, the
        // exception escapes and the half-filled local presenter is dropped.
        ZonesPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
        ZonesPresenter_MembersInjector.injectContext(instance, contextProvider.get());
        ZonesPresenter_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        ZonesPresenter_MembersInjector.injectBaiduLocationMgr(instance, baiduLocationMgrProvider.get());
        ZonesPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
        return instance;
    }

    /**
     * Static and generic, so each caller chooses V. The providers do not depend on V, so the same
     * ones can back factories for different V.
     */
    public static <V extends ZonesMVPView> ZonesPresenter_Factory<V> create(Provider<DataManager> dataManagerProvider,
                                                                            Provider<Context> contextProvider,
                                                                            Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                                                            Provider<BaiduLocationManager> baiduLocationMgrProvider,
                                                                            Provider<CopilotAPI> copilotAPIProvider) {
        return new ZonesPresenter_Factory<>(dataManagerProvider, contextProvider, firebaseAnalyticsProvider,
                baiduLocationMgrProvider, copilotAPIProvider);
    }

    /**
     * Fields that are never assigned stay null until something injects them, for example
     * ZonesPresenter_MembersInjector.injectMembers.
     */
    public static <V extends ZonesMVPView> ZonesPresenter<V> newZonesPresenter() {
        return new ZonesPresenter<>();
    }
}
