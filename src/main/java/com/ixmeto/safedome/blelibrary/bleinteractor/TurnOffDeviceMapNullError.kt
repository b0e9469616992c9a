/*
 * Logs that the device map entry is missing, then supplies a new empty Throwable on each call.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import java.util.concurrent.Callable

object TurnOffDeviceMapNullError: Callable<Throwable> {
    override fun call(): Throwable {
        Log.d(BLEInteractorImpl.TAG, "turnOFFDevice bleDeviceMap is null")
        return Throwable()
    }
}
