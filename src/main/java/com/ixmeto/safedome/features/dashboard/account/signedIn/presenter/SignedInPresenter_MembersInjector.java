/*
 * Injects the dataManager and copilotAPI fields into a SignedInPresenter that is already built.
 * injectMembers does it all at once and reads each provider a single time. The static setters do
 * one field at a time, and SignedInPresenter_Factory calls them as well.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignedInPresenter_MembersInjector<V extends SignedInMVPView> implements MembersInjector<SignedInPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public SignedInPresenter_MembersInjector(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  public static <V extends SignedInMVPView> MembersInjector<SignedInPresenter<V>> create(
      Provider<DataManager> dataManagerProvider, Provider<CopilotAPI> copilotAPIProvider) {
    return new SignedInPresenter_MembersInjector<V>(dataManagerProvider, copilotAPIProvider);
  }

  @Override
  public void injectMembers(SignedInPresenter<V> instance) {
    // Fields are set in the same order as in the factory's get(), data manager before copilot API,
    // so both paths leave the presenter in the same state.
    injectDataManager(instance, dataManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * This is a plain field assignment with no null check, so whatever is passed, null included,
   * replaces the current value.
   */
  public static <V extends SignedInMVPView> void injectDataManager(
      SignedInPresenter<V> instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static <V extends SignedInMVPView> void injectCopilotAPI(
      SignedInPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
