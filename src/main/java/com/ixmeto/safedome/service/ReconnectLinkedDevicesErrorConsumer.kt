/*
 * Logs a fixed debug line when fetching linked monitors for reconnection fails; the throwable is
 * ignored.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

internal object ReconnectLinkedDevicesErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "onError fetchLinkedMonitors_")
    }
}
