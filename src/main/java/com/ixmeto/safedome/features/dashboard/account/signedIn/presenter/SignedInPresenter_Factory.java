/*
 * Creates SignedInPresenter objects. get() calls the no-argument constructor through
 * newSignedInPresenter, then assigns the dataManager and copilotAPI fields using
 * SignedInPresenter_MembersInjector's static setters. Every get() returns a new presenter; the
 * providers alone decide whether the injected collaborators are shared.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignedInPresenter_Factory<V extends SignedInMVPView> implements Factory<SignedInPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public SignedInPresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  @Override
  public SignedInPresenter<V> get() {
    // Both fields are still unset while the constructor runs. They are assigned only after
    // construction, the data manager first and the copilot API second.
    SignedInPresenter<V> instance = newSignedInPresenter();
    SignedInPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    SignedInPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends SignedInMVPView> SignedInPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    return new SignedInPresenter_Factory<V>(dataManagerProvider, copilotAPIProvider);
  }

  public static <V extends SignedInMVPView> SignedInPresenter<V> newSignedInPresenter() {
    return new SignedInPresenter<V>();
  }
}
