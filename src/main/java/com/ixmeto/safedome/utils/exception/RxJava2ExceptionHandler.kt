package com.ixmeto.safedome.utils.exception

import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractorImpl
import com.polidea.rxandroidble2.exceptions.BleException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class RxJava2ExceptionHandler {
    companion object {

        val TAG = "RxJava2ExceptionHandler"

        /**
         * Sets a global RxJavaPlugins error handler to deal with undeliverable errors.
         * An undeliverable BleException is only noted in the log; other exceptions are logged as well.
         */
        fun setErrorHandler(error: Throwable) {
            // This replaces any earlier global handler, and the error argument is not used.
            // Undeliverable errors are absorbed here instead of reaching RxJava's default
            // handling.
            RxJavaPlugins.setErrorHandler { throwable ->
                if (throwable is UndeliverableException && throwable.cause is BleException) {
                    Log.w(BLEInteractorImpl.TAG, "UndeliverableException caught")
                    return@setErrorHandler
                }

                // Other errors are only logged and never rethrown.
                Log.w(BLEInteractorImpl.TAG, "other exceptions: " + throwable.toString())
            }
        }
    }
}
