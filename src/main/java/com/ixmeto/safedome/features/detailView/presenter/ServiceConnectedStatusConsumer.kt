/*
 * Handles the connection-status map delivered when the service connects. For a non-null map, it
 * fetches the monitor record for presenter.macAddress on the io scheduler and observes the result
 * on the main thread. It then hands the map to the success or error consumer, and both of those
 * end in presenter.updateState.
 */
package com.ixmeto.safedome.features.detailView.presenter

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * onServiceConnected
 */
class ServiceConnectedStatusConsumer(val presenter: DetailViewPresenter<*>) : Consumer<HashMap<String, BLEListener.SafedomeConnectionStatus>?> {

    override fun accept(connectionStatus: HashMap<String, BLEListener.SafedomeConnectionStatus>?) {

        // A null map skips the fetch entirely, so updateState is not called for it.
        connectionStatus?.let {

            presenter.dataManager.fetchSafedomeMonitor(presenter.macAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MonitorStatusSuccessConsumer(it, this),
                            MonitorStatusErrorConsumer(it, this))
        }
    }

}
