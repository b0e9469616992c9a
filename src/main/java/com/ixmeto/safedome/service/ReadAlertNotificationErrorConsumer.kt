/*
 * Writes a fixed error-level line for a failed alert notification read; its text differs from the
 * doOnError variant's.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/*
    Error consumer for readAlertNotification in SafedomePeripheralService
 */
internal object ReadAlertNotificationErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(SafedomePeripheralService.TAG, "readAlertNotification Error")
    }
}
