/*
 * Creates DashboardPresenter instances with five collaborators wired in. get() constructs an empty
 * presenter and passes one value from each provider to the static setters of
 * DashboardPresenter_MembersInjector. Building the factory only stores the providers; no
 * dependency is requested before get(). Each constructor parameter has a distinct Provider type,
 * so passing the arguments in the wrong order fails to compile instead of silently swapping
 * collaborators.
 */
package com.ixmeto.safedome.features.dashboard.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardPresenter_Factory<V extends DashboardMVPView> implements Factory<DashboardPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public DashboardPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<AbstractNotificationManager> notificationManagerProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  @Override
  public DashboardPresenter<V> get() {
    // A new object on every call, with fields set in parameter order. A provider that throws
    // aborts the method before the return, and the partial instance is discarded.
    DashboardPresenter<V> instance = new DashboardPresenter<>();
    DashboardPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    DashboardPresenter_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    DashboardPresenter_MembersInjector.injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
    DashboardPresenter_MembersInjector.injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    DashboardPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  /**
   * Static entry point with the same parameter order as the constructor; V is inferred from the
   * call site.
   */
  public static <V extends DashboardMVPView> DashboardPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<AbstractNotificationManager> notificationManagerProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider) {
    return new DashboardPresenter_Factory<V>(dataManagerProvider, notificationManagerProvider, firebaseRemoteConfigProvider, stateChangeRecieverProvider, copilotAPIProvider);
  }

  /**
   * Returns a presenter with none of the five fields set; a caller that needs them must run
   * DashboardPresenter_MembersInjector.injectMembers or the individual static setters.
   */
  public static <V extends DashboardMVPView> DashboardPresenter<V> newDashboardPresenter() {
    return new DashboardPresenter<>();
  }
}
