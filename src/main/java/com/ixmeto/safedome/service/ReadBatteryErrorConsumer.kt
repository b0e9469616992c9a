/*
 * Writes a fixed error-level line for a failed battery notification read; its text differs from
 * the doOnError variant's.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/*
    Error consumer for readBatteryNotification in SafedomePeripheralService
 */
internal object ReadBatteryErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(SafedomePeripheralService.TAG, "readBatteryNotification Error")
    }
}
