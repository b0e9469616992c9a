/*
 * Logs a fixed debug message when fetching the monitor for a separation alert fails; the throwable
 * is discarded.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object SeparationAlertErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "sendSeparationAlert fetchSafedomeMonitor error")
    }

}
