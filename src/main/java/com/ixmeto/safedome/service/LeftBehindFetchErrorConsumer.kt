/*
 * Handles a failed linked-monitor fetch for left-behind alerts by logging a fixed message; the
 * error object is dropped.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object LeftBehindFetchErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "sendLeftBehindAlerts fetchLinkedMonitors_ failed")
    }
}
