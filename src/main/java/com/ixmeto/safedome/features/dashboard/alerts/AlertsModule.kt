/*
 * Binds the alerts presenter interface for AlertsFragmentMVPView to the concrete AlertsPresenter.
 */
package com.ixmeto.safedome.features.dashboard.alerts

import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsMVPPresenter
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView

import dagger.Module
import dagger.Provides

@Module
class AlertsModule {

    /**
     * Returning the injected instance unchanged lets the fragment depend on the interface type
     * alone, while Dagger builds AlertsPresenter itself.
     */
    @Provides
    internal fun provideAlertsPresenter(alertsPresenter: AlertsPresenter<AlertsFragmentMVPView>): AlertsMVPPresenter<AlertsFragmentMVPView> {
        return alertsPresenter
    }
}
