/*
 * Logs a fixed debug line when a monitor fetch fails; accept takes a nullable Throwable and never
 * reads it.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/*
    Error consumer for fetchSafedomeMonitor in sendBatteryNotification
 */
internal object SendBatteryNotificationErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor error")
    }
}
