/*
 * Passes a failed second write to the interactor's write-error handler, with the UUID and MAC
 * address read from the shared state consumer.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import io.reactivex.functions.Consumer

internal class WriteCommissionedFailureConsumer(private val state: WriteCommissionedStateConsumer) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        state.impl.onCharacteristicWriteError(throwable, state.uuid2, state.macAddress)
    }
}
