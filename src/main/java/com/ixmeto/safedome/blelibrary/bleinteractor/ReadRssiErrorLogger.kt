/*
 * Logs a fixed debug line on an RSSI read error; the throwable is never inspected.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

object ReadRssiErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(BLEInteractorImpl.TAG, "readRssi_ error")
    }
}
