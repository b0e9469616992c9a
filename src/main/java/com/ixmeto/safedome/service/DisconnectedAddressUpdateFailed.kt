/*
 * RxJava 1 error action for a disconnected-address update; it logs and drops the error.
 */
package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

object DisconnectedAddressUpdateFailed : Action1<Throwable> {

    override fun call(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "Disconnected address update failed")
    }

}
