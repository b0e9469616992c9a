/*
 * The error path of the same update logs a fixed message, then waits up to 300 milliseconds on the
 * shared latch, just like the success path.
 */
package com.ixmeto.safedome.service

import android.util.Log
import java.util.concurrent.TimeUnit
import rx.functions.Action1

class LeftBehindUpdateErrorAction (
    private val outer: LeftBehindAlertUpdate
) : Action1<Throwable> {

    override fun call(error: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "updateSafedomeMonitor failed")
        outer.latch.await(300, TimeUnit.MILLISECONDS)
    }
}
