/*
 * Sets the five injectable fields of an existing DashboardPresenter. injectMembers reads each
 * provider once per call and hands the value to a static setter. DashboardPresenter_Factory.get()
 * calls the same setters directly, so a presenter receives the same assignments whichever path
 * builds it. The setters write the fields without accessors, so those fields must be non-private
 * and reachable from this package.
 */
package com.ixmeto.safedome.features.dashboard.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers; one injector can fill many presenters and asks every provider afresh on
 * each injectMembers call.
 */
public final class DashboardPresenter_MembersInjector<V extends DashboardMVPView> implements MembersInjector<DashboardPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public DashboardPresenter_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<AbstractNotificationManager> notificationManagerProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  public static <V extends DashboardMVPView> MembersInjector<DashboardPresenter<V>> create(
      Provider<DataManager> dataManagerProvider, Provider<AbstractNotificationManager> notificationManagerProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider) {
    return new DashboardPresenter_MembersInjector<V>(dataManagerProvider, notificationManagerProvider, firebaseRemoteConfigProvider, stateChangeRecieverProvider, copilotAPIProvider);
  }

  /**
   * Order matches the factory: data manager, notification manager, remote config, state receiver,
   * copilot API. Calling this twice overwrites every field with newly requested values, and an
   * exception from a provider leaves the fields after it unchanged.
   */
  @Override
  public void injectMembers(DashboardPresenter<V> instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
    injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * No null check; whatever the caller passes, null included, replaces the current field value.
   */
  public static <V extends DashboardMVPView> void injectDataManager(DashboardPresenter<V> instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * Static so the factory and injectMembers share one assignment path for this field.
   */
  public static <V extends DashboardMVPView> void injectNotificationManager(
      DashboardPresenter<V> instance, AbstractNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static <V extends DashboardMVPView> void injectFirebaseRemoteConfig(
      DashboardPresenter<V> instance, FirebaseRemoteConfig firebaseRemoteConfig) {
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }

  public static <V extends DashboardMVPView> void injectStateChangeReciever(
      DashboardPresenter<V> instance, CommonStateReceiver stateChangeReciever) {
    instance.stateChangeReciever = stateChangeReciever;
  }

  /**
   * Last field in the sequence; a failure in an earlier provider means this setter is never
   * reached.
   */
  public static <V extends DashboardMVPView> void injectCopilotAPI(DashboardPresenter<V> instance,
      CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
