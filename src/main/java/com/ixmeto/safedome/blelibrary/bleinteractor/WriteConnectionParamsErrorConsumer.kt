/*
 * Error consumer that only logs a commissioning failure; the throwable is neither rethrown nor
 * passed on.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal object WriteConnectionParamsErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e(BLEInteractorImpl.TAG, "Peripheral commission failed")
    }
}
