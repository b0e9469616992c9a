/*
 * Error consumer bound to one monitor MAC address; it logs that address with the error's text and
 * does not rethrow.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

class ConnectionStatusFetchErrorHandler (private val macAddress: String) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor failed: " + macAddress + " " + error.toString())
    }

}
