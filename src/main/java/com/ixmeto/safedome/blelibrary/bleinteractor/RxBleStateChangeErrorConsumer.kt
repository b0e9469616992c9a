/*
 * Logs a fixed debug message when a BLE state-change stream errors, and ignores the throwable.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal object RxBleStateChangeErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "RxBleStateChange error!")
    }
}
