/*
 * Fills the four injectable fields of a LinkedMonitorsPresenter that already exists. injectMembers
 * reads one value from each stored provider and passes it to the matching static setter.
 * LinkedMonitorsPresenter_Factory.get() calls those same setters directly, so a presenter ends up
 * with identical assignments whichever path builds it. The setters write the fields with no
 * accessor, so those fields cannot be private and must be reachable from this package.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, so one injector can fill many presenters, asking every provider again on
 * each injectMembers call.
 */
public final class LinkedMonitorsPresenter_MembersInjector<V extends LinkedMonitorsMVPView> implements MembersInjector<LinkedMonitorsPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public LinkedMonitorsPresenter_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
    this.copilotAPIProvider = copilotAPIProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  public static <V extends LinkedMonitorsMVPView> MembersInjector<LinkedMonitorsPresenter<V>> create(
      Provider<DataManager> dataManagerProvider, Provider<CommonStateReceiver> stateChangeRecieverProvider, Provider<CopilotAPI> copilotAPIProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new LinkedMonitorsPresenter_MembersInjector<V>(dataManagerProvider, stateChangeRecieverProvider, copilotAPIProvider, firebaseRemoteConfigProvider);
  }

  /**
   * Assignment order matches the factory. Fields already set are overwritten with newly requested
   * values, and a provider that throws stops the run, leaving the later fields untouched.
   */
  @Override
  public void injectMembers(LinkedMonitorsPresenter<V> instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
  }

  /**
   * Static so the factory can set a field without building an injector; there is no null check, so
   * a null argument is stored as given.
   */
  public static <V extends LinkedMonitorsMVPView> void injectDataManager(LinkedMonitorsPresenter<V> instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static <V extends LinkedMonitorsMVPView> void injectStateChangeReciever(LinkedMonitorsPresenter<V> instance, CommonStateReceiver stateChangeReciever) {
    instance.stateChangeReciever = stateChangeReciever;
  }

  public static <V extends LinkedMonitorsMVPView> void injectCopilotAPI(LinkedMonitorsPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }

  /**
   * Same pattern as the other setters: a direct field write that replaces any earlier value.
   */
  public static <V extends LinkedMonitorsMVPView> void injectFirebaseRemoteConfig(
      LinkedMonitorsPresenter<V> instance, FirebaseRemoteConfig firebaseRemoteConfig) {
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }
}
