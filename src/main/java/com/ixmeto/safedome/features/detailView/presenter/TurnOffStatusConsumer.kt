/*
 * Marks a monitor record as turned off and disconnected, then saves it through the presenter's
 * data manager. The save runs on the io scheduler and its result is delivered on the Android main
 * thread, with success passed to TurnOffStatusSuccessAction.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.functions.Consumer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

internal class TurnOffStatusConsumer<T>(val presenter: DetailViewPresenter<*>) : Consumer<SafedomeMonitorData> {
    override fun accept(safedomeMonitor: SafedomeMonitorData?) {
        safedomeMonitor?.let {
            it.isTurnedOFF = true
            it.state = BLEListener.SAFEDOMESTATUS.DISCONNECTED.value
            // On failure the error is logged and the presenter's turnoffFailed is called.
            presenter.dataManager.updateSafedomeMonitor(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe (TurnOffStatusSuccessAction(this), Action1 {
                        Log.d(DetailViewPresenter.TAG, "turnoff updateSafedomeMonitor failed")
                        presenter.turnoffFailed()
                    })
        } ?:  presenter.dataFetchFailed(presenter.macAddress, Throwable())
    }
}
