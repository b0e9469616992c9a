/*
 * Logs when fetching the monitor before a connection-status upload fails, tagging the line with
 * the peripheral service's TAG rather than the presenter's.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import com.ixmeto.safedome.service.SafedomePeripheralService

import io.reactivex.functions.Consumer

/**
 * updateConnectionStatustoServer
 */
object UpdateConnectionStatusErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor error onMonitorConnectionError")
    }
}
