/*
 * RxJava error consumer that logs a fixed error-level message when enabling battery notifications
 * fails, ignoring the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object EnableBatteryNotificationErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e(SafedomePeripheralService.TAG, "enableBatteryNotification error")
    }
}
