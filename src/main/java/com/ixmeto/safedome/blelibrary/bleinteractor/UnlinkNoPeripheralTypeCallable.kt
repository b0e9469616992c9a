/*
 * Each call logs at debug level and returns a new Throwable that has no message or cause.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import java.util.concurrent.Callable

internal object UnlinkNoPeripheralTypeCallable : Callable<Throwable> {
    override fun call(): Throwable {
        Log.d(BLEInteractorImpl.TAG, "unlinkDevice No peripheral type exists")
        return Throwable()
    }
}
