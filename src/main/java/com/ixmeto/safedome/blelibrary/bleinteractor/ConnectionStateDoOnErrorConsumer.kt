/*
 * Logs the MAC address at debug level when a connection-state stream errors; the throwable itself
 * is not logged.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal class ConnectionStateDoOnErrorConsumer(val macAddress: String) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "ConnectionListerner doOnerror: $macAddress")
    }

}
