/*
 * RxJava error consumer that logs a fixed debug message when fetching linked monitors for
 * left-behind notification checks fails, ignoring the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object CheckAndClearLeftBehindNotificationsErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "checkAndClearLeftBehindNotifications fetchLinkedMonitors_() failed")
    }
}
