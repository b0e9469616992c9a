/*
 * Builds IntroPresenter instances for any view type V. get() constructs a presenter with its
 * no-argument constructor, then sets its DataManager and FirebaseRemoteConfig through
 * IntroPresenter_MembersInjector's static setters. Each get() creates a new presenter.
 */
package com.ixmeto.safedome.features.intro.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.intro.view.IntroMVPView;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntroPresenter_Factory<V extends IntroMVPView> implements Factory<IntroPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public IntroPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  @Override
  public IntroPresenter<V> get() {
    // The object must exist before its fields can be set, so construction comes first and
    // injection follows on the same instance.
    IntroPresenter<V> instance = new IntroPresenter<V>();
    IntroPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    IntroPresenter_MembersInjector.injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
    return instance;
  }

  public static <V extends IntroMVPView> IntroPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new IntroPresenter_Factory<V>(dataManagerProvider, firebaseRemoteConfigProvider);
  }

  /**
   * Returns a bare presenter: dataManager and firebaseRemoteConfig stay unset until a members
   * injector fills them.
   */
  public static <V extends IntroMVPView> IntroPresenter<V> newIntroPresenter() {
    return new IntroPresenter<V>();
  }
}
