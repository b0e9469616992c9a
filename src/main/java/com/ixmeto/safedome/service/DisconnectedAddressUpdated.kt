/*
 * RxJava 1 success action for a disconnected-address update; it logs a fixed line and ignores the
 * returned monitor.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import rx.functions.Action1

object DisconnectedAddressUpdated : Action1<SafedomeMonitorData> {

    override fun call(t: SafedomeMonitorData?) {
        Log.d(SafedomePeripheralService.TAG, "Disconnected address updated")
    }

}
