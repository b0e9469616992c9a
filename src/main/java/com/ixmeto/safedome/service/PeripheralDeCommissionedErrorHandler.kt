/*
 * RxJava error consumer that logs a fixed debug message for a failed monitor fetch; neither the
 * throwable nor an address is logged.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object PeripheralDeCommissionedErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor failed")
    }
}
