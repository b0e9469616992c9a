/*
 * Turns BindFragmentModule's provideBindPresenter method into a Factory for
 * BindMVPPresenter<BindMVPView>. get() asks the provider for a BindPresenter, passes it to the
 * module method and rejects a null result, so anything that depends on the interface receives
 * whatever implementation the module returns. The static proxy makes the same call and check
 * without a provider.
 */
package com.ixmeto.safedome.features.enrollment.binding;

import com.ixmeto.safedome.features.enrollment.binding.presenter.BindMVPPresenter;
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter;
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BindFragmentModule_ProvideBindPresenter$app_prodReleaseFactory
    implements Factory<BindMVPPresenter<BindMVPView>> {
  /**
   * The module instance is kept because provideBindPresenter is an instance method.
   */
  private final BindFragmentModule module;

  private final Provider<BindPresenter<BindMVPView>> bindPresenterProvider;

  public BindFragmentModule_ProvideBindPresenter$app_prodReleaseFactory(
      BindFragmentModule module, Provider<BindPresenter<BindMVPView>> bindPresenterProvider) {
    this.module = module;
    this.bindPresenterProvider = bindPresenterProvider;
  }

  @Override
  public BindMVPPresenter<BindMVPView> get() {
    // A null from the module throws NullPointerException with this message at injection time,
    // instead of leaving a null field to fail later.
    return Preconditions.checkNotNull(
        module.provideBindPresenter$app_prodRelease(bindPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BindFragmentModule_ProvideBindPresenter$app_prodReleaseFactory create(
      BindFragmentModule module, Provider<BindPresenter<BindMVPView>> bindPresenterProvider) {
    return new BindFragmentModule_ProvideBindPresenter$app_prodReleaseFactory(
        module, bindPresenterProvider);
  }

  /** Proxies {@link BindFragmentModule#provideBindPresenter$app_prodRelease(BindPresenter)}. */
  public static BindMVPPresenter<BindMVPView> proxyProvideBindPresenter$app_prodRelease(
      BindFragmentModule instance, BindPresenter<BindMVPView> bindPresenter) {
    return Preconditions.checkNotNull(
        instance.provideBindPresenter$app_prodRelease(bindPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
