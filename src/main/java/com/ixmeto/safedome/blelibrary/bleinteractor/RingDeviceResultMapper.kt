/*
 * Ignores the incoming bytes and always emits the byte array fixed at construction as a one-item
 * Single.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import io.reactivex.Single
import io.reactivex.functions.Function

class RingDeviceResultMapper(private val byteArray:ByteArray) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(t: ByteArray): Single<ByteArray> {
        return Single.just(byteArray)
    }
}
