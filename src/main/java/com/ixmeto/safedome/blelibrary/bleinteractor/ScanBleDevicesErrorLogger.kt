/*
 * Logs a fixed debug line when scanning for devices errors; the throwable is ignored.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

object ScanBleDevicesErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "scanBleDevices doOnError")
    }
}
