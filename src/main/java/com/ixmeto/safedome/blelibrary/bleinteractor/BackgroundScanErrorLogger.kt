/*
 * Logs a fixed debug line when a background scan errors; the throwable is never read.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

object BackgroundScanErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "Backgroundscan BleDevices doOnError")
    }
}
