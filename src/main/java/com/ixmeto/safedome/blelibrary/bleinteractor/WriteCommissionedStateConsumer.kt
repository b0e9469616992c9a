/*
 * Once the first characteristic write succeeds, this writes the second characteristic on the same
 * connection, on the IO scheduler, and delivers the result on the main thread.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import com.polidea.rxandroidble2.RxBleConnection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.UUID

/**
 * The fields impl, uuid2 and macAddress are public because the three follow-up consumers read them
 * from this instance.
 */
internal class WriteCommissionedStateConsumer(val impl: BLEInteractorImpl, private val uuid1: UUID, private val connection: RxBleConnection, val uuid2: UUID, private val uuid2Bytes: ByteArray, val macAddress: String) : Consumer<ByteArray> {
    override fun accept(bytes: ByteArray) {
        Log.d(BLEInteractorImpl.TAG, "$uuid1 params written successfully")

        Log.d(BLEInteractorImpl.TAG, "write $uuid1 start")
        // doOnError runs before the subscriber's error consumer, so a failed write first requests
        // disconnection and is then reported as a write error.
        connection.writeCharacteristic(uuid2, uuid2Bytes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(
                        WriteCommissionedUuid2ErrorConsumer(this)
                )
                .subscribe(
                        WriteCommissionedSuccessConsumer(this),
                        WriteCommissionedFailureConsumer(this)
                )
    }
}
