/*
 * Logs a failed monitor fetch during an address update; the throwable is neither logged nor
 * rethrown.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object UpdateAddressFailedConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "update address fetchSafedomeMonitor failed")
    }

}
