/*
 * Logs every throwable it receives at warning level and never rethrows it, so handling ends here.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import com.polidea.rxandroidble2.exceptions.BleException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

object UndeliverableErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Undeliverable errors caused by BLE exceptions
        if (throwable is UndeliverableException && throwable.cause is BleException) {
            // Only fixed text is logged here; the wrapped BLE exception itself is not printed.
            Log.w(BLEInteractorImpl.TAG, "UndeliverableException caught")
        } else { // for all other exceptions
            // Any other throwable, including an UndeliverableException whose cause is not a
            // BleException, is logged through toString, which gives its class name and message.
            Log.w(BLEInteractorImpl.TAG, "other exceptions: ${throwable.toString()}")
        }
    }
}
