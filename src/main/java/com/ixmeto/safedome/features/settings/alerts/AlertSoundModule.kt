/*
 * Dagger binding that returns the injected AlertSoundPresenter wherever the AlertMVPSoundPresenter
 * interface for AlertSoundMVPView is requested, so callers of the interface get the concrete
 * presenter.
 */
package com.ixmeto.safedome.features.settings.alerts

import com.ixmeto.safedome.features.settings.alerts.presenter.AlertMVPSoundPresenter
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView
import dagger.Module
import dagger.Provides

@Module
class AlertSoundModule {
    @Provides
    internal fun providesAlertSoundPresenter(alertSoundPresenter: AlertSoundPresenter<AlertSoundMVPView>): AlertMVPSoundPresenter<AlertSoundMVPView> = alertSoundPresenter
}
