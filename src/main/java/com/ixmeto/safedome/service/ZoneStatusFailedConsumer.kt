/*
 * Logs each failed alert zone fetch during zone status updates; the throwable is dropped.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object ZoneStatusFailedConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitorZoneStatus_ fetchAlertZones_ failed")
    }

}
