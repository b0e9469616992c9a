/*
 * Logs a fixed debug line when a background scan fails, without reading the throwable.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

object BackgroundScanFailedLogger: Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "BackgroundScan Failed")
    }
}
