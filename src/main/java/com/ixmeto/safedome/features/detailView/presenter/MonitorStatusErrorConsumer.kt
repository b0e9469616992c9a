/*
 * Fallback for when fetching the monitor record fails: the presenter's state is still updated from
 * the connection-status map captured earlier, so the refresh happens without fresh monitor data.
 */
package com.ixmeto.safedome.features.detailView.presenter

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener

import io.reactivex.functions.Consumer

import java.util.HashMap

/**
 * onServiceConnected
 */
class MonitorStatusErrorConsumer(private val connectionStatus: HashMap<String, BLEListener.SafedomeConnectionStatus>,
                                 private val listener: ServiceConnectedStatusConsumer) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        listener.presenter.updateState(connectionStatus)
    }
}
