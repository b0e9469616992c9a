/*
 * Logs a fixed debug line when a scan fails, without reading the throwable.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import io.reactivex.functions.Consumer

object ScanFailedLogger: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(BLEInteractorImpl.TAG, "ScanFailed")
    }
}
