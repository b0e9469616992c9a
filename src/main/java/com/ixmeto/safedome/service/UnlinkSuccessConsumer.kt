package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Consumer to handle success of device unlink
 */
internal class UnlinkSuccessConsumer(private val macAddress: String) : Consumer<ByteArray> {

    /**
     * The returned bytes are never read; any emission is logged as unlinked.
     */
    override fun accept(result: ByteArray?) {
        Log.d(SafedomePeripheralService.TAG, "Device unlinked: $macAddress")
    }
}
