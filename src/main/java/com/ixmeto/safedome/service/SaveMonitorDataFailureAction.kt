/*
 * Logs a fixed debug message when saving monitor data fails, and drops the throwable's details.
 */
package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

/*
    Action at saveMonitorData failure
 */
internal object SaveMonitorDataFailureAction : Action1<Throwable> {
    override fun call(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "saveMonitordata failed")
    }
}
