/*
 * Logs a warning when fetching alert zones for the alert-free-zone update fails; the throwable is
 * not recorded.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object UpdateAlertFreezonesErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w(SafedomePeripheralService.TAG, "updateAlertFreezones fetchAlertZones_ error")
    }

}
