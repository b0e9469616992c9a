/*
 * Supplies the signed-in account presenter as SignedInMVPPresenter<SignedInMVPView>. Each get()
 * takes a SignedInPresenter from the provider and passes it to AccountModule's
 * provideAccountSignedInPresenter$app_prodRelease, whose result is returned after a null check.
 * create() pairs the module with the provider, and the static proxy takes a presenter directly for
 * callers that already hold one.
 */
package com.ixmeto.safedome.features.dashboard.account;

import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInMVPPresenter;
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter;
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountSignedInPresenter$app_prodReleaseFactory
    implements Factory<SignedInMVPPresenter<SignedInMVPView>> {
  private final AccountModule module;

  /**
   * This provider is resolved only inside get(), never at construction, so the presenter's own
   * dependencies are not touched until injection.
   */
  private final Provider<SignedInPresenter<SignedInMVPView>> accountSignedInPresenterProvider;

  public AccountModule_ProvideAccountSignedInPresenter$app_prodReleaseFactory(
      AccountModule module,
      Provider<SignedInPresenter<SignedInMVPView>> accountSignedInPresenterProvider) {
    this.module = module;
    this.accountSignedInPresenterProvider = accountSignedInPresenterProvider;
  }

  @Override
  public SignedInMVPPresenter<SignedInMVPView> get() {
    return Preconditions.checkNotNull(
        module.provideAccountSignedInPresenter$app_prodRelease(
            accountSignedInPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create() only stores both arguments, and nothing is fetched until get() runs.
   */
  public static AccountModule_ProvideAccountSignedInPresenter$app_prodReleaseFactory create(
      AccountModule module,
      Provider<SignedInPresenter<SignedInMVPView>> accountSignedInPresenterProvider) {
    return new AccountModule_ProvideAccountSignedInPresenter$app_prodReleaseFactory(
        module, accountSignedInPresenterProvider);
  }

  public static SignedInMVPPresenter<SignedInMVPView>
      proxyProvideAccountSignedInPresenter$app_prodRelease(
          AccountModule instance, SignedInPresenter<SignedInMVPView> signedInPresenter) {
    // The same null rule as get() applies here: a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        instance.provideAccountSignedInPresenter$app_prodRelease(signedInPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
