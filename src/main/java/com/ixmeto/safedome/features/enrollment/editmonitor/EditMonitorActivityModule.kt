/*
 * Binds the edit monitor presenter interface to its concrete presenter, so Dagger supplies the
 * constructor-injected EditMonitorPresenter wherever the interface is requested.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor

import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorMVPPresenter
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorPresenter
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView
import dagger.Module
import dagger.Provides

/**
 * The dagger module to provide the presenter for the edit monitor activity
 */
@Module
class EditMonitorActivityModule {

    /**
     * Returns the instance it receives, so no new object is built here.
     */
    @Provides
    internal fun provideEditMonitorPresenter(
            editMonitorPresenter: EditMonitorPresenter<EditMonitorMVPView>):
            EditMonitorMVPPresenter<EditMonitorMVPView> = editMonitorPresenter

}
