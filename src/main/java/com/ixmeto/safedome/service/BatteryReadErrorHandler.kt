/*
 * RxJava error consumer that logs a failed battery update at debug level, with the stored MAC
 * address and the throwable's text.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal class BatteryReadErrorHandler(private val macAddress: String) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitorBattery failed: $macAddress $throwable")
    }
}
