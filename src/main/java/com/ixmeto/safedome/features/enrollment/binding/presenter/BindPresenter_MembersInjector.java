/*
 * Fills the three dependency fields of a BindPresenter that already exists. injectMembers() pulls
 * a DataManager, CopilotAPI and FirebaseRemoteConfig from its providers and hands each one to a
 * static setter. BindPresenter_Factory calls those same setters right after construction, so both
 * paths assign the fields the same way. The setters write the presenter's fields directly, so
 * those fields must stay visible to this package.
 */
package com.ixmeto.safedome.features.enrollment.binding.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPresenter_MembersInjector<V extends BindMVPView>
    implements MembersInjector<BindPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public BindPresenter_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  /**
   * Only stores the providers; no dependency is fetched until injectMembers runs.
   */
  public static <V extends BindMVPView> MembersInjector<BindPresenter<V>> create(
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new BindPresenter_MembersInjector<V>(
        dataManagerProvider, copilotAPIProvider, firebaseRemoteConfigProvider);
  }

  /**
   * Asks each provider again on every call, so injecting the same presenter twice overwrites its
   * fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(BindPresenter<V> instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
  }

  /**
   * Plain assignment with no null check, so passing null leaves the field null.
   */
  public static <V extends BindMVPView> void injectDataManager(
      BindPresenter<V> instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static <V extends BindMVPView> void injectCopilotAPI(
      BindPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }

  public static <V extends BindMVPView> void injectFirebaseRemoteConfig(
      BindPresenter<V> instance, FirebaseRemoteConfig firebaseRemoteConfig) {
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }
}
