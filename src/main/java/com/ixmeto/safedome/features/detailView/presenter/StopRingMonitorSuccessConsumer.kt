/*
 * Success handler for stopping a monitor's ring: it logs the MAC address at info level and ignores
 * the returned bytes.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * stopRingMonitor
 */
class StopRingMonitorSuccessConsumer(private val macAddress: String) : Consumer<ByteArray> {

    override fun accept(bytes: ByteArray) {
        Log.i(DetailViewPresenter.TAG, "Stop ring monitor success: " + macAddress)
    }
}
