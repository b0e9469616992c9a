/*
 * Logs an error-level line when an RSSI read fails; the Throwable is not included.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * startRssiRead
 */
object RssiReadErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.e(DetailViewPresenter.TAG, "Rssi read failed")
    }
}
