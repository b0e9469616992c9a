/*
 * Logs the MAC address whose monitor fetch failed, so the failure is traceable per device; the
 * throwable itself is not logged.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

class MonitorFetchErrorConsumer(private val macAddress: String) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor failed: $macAddress")
    }
}
