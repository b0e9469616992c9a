/*
 * RxJava error consumer that logs a failed monitor delete with its MAC address, without the
 * throwable's details.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal class DeleteMonitorErrorHandler(private val macAddress: String) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "Monitor delete failed:  $macAddress")
    }
}
