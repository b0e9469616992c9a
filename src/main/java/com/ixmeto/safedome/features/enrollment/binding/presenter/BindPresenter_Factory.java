/*
 * Builds a BindPresenter in two phases. First the constructor receives only the Context. Then the
 * DataManager, CopilotAPI and FirebaseRemoteConfig are written into its fields through the static
 * setters of BindPresenter_MembersInjector. Each get() takes one value from each of the four
 * providers, so whether callers share a presenter depends on what those providers return. create()
 * wraps the providers without calling them, while newBindPresenter() skips the field phase
 * entirely.
 */
package com.ixmeto.safedome.features.enrollment.binding.presenter;

import android.content.Context;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindPresenter_Factory<V extends BindMVPView> implements Factory<BindPresenter<V>> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public BindPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  @Override
  public BindPresenter<V> get() {
    // Only the context goes through the constructor, so the three fields set below are still null
    // while the constructor runs, and code there cannot rely on them.
    BindPresenter<V> instance = new BindPresenter<V>(contextProvider.get());
    BindPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BindPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    BindPresenter_MembersInjector.injectFirebaseRemoteConfig(
        instance, firebaseRemoteConfigProvider.get());
    return instance;
  }

  public static <V extends BindMVPView> BindPresenter_Factory<V> create(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new BindPresenter_Factory<V>(
        contextProvider, dataManagerProvider, copilotAPIProvider, firebaseRemoteConfigProvider);
  }

  /**
   * Returns a presenter with only its context set. The caller must fill dataManager, copilotAPI
   * and firebaseRemoteConfig itself before using it, for example through the injector's static
   * setters.
   */
  public static <V extends BindMVPView> BindPresenter<V> newBindPresenter(Context context) {
    return new BindPresenter<V>(context);
  }
}
