package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import rx.functions.Action1

/**
 * Action at monitor zone status update success on disconnect
 */
internal object DisconnectZoneUpdateSuccessAction : Action1<SafedomeMonitorData> {
    /**
     * The updated monitor record is received but not used; only a fixed message is logged.
     */
    override fun call(result: SafedomeMonitorData) {
        Log.d(SafedomePeripheralService.TAG, "Disconnect Monitor zone update success")
    }
}
