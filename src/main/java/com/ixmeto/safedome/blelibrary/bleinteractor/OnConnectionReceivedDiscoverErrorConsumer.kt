/*
 * Logs the MAC address and the throwable at debug level when service discovery fails, and does
 * nothing else.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal class OnConnectionReceivedDiscoverErrorConsumer(val macAddress: String) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "onError discoverservices: $macAddress $throwable")
    }

}
