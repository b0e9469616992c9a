/*
 * Writes the five dependency fields of a ZonesPresenter that has already been constructed. An
 * instance holds one provider per field. injectMembers pulls a value from each provider in a fixed
 * order and stores it through a static helper. ZonesPresenter_Factory also calls these helpers
 * after building a presenter, so both paths set the fields the same way. Each helper assigns its
 * field directly, so every field must be visible from this package.
 */
package com.ixmeto.safedome.features.zones.presenter;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.zones.view.ZonesMVPView;
import com.ixmeto.safedome.utils.location.BaiduLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZonesPresenter_MembersInjector<V extends ZonesMVPView> implements MembersInjector<ZonesPresenter<V>> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private final Provider<BaiduLocationManager> baiduLocationMgrProvider;
    private final Provider<CopilotAPI> copilotAPIProvider;

    public ZonesPresenter_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<Context> contextProvider,
                                          Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
                                          Provider<BaiduLocationManager> baiduLocationMgrProvider,
                                          Provider<CopilotAPI> copilotAPIProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.contextProvider = contextProvider;
        this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
        this.baiduLocationMgrProvider = baiduLocationMgrProvider;
        this.copilotAPIProvider = copilotAPIProvider;
    }

    /**
     * Does the same as the constructor but is typed as MembersInjector. Being generic, it lets
     * each caller pick V.
     */
    public static <V extends ZonesMVPView> MembersInjector<ZonesPresenter<V>> create(
            Provider<DataManager> dataManagerProvider, Provider<Context> contextProvider,
            Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
            Provider<BaiduLocationManager> baiduLocationMgrProvider,
            Provider<CopilotAPI> copilotAPIProvider) {
        return new ZonesPresenter_MembersInjector<>(dataManagerProvider, contextProvider, firebaseAnalyticsProvider,
                baiduLocationMgrProvider, copilotAPIProvider);
    }

    @Override
    public void injectMembers(ZonesPresenter<V> instance) {
        // The order is data manager, context, analytics, location manager, then CopilotAPI. Each
        // provider is asked once per call, and one that throws leaves all later fields untouched.
        injectDataManager(instance, dataManagerProvider.get());
        injectContext(instance, contextProvider.get());
        injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        injectBaiduLocationMgr(instance, baiduLocationMgrProvider.get());
        injectCopilotAPI(instance, copilotAPIProvider.get());
    }

    /**
     * Static, so a presenter can be filled without an injector instance. It overwrites any earlier
     * value and stores null unchanged if null is passed.
     */
    public static <V extends ZonesMVPView> void injectDataManager(ZonesPresenter<V> instance,
                                                                  DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    /**
     * Stores the context exactly as given, with no check on its kind.
     */
    public static <V extends ZonesMVPView> void injectContext(ZonesPresenter<V> instance, Context context) {
        instance.context = context;
    }

    public static <V extends ZonesMVPView> void injectFirebaseAnalytics(ZonesPresenter<V> instance,
                                                                        FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }

    public static <V extends ZonesMVPView> void injectBaiduLocationMgr(ZonesPresenter<V> instance,
                                                                       BaiduLocationManager baiduLocationMgr) {
        instance.baiduLocationMgr = baiduLocationMgr;
    }

    /**
     * Last in the injectMembers order, so it is set only after all four earlier providers have
     * returned.
     */
    public static <V extends ZonesMVPView> void injectCopilotAPI(ZonesPresenter<V> instance,
                                                                 CopilotAPI copilotAPI) {
        instance.copilotAPI = copilotAPI;
    }
}
