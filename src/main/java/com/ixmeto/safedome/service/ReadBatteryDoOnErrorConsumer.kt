/*
 * Writes a fixed error-level line for a battery notification read failure; the throwable's cause
 * is not logged.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/*
    doOnError consumer for readBatteryNotification in SafedomePeripheralService
 */
internal object ReadBatteryDoOnErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(SafedomePeripheralService.TAG, "readBatteryNotification doOnError")
    }
}
