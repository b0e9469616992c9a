/*
 * Builds AccountSignUpPresenter objects through Dagger. get() first makes a bare presenter with
 * the no-argument constructor, then sets its copilotAPI field through the members injector's
 * static setter. Each call returns a new presenter holding whatever the provider hands out at that
 * moment.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.presenter;

import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSignUpPresenter_Factory<V extends AccountFragmentMVPView> implements Factory<AccountSignUpPresenter<V>> {
  private final Provider<CopilotAPI> copilotAPIProvider;

  public AccountSignUpPresenter_Factory(Provider<CopilotAPI> copilotAPIProvider) {
    this.copilotAPIProvider = copilotAPIProvider;
  }

  @Override
  public AccountSignUpPresenter<V> get() {
    // Construction comes before field injection because the field can only be set on an object
    // that already exists, so the presenter's constructor never sees copilotAPI.
    AccountSignUpPresenter<V> instance = newAccountSignUpPresenter();
    AccountSignUpPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends AccountFragmentMVPView> AccountSignUpPresenter_Factory<V> create(
      Provider<CopilotAPI> copilotAPIProvider) {
    return new AccountSignUpPresenter_Factory<V>(copilotAPIProvider);
  }

  public static <V extends AccountFragmentMVPView> AccountSignUpPresenter<V> newAccountSignUpPresenter() {
    return new AccountSignUpPresenter<V>();
  }
}
