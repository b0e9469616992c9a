/*
 * Logs an error-level line naming the device address when an RSSI interval stream fails; the
 * throwable is ignored.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

class ReadRssiIntervalErrorConsumer(private val macAddress: String): Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(BLEInteractorImpl.TAG, "Read rssi interval error: $macAddress")
    }
}
