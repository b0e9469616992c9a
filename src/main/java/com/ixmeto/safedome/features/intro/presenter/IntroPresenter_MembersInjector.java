/*
 * Sets the DataManager and FirebaseRemoteConfig fields on an existing IntroPresenter.
 * injectMembers fetches one value from each provider and passes it to the static setters.
 * IntroPresenter_Factory calls the same setters right after constructing a presenter, so both
 * paths fill the fields the same way.
 */
package com.ixmeto.safedome.features.intro.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.intro.view.IntroMVPView;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroPresenter_MembersInjector<V extends IntroMVPView> implements MembersInjector<IntroPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public IntroPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  public static <V extends IntroMVPView> MembersInjector<IntroPresenter<V>> create(
      Provider<DataManager> dataManagerProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new IntroPresenter_MembersInjector<V>(dataManagerProvider, firebaseRemoteConfigProvider);
  }

  /**
   * Meant for a presenter that already exists; it overwrites both fields, data manager first, then
   * remote config.
   */
  @Override
  public void injectMembers(IntroPresenter<V> instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
  }

  public static <V extends IntroMVPView> void injectDataManager(IntroPresenter<V> instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * Assigns without checks, so a null argument leaves the presenter with a null remote config.
   */
  public static <V extends IntroMVPView> void injectFirebaseRemoteConfig(IntroPresenter<V> instance,
      FirebaseRemoteConfig firebaseRemoteConfig) {
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }
}
