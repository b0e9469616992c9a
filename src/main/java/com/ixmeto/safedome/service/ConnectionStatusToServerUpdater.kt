/*
 * Reports one monitor's connection state to the server once its stored record arrives.
 * DISCONNECTED uploads a "false" connection flag with the caller's message; every other state
 * uploads "true" with "NIL". Both send device id, app state, monitor name, last location, RSSI and
 * notes, then mirror the outcome into service.monitorErrorInfo under the constructor's MAC
 * address.
 */
package com.ixmeto.safedome.service

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.network.UploadMonitorInfo
import io.reactivex.functions.Consumer

class ConnectionStatusToServerUpdater(
    private val service: SafedomePeripheralService,
    private val state: BLEListener.SAFEDOMESTATUS, private val msg: String,
    private val macAddress: String, private val notes: String
) : Consumer<SafedomeMonitorData> {

    override fun accept(monitor: SafedomeMonitorData?) {
        monitor?.apply {
            val rssi_ = service.monitorRssiInfo.get(monitor.macAddress)
            if (this@ConnectionStatusToServerUpdater.state == BLEListener.SAFEDOMESTATUS.DISCONNECTED) {
                // With no last location, the safe calls yield null and toString() sends the
                // literal text "null" for latitude, longitude and accuracy.
                UploadMonitorInfo.uploadInfo(
                    service.getDeviceid(),
                    service.dataManager.getAppCurrentState(),
                    "false",
                    msg,
                    macAddress,
                    monitor.name,
                    service.lastLocation?.latitude.toString(),
                    service.lastLocation?.longitude.toString(),
                    service.lastLocation?.accuracy.toString(),
                    rssi_.toString(),
                    "",
                    notes,
                    ""
                )

                service.monitorErrorInfo.put(macAddress, msg)

            } else {

                UploadMonitorInfo.uploadInfo(
                    service.getDeviceid(),
                    service.dataManager.getAppCurrentState(),
                    "true", "NIL",
                    macAddress,
                    monitor.name,
                    service.lastLocation?.latitude.toString(),
                    service.lastLocation?.longitude.toString(),
                    service.lastLocation?.accuracy.toString(),
                    rssi_.toString(),
                    "",
                    notes,
                    ""
                )
                // An empty string replaces any message stored by an earlier disconnect, so a
                // reconnect clears the entry.
                service.monitorErrorInfo.put(macAddress, "")
            }

        }
    }
}
