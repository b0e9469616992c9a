/*
 * RxJava 1 success callback for saving a monitor's turned-off status. After logging, it hides
 * progress and then sets the view to TURNED_OFF. Each view call is skipped when
 * outer.presenter.view is not a DetailMVPView, which includes null. The returned record is never
 * read.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.MonitorState
import com.ixmeto.safedome.features.detailView.view.DetailMVPView

import rx.functions.Action1

/**
 * updateMonitorTurnOFFStatus
 */
internal class TurnOffStatusSuccessAction(private val outer: TurnOffStatusConsumer<*>) : Action1<SafedomeMonitorData?> {

    override fun call(monitor: SafedomeMonitorData?) {
        Log.d(DetailViewPresenter.TAG, "turnoff updateSafedomeMonitor success")
        (outer.presenter.view as? DetailMVPView)?.hideProgress()
        (outer.presenter.view as? DetailMVPView)?.updateMonitorState(MonitorState.TURNED_OFF)
    }

}
