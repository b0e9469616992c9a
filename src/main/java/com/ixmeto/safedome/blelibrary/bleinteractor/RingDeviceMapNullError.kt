/*
 * Logs a fixed debug line about a missing device entry, then supplies a new empty Throwable on
 * each call.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import java.util.concurrent.Callable

object RingDeviceMapNullError: Callable<Throwable> {
    override fun call(): Throwable {
        Log.d(BLEInteractorImpl.TAG, "ringDevice bleDeviceMap is null, No peripherla type found")
        return Throwable()
    }
}
