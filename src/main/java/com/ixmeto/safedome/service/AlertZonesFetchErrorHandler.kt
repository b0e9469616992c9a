/*
 * RxJava error consumer for alert-zone fetches: it writes one debug line and swallows the error.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

object AlertZonesFetchErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "fetchAlertZones_ error")
    }
}
