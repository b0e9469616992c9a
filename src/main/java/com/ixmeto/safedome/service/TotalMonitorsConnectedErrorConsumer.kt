/*
 * Stateless error callback that logs a fixed message when fetching linked monitors for the
 * connected-monitor count fails, ignoring the error itself.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object TotalMonitorsConnectedErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "updateTotalMonitorsConnected fetchLinkedMonitors_ error")
    }
}
