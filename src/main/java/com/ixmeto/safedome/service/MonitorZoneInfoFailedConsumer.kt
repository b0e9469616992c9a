/*
 * Error consumer that logs a failed monitor fetch at warning level and drops the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object MonitorZoneInfoFailedConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.w(SafedomePeripheralService.TAG, "fetchSafedomeMonitor error")
    }
}
