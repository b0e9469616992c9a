/*
 * RxJava error consumer that logs a fixed error-level doOnError message for enabling battery
 * notifications, ignoring the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object EnableBatteryNotificationDoOnErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(SafedomePeripheralService.TAG, "enableBatteryNotification doOnError")
    }
}
