package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Consumer to handle success of the monitor type update after a PnPId read
 */
internal class PnPIdReadSuccessConsumer(private val macAddress: String) : Consumer<Boolean> {

    /**
     * The emitted value is never inspected, so any emission, including false or null, logs as
     * success.
     */
    override fun accept(success: Boolean?) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitorType success: $macAddress ")
    }
}
