/*
 * RxJava error consumer that logs a fixed debug message when fetching the zones to delete fails,
 * ignoring the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object DeleteAlertFreezonesErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "deleteAlertFreezones fetch error")
    }
}
