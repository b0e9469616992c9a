/*
 * RxJava 1 action that logs a fixed debug message when a monitor update fails, such as the battery
 * chain's final write.
 */
package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

/*
    Action at updateSafedomeMonitor failure
 */
internal object UpdateSafedomeMonitorFailedAction : Action1<Throwable> {
    override fun call(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateSafedomeMonitor failed")
    }
}
