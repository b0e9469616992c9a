package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Consumer to handle failure of device unlink
 */
internal class UnlinkFailureConsumer(private val macAddress: String) : Consumer<Throwable> {

    /**
     * Only the MAC address is logged; the error itself is dropped.
     */
    override fun accept(error: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "Device unlink failed: $macAddress")
    }
}
