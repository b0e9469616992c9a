/*
 * RxJava error consumer that logs a fixed error-level message when enabling alert notifications
 * fails, ignoring the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object EnableAlertNotificationErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e(SafedomePeripheralService.TAG, "enableAlertNotification Error")
    }
}
