/*
 * Supplies the account sign-up presenter under its interface type,
 * AccountSignUpMVPPresenter<AccountFragmentMVPView>. get() pulls a concrete AccountSignUpPresenter
 * from its provider, hands it to AccountModule's provideAccountSignUpPresenter$app_prodRelease and
 * returns the module's result, while create() builds the factory from the module and provider. The
 * static proxy skips the provider and takes a presenter from the caller. Both paths throw
 * NullPointerException when the module returns null.
 */
package com.ixmeto.safedome.features.dashboard.account;

import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpMVPPresenter;
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter;
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountSignUpPresenter$app_prodReleaseFactory
    implements Factory<AccountSignUpMVPPresenter<AccountFragmentMVPView>> {
  private final AccountModule module;

  /**
   * A provider is held rather than an instance, so the concrete presenter is obtained only when
   * get() is called, once per call.
   */
  private final Provider<AccountSignUpPresenter<AccountFragmentMVPView>>
      accountSignUpPresenterProvider;

  public AccountModule_ProvideAccountSignUpPresenter$app_prodReleaseFactory(
      AccountModule module,
      Provider<AccountSignUpPresenter<AccountFragmentMVPView>> accountSignUpPresenterProvider) {
    this.module = module;
    this.accountSignUpPresenterProvider = accountSignUpPresenterProvider;
  }

  @Override
  public AccountSignUpMVPPresenter<AccountFragmentMVPView> get() {
    // The view type is AccountFragmentMVPView on both sides, so the concrete and interface
    // presenters must agree on it.
    return Preconditions.checkNotNull(
        module.provideAccountSignUpPresenter$app_prodRelease(accountSignUpPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AccountModule_ProvideAccountSignUpPresenter$app_prodReleaseFactory create(
      AccountModule module,
      Provider<AccountSignUpPresenter<AccountFragmentMVPView>> accountSignUpPresenterProvider) {
    return new AccountModule_ProvideAccountSignUpPresenter$app_prodReleaseFactory(
        module, accountSignUpPresenterProvider);
  }

  public static AccountSignUpMVPPresenter<AccountFragmentMVPView>
      proxyProvideAccountSignUpPresenter$app_prodRelease(
          AccountModule instance,
          AccountSignUpPresenter<AccountFragmentMVPView> accountSignUpPresenter) {
    return Preconditions.checkNotNull(
        instance.provideAccountSignUpPresenter$app_prodRelease(accountSignUpPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
