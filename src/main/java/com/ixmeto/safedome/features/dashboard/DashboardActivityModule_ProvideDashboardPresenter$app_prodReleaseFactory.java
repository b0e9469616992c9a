/*
 * Supplies the dashboard's presenter under its interface type,
 * DashboardMVPPresenter<DashboardMVPView>. It takes a concrete DashboardPresenter from a provider
 * and passes it through DashboardActivityModule's provideDashboardPresenter$app_prodRelease
 * method. Code that asks for the interface therefore gets whatever the module returns for that
 * presenter, after a check that it is not null. The static proxy does the same with a presenter
 * handed in by the caller.
 */
package com.ixmeto.safedome.features.dashboard;

import com.ixmeto.safedome.features.dashboard.presenter.DashboardMVPPresenter;
import com.ixmeto.safedome.features.dashboard.presenter.DashboardPresenter;
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardActivityModule_ProvideDashboardPresenter$app_prodReleaseFactory
    implements Factory<DashboardMVPPresenter<DashboardMVPView>> {
  private final DashboardActivityModule module;

  /**
   * This provider is asked once per get() call, before the module method runs.
   */
  private final Provider<DashboardPresenter<DashboardMVPView>> introPresenterProvider;

  public DashboardActivityModule_ProvideDashboardPresenter$app_prodReleaseFactory(
      DashboardActivityModule module,
      Provider<DashboardPresenter<DashboardMVPView>> introPresenterProvider) {
    this.module = module;
    this.introPresenterProvider = introPresenterProvider;
  }

  @Override
  public DashboardMVPPresenter<DashboardMVPView> get() {
    // A null from the module throws NullPointerException rather than reaching the view.
    return Preconditions.checkNotNull(
        module.provideDashboardPresenter$app_prodRelease(introPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DashboardActivityModule_ProvideDashboardPresenter$app_prodReleaseFactory create(
      DashboardActivityModule module,
      Provider<DashboardPresenter<DashboardMVPView>> introPresenterProvider) {
    return new DashboardActivityModule_ProvideDashboardPresenter$app_prodReleaseFactory(
        module, introPresenterProvider);
  }

  public static DashboardMVPPresenter<DashboardMVPView>
      proxyProvideDashboardPresenter$app_prodRelease(
          DashboardActivityModule instance, DashboardPresenter<DashboardMVPView> dashboardPresenter) {
    return Preconditions.checkNotNull(
        instance.provideDashboardPresenter$app_prodRelease(dashboardPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
