/*
 * Dagger module that binds the linked-monitors presenter interface to its LinkedMonitorsPresenter
 * implementation, both typed on LinkedMonitorsMVPView.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors

import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsMVPPresenter
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView

import dagger.Module
import dagger.Provides

@Module
class LinkedMonitorsModule {

    @Provides
    internal fun provideLinkedMonitorsPresenter(linkedMonitorPresenter: LinkedMonitorsPresenter<LinkedMonitorsMVPView>)
            : LinkedMonitorsMVPPresenter<LinkedMonitorsMVPView> {
        // Dagger builds the argument itself, so LinkedMonitorsPresenter needs an injectable
        // constructor; that same instance is handed out as the interface.
        return linkedMonitorPresenter
    }
}
