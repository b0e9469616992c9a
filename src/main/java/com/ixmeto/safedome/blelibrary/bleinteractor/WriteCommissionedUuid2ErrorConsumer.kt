/*
 * Runs as a side effect before the subscriber's error consumer: it logs, then asks the interactor
 * to disconnect the stored MAC address, naming the second UUID.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal class WriteCommissionedUuid2ErrorConsumer(private val state: WriteCommissionedStateConsumer) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e(BLEInteractorImpl.TAG, "doOnError uuid2")
        state.impl.sendDisconnection(state.macAddress, "write error on ${state.uuid2}")
    }
}
