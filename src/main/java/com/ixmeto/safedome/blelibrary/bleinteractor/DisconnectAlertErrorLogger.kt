/*
 * Logs a fixed error-level line when setting the disconnect alert fails; the throwable is ignored.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

object DisconnectAlertErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e(BLEInteractorImpl.TAG, "set Peripheral disconnect alert failed")
    }
}
