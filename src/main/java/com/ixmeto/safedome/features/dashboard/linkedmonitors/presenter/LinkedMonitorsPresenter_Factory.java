/*
 * Builds a fully wired LinkedMonitorsPresenter on demand. get() constructs a bare presenter, pulls
 * one value from each of four stored providers and hands each value to a static setter of
 * LinkedMonitorsPresenter_MembersInjector, so the field assignments are written once and shared by
 * both classes. No provider is asked for a value until get() runs, and every get() call returns a
 * new presenter object.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinkedMonitorsPresenter_Factory<V extends LinkedMonitorsMVPView> implements Factory<LinkedMonitorsPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public LinkedMonitorsPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
    this.copilotAPIProvider = copilotAPIProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  @Override
  public LinkedMonitorsPresenter<V> get() {
    // A new object on every call; the setters fill its fields in a fixed order: data manager,
    // state receiver, copilot API, remote config. If a provider throws, the half-filled instance
    // is never returned.
    LinkedMonitorsPresenter<V> instance = new LinkedMonitorsPresenter<>();
    LinkedMonitorsPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    LinkedMonitorsPresenter_MembersInjector.injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    LinkedMonitorsPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    LinkedMonitorsPresenter_MembersInjector.injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
    return instance;
  }

  /**
   * Static entry point taking the same four providers; V is inferred from the caller's context, so
   * one factory instance serves a single view type.
   */
  public static <V extends LinkedMonitorsMVPView> LinkedMonitorsPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new LinkedMonitorsPresenter_Factory<V>(dataManagerProvider, stateChangeRecieverProvider, copilotAPIProvider, firebaseRemoteConfigProvider);
  }

  /**
   * Returns a presenter with none of the four fields set; a caller that needs its collaborators
   * must pass it through LinkedMonitorsPresenter_MembersInjector afterwards.
   */
  public static <V extends LinkedMonitorsMVPView> LinkedMonitorsPresenter<V> newLinkedMonitorsPresenter(
      ) {
    return new LinkedMonitorsPresenter<>();
  }
}
