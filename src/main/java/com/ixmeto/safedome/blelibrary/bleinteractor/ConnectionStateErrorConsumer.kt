/*
 * Logs only the MAC address at debug level on a connection-state error and drops the throwable's
 * details.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log

import io.reactivex.functions.Consumer

internal class ConnectionStateErrorConsumer(val macAddress: String) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "ConnectionListerner error: $macAddress")
    }

}
