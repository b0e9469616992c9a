package com.ixmeto.safedome.service

import android.util.Log
import rx.functions.Action1

/**
 * Action at monitor zone status update failure on disconnect
 */
internal object DisconnectZoneUpdateFailureAction : Action1<Throwable> {
    /**
     * Logged as a warning, unlike the debug-level success counterpart.
     */
    override fun call(error: Throwable) {
        Log.w(SafedomePeripheralService.TAG, "Disconnect Monitor zone update failed")
    }
}
