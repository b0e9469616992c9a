/*
 * Logs a debug line that includes the captured MAC address when fetching the monitor on attach
 * fails.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * onAttach
 */
class OnAttachErrorConsumer(val macAddress: String) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.d(DetailViewPresenter.TAG, "fetchSafedomeMonitor failed: " + macAddress)
    }
}
