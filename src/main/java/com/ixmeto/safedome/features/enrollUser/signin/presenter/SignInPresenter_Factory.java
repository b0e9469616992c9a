/*
 * Builds a SignInPresenter with its no-argument constructor, then sets its dataManager and
 * copilotAPI fields through SignInPresenter_MembersInjector, so the presenter is complete before
 * get returns. newSignInPresenter returns a bare instance whose fields are still unset, for
 * callers that inject them afterwards.
 */
package com.ixmeto.safedome.features.enrollUser.signin.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPresenter_Factory<V extends SignInMVPView> implements Factory<SignInPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public SignInPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  @Override
  public SignInPresenter<V> get() {
    SignInPresenter<V> instance = new SignInPresenter<V>();
    // Fields are filled after construction rather than through constructor arguments, and each get
    // call pulls both providers again.
    SignInPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    SignInPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends SignInMVPView> SignInPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new SignInPresenter_Factory<V>(dataManagerProvider, copilotAPIProvider);
  }

  public static <V extends SignInMVPView> SignInPresenter<V> newSignInPresenter() {
    return new SignInPresenter<V>();
  }
}
