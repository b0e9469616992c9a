/*
 * Builds AlertsPresenter instances for the dependency graph. get() makes a bare presenter with the
 * no-argument constructor. It then assigns the five dependency fields through the static setters
 * of AlertsPresenter_MembersInjector, passing the value from each stored Provider. create() only
 * wraps the five providers. newAlertsPresenter() hands back a presenter with nothing injected, for
 * callers that set its fields another way.
 */
package com.ixmeto.safedome.features.dashboard.alerts.presenter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertsPresenter_Factory<V extends AlertsFragmentMVPView> implements Factory<AlertsPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public AlertsPresenter_Factory(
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

  @Override
  public AlertsPresenter<V> get() {
    // The presenter's constructor takes no dependencies, so every field is assigned after
    // construction. Any code in the constructor runs before these fields are set.
    AlertsPresenter instance = new AlertsPresenter();
    // Each provider's get() is called once per call to this get(), just before its setter. If a
    // provider throws, the fields set before it stay set and the later ones stay unset.
    AlertsPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    AlertsPresenter_MembersInjector.injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    AlertsPresenter_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    AlertsPresenter_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AlertsPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends AlertsFragmentMVPView> AlertsPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new AlertsPresenter_Factory<V>(dataManagerProvider, stateChangeRecieverProvider, locationManagerProvider, firebaseAnalyticsProvider, copilotAPIProvider);
  }

  /**
   * None of the five fields is assigned here, so the caller must inject them before the presenter
   * is used.
   */
  public static <V extends AlertsFragmentMVPView> AlertsPresenter<V> newAlertsPresenter() {
    return new AlertsPresenter<V>();
  }
}
