/*
 * RxJava error consumer for fetching linked monitors during a disconnect-all update; it only logs.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

internal object DisconnectToAllMonitorsErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "updateDisconnecToAllMonitors fetchLinkedMonitors_ failed")
    }
}
