/*
 * Logs a failed left-behind monitor fetch, then blocks up to 300 ms waiting on the latch, ignoring
 * whether it reached zero.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class LeftBehindMonitorFetchErrorConsumer(private val latch: CountDownLatch) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor failed")
        latch.await(300L, TimeUnit.MILLISECONDS)
    }
}
