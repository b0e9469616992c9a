/*
 * On any firmware-version read error, reports a disconnection and a GATT timeout with an empty
 * model number. It then disposes of the connection 5000 ms later through a Handler on the calling
 * thread's Looper.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log

import io.reactivex.functions.Consumer

internal class ReadFirmwareVersionErrorConsumer(val impl: BLEInteractorImpl, val macAddress: String) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        Log.e(BLEInteractorImpl.TAG, "doOnError readFirmwareVersion")

        impl.sendDisconnection(macAddress, "readFirmwareVersion failed")
        impl.bleListener?.onBLEGATTimeoutException(macAddress, true, "")

        Handler().postDelayed(ReadFirmwareVersionDisconnectRunnable(this), 5000L)
    }

}
