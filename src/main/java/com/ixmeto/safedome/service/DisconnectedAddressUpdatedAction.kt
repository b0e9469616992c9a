/*
 * Success handler for a disconnected address update that only writes a debug log; the returned
 * monitor data is never read.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import rx.functions.Action1

object DisconnectedAddressUpdatedAction : Action1<SafedomeMonitorData> {
    override fun call(responseData: SafedomeMonitorData?) {
        Log.d(SafedomePeripheralService.TAG, "Disconnected address updated")
    }
}
