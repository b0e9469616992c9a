/*
 * Logs a fixed debug message when fetching one monitor fails; the battery notification chain uses
 * it as its error handler.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/*
    Error consumer for fetchSafedomeMonitor in SafedomePeripheralService
 */
internal object FetchSafedomeMonitorFailedConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor failed")
    }
}
