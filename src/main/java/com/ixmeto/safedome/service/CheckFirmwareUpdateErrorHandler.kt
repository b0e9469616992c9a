/*
 * RxJava error consumer that logs a failed monitor fetch with the stored MAC address; the
 * throwable's details are not logged.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal class CheckFirmwareUpdateErrorHandler(private val macAddress: String) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor failed: $macAddress")
    }
}
