/*
 * Supplies the AlertMVPSoundPresenter for an AlertSoundMVPView. get() takes a concrete
 * AlertSoundPresenter from its provider and hands it to
 * AlertSoundModule.providesAlertSoundPresenter$app_prodRelease, which returns it under the
 * interface type. A null return is turned into an exception instead of being passed on.
 */
package com.ixmeto.safedome.features.settings.alerts;

import com.ixmeto.safedome.features.settings.alerts.presenter.AlertMVPSoundPresenter;
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter;
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class AlertSoundModule_ProvidesAlertSoundPresenter$app_prodReleaseFactory implements Factory<AlertMVPSoundPresenter<AlertSoundMVPView>> {
  private final AlertSoundModule module;

  /**
   * Supplies the concrete presenter that the module method receives as its argument.
   */
  private final Provider<AlertSoundPresenter<AlertSoundMVPView>> alertSoundPresenterProvider;

  public AlertSoundModule_ProvidesAlertSoundPresenter$app_prodReleaseFactory(AlertSoundModule module,
      Provider<AlertSoundPresenter<AlertSoundMVPView>> alertSoundPresenterProvider) {
    this.module = module;
    this.alertSoundPresenterProvider = alertSoundPresenterProvider;
  }

  @Override
  public AlertMVPSoundPresenter<AlertSoundMVPView> get() {
    // The provider is asked afresh on each call, so the result is whatever the provider yields at
    // that moment.
    return proxyProvidesAlertSoundPresenter$app_prodRelease(module, alertSoundPresenterProvider.get());
  }

  public static AlertSoundModule_ProvidesAlertSoundPresenter$app_prodReleaseFactory create(
      AlertSoundModule module,
      Provider<AlertSoundPresenter<AlertSoundMVPView>> alertSoundPresenterProvider) {
    return new AlertSoundModule_ProvidesAlertSoundPresenter$app_prodReleaseFactory(module, alertSoundPresenterProvider);
  }

  /**
   * Can be called with a presenter that is already built, bypassing the provider; checkNotNull
   * throws a NullPointerException with the given message when the module returns null.
   */
  public static AlertMVPSoundPresenter<AlertSoundMVPView> proxyProvidesAlertSoundPresenter$app_prodRelease(
      AlertSoundModule instance, AlertSoundPresenter<AlertSoundMVPView> alertSoundPresenter) {
    return Preconditions.checkNotNull(instance.providesAlertSoundPresenter$app_prodRelease(alertSoundPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
