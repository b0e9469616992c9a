/*
 * Supplies the alerts presenter, typed as the AlertsMVPPresenter interface. It takes an
 * AlertsPresenter from its provider and passes it through
 * AlertsModule.provideAlertsPresenter$app_prodRelease. Both get() and the static proxy go through
 * that module method and reject a null result with Preconditions.checkNotNull, which throws a
 * NullPointerException carrying the given message.
 */
package com.ixmeto.safedome.features.dashboard.alerts;

import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsMVPPresenter;
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter;
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertsModule_ProvideAlertsPresenter$app_prodReleaseFactory implements Factory<AlertsMVPPresenter<AlertsFragmentMVPView>> {
  private final AlertsModule module;

  private final Provider<AlertsPresenter<AlertsFragmentMVPView>> alertsPresenterProvider;

  public AlertsModule_ProvideAlertsPresenter$app_prodReleaseFactory(AlertsModule module, Provider<AlertsPresenter<AlertsFragmentMVPView>> alertsPresenterProvider) {
    this.module = module;
    this.alertsPresenterProvider = alertsPresenterProvider;
  }

  @Override
  public AlertsMVPPresenter<AlertsFragmentMVPView> get() {
    // The provider is read on every get(), so whether the same presenter comes back depends on
    // that provider; the module method only decides what is returned for it.
    return Preconditions.checkNotNull(
        module.provideAlertsPresenter$app_prodRelease(alertsPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlertsModule_ProvideAlertsPresenter$app_prodReleaseFactory create(AlertsModule module, Provider<AlertsPresenter<AlertsFragmentMVPView>> alertsPresenterProvider) {
    return new AlertsModule_ProvideAlertsPresenter$app_prodReleaseFactory(module, alertsPresenterProvider);
  }

  /**
   * Takes a presenter the caller already has instead of a provider, for callers holding both the
   * module instance and the argument.
   */
  public static AlertsMVPPresenter<AlertsFragmentMVPView> proxyProvideAlertsPresenter$app_prodRelease(AlertsModule instance, AlertsPresenter<AlertsFragmentMVPView> alertsPresenter) {
    return Preconditions.checkNotNull(
        instance.provideAlertsPresenter$app_prodRelease(alertsPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
