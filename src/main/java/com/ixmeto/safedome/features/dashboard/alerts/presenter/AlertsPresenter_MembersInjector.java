/*
 * Assigns the five dependency fields of an AlertsPresenter that already exists. injectMembers()
 * reads each stored provider and passes the value to the matching static setter.
 * AlertsPresenter_Factory.get() calls the same static setters directly, so both paths write the
 * same fields in the same order. The setters assign the fields directly, which needs those fields
 * to be non-private and reachable from this package.
 */
package com.ixmeto.safedome.features.dashboard.alerts.presenter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlertsPresenter_MembersInjector<V extends AlertsFragmentMVPView> implements MembersInjector<AlertsPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public AlertsPresenter_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector and not on this class.
   */
  public static <V extends AlertsFragmentMVPView> MembersInjector<AlertsPresenter<V>> create(
      Provider<DataManager> dataManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new AlertsPresenter_MembersInjector<V>(dataManagerProvider, stateChangeRecieverProvider, locationManagerProvider, firebaseAnalyticsProvider, copilotAPIProvider);
  }

  @Override
  public void injectMembers(AlertsPresenter<V> instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * No null check is done, so a null dependency is stored as it is. This setter and the four below
   * can also be called on their own, to replace a single dependency on a presenter that is already
   * built.
   */
  public static <V extends AlertsFragmentMVPView> void injectDataManager(
      AlertsPresenter<V> instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static <V extends AlertsFragmentMVPView> void injectStateChangeReciever(
      AlertsPresenter<V> instance, CommonStateReceiver stateChangeReciever) {
    instance.stateChangeReciever = stateChangeReciever;
  }

  public static <V extends AlertsFragmentMVPView> void injectLocationManager(
      AlertsPresenter<V> instance, AbstractLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static <V extends AlertsFragmentMVPView> void injectFirebaseAnalytics(
      AlertsPresenter<V> instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static <V extends AlertsFragmentMVPView> void injectCopilotAPI(
      AlertsPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
