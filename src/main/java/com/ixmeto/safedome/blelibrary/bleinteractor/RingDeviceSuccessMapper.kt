/*
 * Logs a debug line with the device address and passes the received bytes through unchanged as a
 * one-item Single.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.Single
import io.reactivex.functions.Function

class RingDeviceSuccessMapper(private val macAddress: String): Function<ByteArray, Single<ByteArray>> {
    override fun apply(result: ByteArray): Single<ByteArray> {
        Log.d(BLEInteractorImpl.TAG, "RingDevice success: $macAddress")
        return Single.just(result)
    }
}
