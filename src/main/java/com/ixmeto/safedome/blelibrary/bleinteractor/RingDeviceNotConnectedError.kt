/*
 * Logs that the device is absent or not connected, then returns a fresh empty Throwable on every
 * call.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import java.util.concurrent.Callable

object RingDeviceNotConnectedError: Callable<Throwable> {
    override fun call(): Throwable {
        Log.d(BLEInteractorImpl.TAG, "ringDevice bleDeviceMap is null or not Connected")
        return Throwable()
    }
}
