/*
 * Logs a battery result for the monitor whose MAC address is given at construction; the data
 * itself is not otherwise used.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import rx.functions.Action1

internal class BatteryNotificationAction(private val macAddress: String) : Action1<SafedomeMonitorData?> {
    override fun call(responseData: SafedomeMonitorData?) {
        // A null response logs the level as null instead of throwing.
        Log.d(SafedomePeripheralService.TAG, "updated batterynotifications: $macAddress " + responseData?.batteryLevel)
        Log.d(SafedomePeripheralService.TAG, "update batterynotifications failed: $macAddress")
    }
}
