/*
 * Consumes the bytes returned by a disconnect-alert write and logs only the enable flag given at
 * construction.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

class DisconnectAlertLogger(private val enable:Boolean): Consumer<ByteArray> {
    override fun accept(bytes: ByteArray?) {
        Log.d(BLEInteractorImpl.TAG, "set Peripheral disconnect alert: ${enable}")
    }
}
