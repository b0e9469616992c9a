/*
 * Error consumer for a failed monitor fetch during an address update; it writes one debug line and
 * otherwise ignores the error.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object BaiduAddressFetchFailedHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "update address fetchSafedomeMonitor failed")
    }
}
