/*
 * Dagger module that binds the dashboard presenter interface to DashboardPresenter, so any request
 * for DashboardMVPPresenter<DashboardMVPView> gets the instance Dagger builds for the concrete
 * class.
 */
package com.ixmeto.safedome.features.dashboard

import com.ixmeto.safedome.features.dashboard.presenter.DashboardMVPPresenter
import com.ixmeto.safedome.features.dashboard.presenter.DashboardPresenter
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView

import dagger.Module
import dagger.Provides

@Module
class DashboardActivityModule {

    @Provides
    internal fun provideDashboardPresenter(introPresenter: DashboardPresenter<DashboardMVPView>)
            : DashboardMVPPresenter<DashboardMVPView> {
        return introPresenter
    }
}
