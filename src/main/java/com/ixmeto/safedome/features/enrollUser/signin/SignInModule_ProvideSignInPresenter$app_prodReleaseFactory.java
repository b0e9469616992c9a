/*
 * Supplies the SignInMVPPresenter binding by passing a SignInPresenter from its provider to the
 * module's provideSignInPresenter$app_prodRelease. A null result is rejected with a
 * NullPointerException carrying a fixed message. get works through the stored module and provider.
 * The static proxy method runs the same module call and check with a module instance and presenter
 * that the caller supplies.
 */
package com.ixmeto.safedome.features.enrollUser.signin;

import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInMVPPresenter;
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter;
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignInModule_ProvideSignInPresenter$app_prodReleaseFactory implements Factory<SignInMVPPresenter<SignInMVPView>> {
  private final SignInModule module;

  private final Provider<SignInPresenter<SignInMVPView>> signInPresenterProvider;

  public SignInModule_ProvideSignInPresenter$app_prodReleaseFactory(SignInModule module,
      Provider<SignInPresenter<SignInMVPView>> signInPresenterProvider) {
    this.module = module;
    this.signInPresenterProvider = signInPresenterProvider;
  }

  @Override
  public SignInMVPPresenter<SignInMVPView> get() {
    // A presenter is requested from the provider on every get call, so whether the same instance
    // comes back depends on that provider's scope; the module method then decides which object is
    // returned.
    return Preconditions.checkNotNull(
        module.provideSignInPresenter$app_prodRelease(signInPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SignInModule_ProvideSignInPresenter$app_prodReleaseFactory create(SignInModule module,
      Provider<SignInPresenter<SignInMVPView>> signInPresenterProvider) {
    return new SignInModule_ProvideSignInPresenter$app_prodReleaseFactory(module, signInPresenterProvider);
  }

  /** Proxies {@link SignInModule#provideSignInPresenter$app_prodRelease}. */
  public static SignInMVPPresenter<SignInMVPView> proxyProvideSignInPresenter$app_prodRelease(
      SignInModule instance, SignInPresenter<SignInMVPView> presenter) {
    // Same null check as get, so both paths fail the same way when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSignInPresenter$app_prodRelease(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
