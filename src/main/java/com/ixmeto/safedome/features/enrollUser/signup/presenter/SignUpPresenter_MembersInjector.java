/*
 * Fills the dataManager and copilotAPI fields of a SignUpPresenter that already exists.
 * injectMembers takes one value from each provider and passes it to the static setters.
 * SignUpPresenter_Factory calls the same setters directly, so both paths assign the fields the
 * same way.
 */
package com.ixmeto.safedome.features.enrollUser.signup.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpPresenter_MembersInjector<V extends SignUpMVPView>
    implements MembersInjector<SignUpPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public SignUpPresenter_MembersInjector(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  public static <V extends SignUpMVPView> MembersInjector<SignUpPresenter<V>> create(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    return new SignUpPresenter_MembersInjector<V>(dataManagerProvider, copilotAPIProvider);
  }

  @Override
  public void injectMembers(SignUpPresenter<V> instance) {
    // The data manager is set before the Copilot API. Each provider is asked once per injected
    // instance; whether repeated calls return the same object depends on the provider.
    injectDataManager(instance, dataManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  public static <V extends SignUpMVPView> void injectDataManager(
      SignUpPresenter<V> instance, DataManager dataManager) {
    // The field is written directly, so it must be visible within this package.
    instance.dataManager = dataManager;
  }

  public static <V extends SignUpMVPView> void injectCopilotAPI(
      SignUpPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
