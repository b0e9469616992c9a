/*
 * Error consumer that only logs a failed unlink write; it neither rethrows nor notifies listeners.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal object UnlinkErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e(BLEInteractorImpl.TAG, "doOnError unlink write FSM params failed")
    }
}
