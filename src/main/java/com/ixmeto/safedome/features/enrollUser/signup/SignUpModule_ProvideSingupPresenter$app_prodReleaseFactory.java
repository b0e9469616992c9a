/*
 * Supplies the SignUpMVPPresenter binding by passing a SignUpPresenter from its provider to the
 * module's provideSingupPresenter$app_prodRelease. A null result is rejected with a
 * NullPointerException carrying a fixed message. get works through the stored module and provider.
 * The static proxy method runs the same module call and check with a module instance and presenter
 * that the caller supplies.
 */
package com.ixmeto.safedome.features.enrollUser.signup;

import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpMVPPresenter;
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter;
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignUpModule_ProvideSingupPresenter$app_prodReleaseFactory implements Factory<SignUpMVPPresenter<SignUpMVPView>> {
  private final SignUpModule module;

  private final Provider<SignUpPresenter<SignUpMVPView>> signUpPresenterProvider;

  public SignUpModule_ProvideSingupPresenter$app_prodReleaseFactory(SignUpModule module,
      Provider<SignUpPresenter<SignUpMVPView>> signUpPresenterProvider) {
    this.module = module;
    this.signUpPresenterProvider = signUpPresenterProvider;
  }

  @Override
  public SignUpMVPPresenter<SignUpMVPView> get() {
    // A presenter is requested from the provider on every get call, so whether the same instance
    // comes back depends on that provider's scope; the module method then decides which object is
    // returned.
    return Preconditions.checkNotNull(
        module.provideSingupPresenter$app_prodRelease(signUpPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SignUpModule_ProvideSingupPresenter$app_prodReleaseFactory create(SignUpModule module,
      Provider<SignUpPresenter<SignUpMVPView>> signUpPresenterProvider) {
    return new SignUpModule_ProvideSingupPresenter$app_prodReleaseFactory(module, signUpPresenterProvider);
  }

  /** Proxies {@link SignUpModule#provideSingupPresenter$app_prodRelease}. */
  public static SignUpMVPPresenter<SignUpMVPView> proxyProvideSingupPresenter$app_prodRelease(
      SignUpModule instance, SignUpPresenter<SignUpMVPView> presenter) {
    // Same null check as get, so both paths fail the same way when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSingupPresenter$app_prodRelease(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
