/*
 * Builds SignUpPresenter instances for injection: get() calls the no-argument constructor and then
 * sets the dataManager and copilotAPI fields through the static setters of
 * SignUpPresenter_MembersInjector. Each call to get() asks each provider for a value once.
 */
package com.ixmeto.safedome.features.enrollUser.signup.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpPresenter_Factory<V extends SignUpMVPView> implements Factory<SignUpPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public SignUpPresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  @Override
  public SignUpPresenter<V> get() {
    SignUpPresenter<V> instance = new SignUpPresenter<V>();
    // Fields are set only after construction, so the presenter has no collaborators until both
    // setter calls return.
    SignUpPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    SignUpPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends SignUpMVPView> SignUpPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    return new SignUpPresenter_Factory<V>(dataManagerProvider, copilotAPIProvider);
  }

  /**
   * Returns a presenter with no fields set, so the caller must inject its members itself.
   */
  public static <V extends SignUpMVPView> SignUpPresenter<V> newSignUpPresenter() {
    return new SignUpPresenter<V>();
  }
}
