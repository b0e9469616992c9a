/*
 * Logs the failure of adding a monitor at debug level with the throwable's text, and recovers
 * nothing.
 */
package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

/*
    Action at addMonitor failure
 */
internal object AddMonitorFailureAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "add montior failed: ${throwable.toString()}")
    }
}
