/*
 * Logs a failed monitor update with the MAC address given at construction; the throwable is
 * ignored.
 */
package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

internal class UpdateMonitorFailedAction(private val macAddress: String) : Action1<Throwable> {
    override fun call(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitor failed: $macAddress")
    }
}
