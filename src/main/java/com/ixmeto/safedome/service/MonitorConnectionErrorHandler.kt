/*
 * RxJava error consumer for a monitor fetch after a connection error; it writes one debug line and
 * drops the error.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

 object MonitorConnectionErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor error onMonitorConnectionError")
    }
}
