/*
 * Adapts IntroActivityModule's presenter method into a Factory. Each get() takes an IntroPresenter
 * from its provider, passes it to the module method and returns the result as the
 * IntroMVPPresenter interface. The result is null-checked, so a module method that returns null
 * fails with a NullPointerException carrying the message below instead of handing out a null
 * presenter.
 */
package com.ixmeto.safedome.features.intro;

import com.ixmeto.safedome.features.intro.presenter.IntroMVPPresenter;
import com.ixmeto.safedome.features.intro.presenter.IntroPresenter;
import com.ixmeto.safedome.features.intro.view.IntroMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntroActivityModule_ProvideIntroPresenter$app_prodReleaseFactory implements Factory<IntroMVPPresenter<IntroMVPView>> {
  private final IntroActivityModule module;

  private final Provider<IntroPresenter<IntroMVPView>> introPresenterProvider;

  public IntroActivityModule_ProvideIntroPresenter$app_prodReleaseFactory(IntroActivityModule module,
      Provider<IntroPresenter<IntroMVPView>> introPresenterProvider) {
    this.module = module;
    this.introPresenterProvider = introPresenterProvider;
  }

  /**
   * The same module instance serves every call; whether calls share one presenter depends on the
   * presenter provider.
   */
  @Override
  public IntroMVPPresenter<IntroMVPView> get() {
    return Preconditions.checkNotNull(
        module.provideIntroPresenter$app_prodRelease(introPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IntroActivityModule_ProvideIntroPresenter$app_prodReleaseFactory create(
      IntroActivityModule module,
      Provider<IntroPresenter<IntroMVPView>> introPresenterProvider) {
    return new IntroActivityModule_ProvideIntroPresenter$app_prodReleaseFactory(module, introPresenterProvider);
  }

  /** Proxies {@link IntroActivityModule#provideIntroPresenter$app_prodRelease(IntroPresenter)}. */
  public static IntroMVPPresenter<IntroMVPView> proxyProvideIntroPresenter$app_prodRelease(
      IntroActivityModule instance, IntroPresenter<IntroMVPView> presenter) {
    // Same null check as get(), for callers that already hold a presenter and want the module call
    // without going through a Provider.
    return Preconditions.checkNotNull(
        instance.provideIntroPresenter$app_prodRelease(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
