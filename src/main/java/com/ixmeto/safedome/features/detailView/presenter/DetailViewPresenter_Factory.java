/*
 * Builds DetailViewPresenter objects for Dagger. get creates the presenter with its no-argument
 * constructor, pulls one value from each of seven providers, and writes each value into the new
 * object through DetailViewPresenter_MembersInjector's static setters before returning it. Because
 * the fields are filled after construction, the presenter's constructor cannot see any of them.
 * The class is generic in the view type V, so one factory class serves any DetailMVPView subtype
 * the caller chooses.
 */
package com.ixmeto.safedome.features.detailView.presenter;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.detailView.view.DetailMVPView;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;
import com.ixmeto.safedome.utils.location.BaiduLocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * V is erased and never checked at run time: create and newDetailViewPresenter take it only from
 * the caller's expected type.
 */
@SuppressWarnings("unchecked")
public final class DetailViewPresenter_Factory<V extends DetailMVPView> implements Factory<DetailViewPresenter<V>> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<BaiduLocationManager> baiduLocationMgrProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  /**
   * Keeps the seven providers, and none of them is called until get runs.
   */
  public DetailViewPresenter_Factory(Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<BaiduLocationManager> baiduLocationMgrProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.baiduLocationMgrProvider = baiduLocationMgrProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  /**
   * Each call builds a new presenter and calls get() on all seven providers in this order:
   * context, data manager, location manager, Baidu location manager, analytics, notification
   * manager, Copilot API. If any provider throws, the half-filled instance is never returned.
   */
  @Override
  public DetailViewPresenter<V> get() {
    DetailViewPresenter<V> instance = new DetailViewPresenter<V>();
    DetailViewPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    DetailViewPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    DetailViewPresenter_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    DetailViewPresenter_MembersInjector.injectBaiduLocationMgr(instance, baiduLocationMgrProvider.get());
    DetailViewPresenter_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    DetailViewPresenter_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    DetailViewPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends DetailMVPView> DetailViewPresenter_Factory<V> create(
      Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<BaiduLocationManager> baiduLocationMgrProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new DetailViewPresenter_Factory<V>(contextProvider, dataManagerProvider, locationManagerProvider, baiduLocationMgrProvider, firebaseAnalyticsProvider, notificationManagerProvider, copilotAPIProvider);
  }

  /**
   * Returns a bare presenter with every injected field still unset. The caller must run the
   * members injector or the static setters before using it.
   */
  public static <V extends DetailMVPView> DetailViewPresenter<V> newDetailViewPresenter() {
    return new DetailViewPresenter<V>();
  }
}
