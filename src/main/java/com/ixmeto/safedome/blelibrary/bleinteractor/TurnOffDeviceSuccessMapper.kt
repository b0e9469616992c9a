/*
 * Logs a debug line with the device address after a turn-off response, and re-emits the received
 * bytes unchanged as a one-item Single.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.Single
import io.reactivex.functions.Function

class TurnOffDeviceSuccessMapper(private val macAddress: String): Function<ByteArray, Single<ByteArray>> {
    override fun apply(result: ByteArray): Single<ByteArray> {
        Log.d(BLEInteractorImpl.TAG, "Turnoff success: $macAddress")
        return Single.just(result)
    }
}
