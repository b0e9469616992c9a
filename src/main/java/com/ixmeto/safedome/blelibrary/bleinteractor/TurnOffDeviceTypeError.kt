/*
 * Logs that no peripheral type was found, then returns a fresh Throwable without a message or
 * cause.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import java.util.concurrent.Callable

object TurnOffDeviceTypeError: Callable<Throwable> {
    override fun call(): Throwable {
        Log.d(BLEInteractorImpl.TAG, "No peripheral type found")
        return Throwable()
    }
}
