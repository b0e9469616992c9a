/*
 * Sets the copilotAPI field on an AccountSignUpPresenter that already exists. injectMembers reads
 * the provider once and passes the value to the static injectCopilotAPI. The factory calls that
 * same setter directly, so both paths assign the field the same way.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.presenter;

import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSignUpPresenter_MembersInjector<V extends AccountFragmentMVPView> implements MembersInjector<AccountSignUpPresenter<V>> {
  private final Provider<CopilotAPI> copilotAPIProvider;

  public AccountSignUpPresenter_MembersInjector(Provider<CopilotAPI> copilotAPIProvider) {
    this.copilotAPIProvider = copilotAPIProvider;
  }

  public static <V extends AccountFragmentMVPView> MembersInjector<AccountSignUpPresenter<V>> create(
      Provider<CopilotAPI> copilotAPIProvider) {
    return new AccountSignUpPresenter_MembersInjector<V>(copilotAPIProvider);
  }

  @Override
  public void injectMembers(AccountSignUpPresenter<V> instance) {
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Writes the field directly, so the field must be at least package-visible to this class. There
   * is no null check, so a null argument is stored as is.
   */
  public static <V extends AccountFragmentMVPView> void injectCopilotAPI(
      AccountSignUpPresenter<V> instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
