/*
 * Logs a failed disconnected address update and ignores the throwable, which may be null.
 */
package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

object DisconnectedAddressFailedAction : Action1<Throwable> {
    override fun call(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "Disconnected address update failed")
    }
}
