/*
 * Acts as a global RxJava error handler that only logs warnings, so any error that reaches it is
 * swallowed rather than rethrown.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import com.polidea.rxandroidble2.exceptions.BleException

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

internal object ConnectionDisposableUndeliverableHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // Only an UndeliverableException that wraps a BleException gets the specific message;
        // every other throwable, null included, goes to the generic log.
        if (throwable is UndeliverableException && throwable.cause is BleException) {
            Log.w(BLEInteractorImpl.TAG, "onConnectionStateChange UndeliverableException caught")
        } else {
            Log.w(BLEInteractorImpl.TAG, "other exceptions: $throwable")
        }
    }
}
