/*
 * Error consumer that logs a failed linked monitor fetch during the disconnect update; the
 * throwable is discarded.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object LinkedMonitorsFailedConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateDisconnecToAllMonitors fetchLinkedMonitors_ failed")
    }
}
