/*
 * Logs a warning with the MAC address when stopping the ring on a monitor fails; the error itself
 * is discarded.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * stopRingMonitor
 */
class StopRingMonitorErrorConsumer(private val macAddress: String) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.w(DetailViewPresenter.TAG, "Stop ring monitor failed: " + macAddress)
    }
}
