/*
 * Logs the MAC address at error level when an RSSI read fails; the throwable itself is not logged.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal class ReadRssiErrorConsumer(val macAddress: String) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        Log.e(BLEInteractorImpl.TAG, "readRssi doOnError: $macAddress")
    }

}
