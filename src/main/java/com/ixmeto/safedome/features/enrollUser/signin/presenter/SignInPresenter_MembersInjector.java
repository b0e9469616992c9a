/*
 * Sets the dataManager and copilotAPI fields of an existing SignInPresenter. injectMembers pulls
 * one value from each stored provider and hands it to the static setters. Those setters write the
 * fields directly and can also be called on their own, as SignInPresenter_Factory does right after
 * constructing a presenter.
 */
package com.ixmeto.safedome.features.enrollUser.signin.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInPresenter_MembersInjector<V extends SignInMVPView> implements MembersInjector<SignInPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public SignInPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  public static <V extends SignInMVPView> MembersInjector<SignInPresenter<V>> create(
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new SignInPresenter_MembersInjector<V>(dataManagerProvider, copilotAPIProvider);
  }

  @Override
  public void injectMembers(SignInPresenter<V> instance) {
    // The data manager is set before the Copilot API; neither setter checks for null, so a null
    // from a provider is stored unchanged.
    injectDataManager(instance, dataManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  public static <V extends SignInMVPView> void injectDataManager(
      SignInPresenter<V> instance, DataManager dataManager) {
    // Direct field write: dataManager must be visible from this package.
    instance.dataManager = dataManager;
  }

  public static <V extends SignInMVPView> void injectCopilotAPI(
      SignInPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
