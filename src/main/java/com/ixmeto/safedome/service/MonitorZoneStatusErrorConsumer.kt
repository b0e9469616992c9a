/*
 * Stateless error callback that logs a fixed message when fetching linked monitors for a zone
 * status update fails, discarding the error.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object MonitorZoneStatusErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitorZoneStatus_ fetch linkedmonitors failed")
    }
}
