/*
 * When the second write succeeds, reports the stored MAC address as commissioned to the interactor
 * and then logs; the returned bytes are ignored.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal class WriteCommissionedSuccessConsumer(private val state: WriteCommissionedStateConsumer) : Consumer<ByteArray> {
    override fun accept(bytes: ByteArray) {
        state.impl.peripheralCommissionedSuccessfully(state.macAddress)
        Log.d(BLEInteractorImpl.TAG, "${state.uuid2} params written successfully")
    }
}
