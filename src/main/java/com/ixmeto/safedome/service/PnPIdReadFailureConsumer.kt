package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Consumer to handle failure of the monitor type update after a PnPId read
 */
internal class PnPIdReadFailureConsumer(private val macAddress: String) : Consumer<Throwable> {

    /**
     * Failure is only logged at debug level; the error is not rethrown or retried here.
     */
    override fun accept(throwable: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitorType failed: $macAddress ${throwable.toString()}")
    }
}
