/*
 * Writes seven dependencies into an existing DetailViewPresenter, the same set
 * DetailViewPresenter_Factory fills when it builds one. injectMembers reads each provider once and
 * routes each value through one public static setter per field. The factory calls those same
 * setters directly, so changing a setter's signature affects the factory too. Every setter assigns
 * the presenter's field directly, which requires those fields to be reachable from this package.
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * V only carries the view type through to the presenter and is erased at run time, so the injector
 * behaves the same for any V.
 */
@SuppressWarnings("unchecked")
public final class DetailViewPresenter_MembersInjector<V extends DetailMVPView> implements MembersInjector<DetailViewPresenter<V>> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<BaiduLocationManager> baiduLocationMgrProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  /**
   * Holds the providers; no dependency is resolved until injectMembers is called.
   */
  public DetailViewPresenter_MembersInjector(Provider<Context> contextProvider,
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
   * Returns the injector typed as the MembersInjector interface, and callers fix V through the
   * expected return type.
   */
  public static <V extends DetailMVPView> MembersInjector<DetailViewPresenter<V>> create(
      Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<BaiduLocationManager> baiduLocationMgrProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new DetailViewPresenter_MembersInjector<V>(contextProvider, dataManagerProvider, locationManagerProvider, baiduLocationMgrProvider, firebaseAnalyticsProvider, notificationManagerProvider, copilotAPIProvider);
  }

  /**
   * Overwrites all seven fields on every call, in the same order the factory uses. If any
   * provider's get() throws, injection stops with the earlier fields already set.
   */
  @Override
  public void injectMembers(DetailViewPresenter<V> instance) {
    injectContext(instance, contextProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectBaiduLocationMgr(instance, baiduLocationMgrProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Plain field assignment with no null check, so passing null clears the field instead of
   * failing.
   */
  public static <V extends DetailMVPView> void injectContext(DetailViewPresenter<V> instance,
      Context context) {
    instance.context = context;
  }

  public static <V extends DetailMVPView> void injectDataManager(DetailViewPresenter<V> instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static <V extends DetailMVPView> void injectLocationManager(
      DetailViewPresenter<V> instance, AbstractLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  /**
   * Set separately from locationManager, so the presenter keeps both an AbstractLocationManager
   * reference and a BaiduLocationManager reference.
   */
  public static <V extends DetailMVPView> void injectBaiduLocationMgr(
      DetailViewPresenter<V> instance, BaiduLocationManager baiduLocationMgr) {
    instance.baiduLocationMgr = baiduLocationMgr;
  }

  public static <V extends DetailMVPView> void injectFirebaseAnalytics(
      DetailViewPresenter<V> instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static <V extends DetailMVPView> void injectNotificationManager(
      DetailViewPresenter<V> instance, AbstractNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  /**
   * This is the last field written, both by injectMembers and by the factory's get.
   */
  public static <V extends DetailMVPView> void injectCopilotAPI(DetailViewPresenter<V> instance,
      CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
