/*
 * Error callback for a monitor fetch that only logs the error's localized message with the MAC
 * address it was created for.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

class MonitorDataFetchErrorConsumer(private val macAddress: String) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetch safedome montior error $macAddress , ${error.localizedMessage}")
    }
}
