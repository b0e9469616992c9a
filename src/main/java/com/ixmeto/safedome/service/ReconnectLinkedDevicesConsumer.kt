/*
 * Reconnects linked monitors, then restarts background scanning after a delay that grows with the
 * number of reconnects issued. With forceReconnect every monitor is reconnected, and a connected
 * one is first marked disconnected; otherwise only disconnected monitors are reconnected. Example:
 * three reconnects give a delay of 3 × RECONNECT_DELAY before startBackgroundScan.
 */
package com.ixmeto.safedome.service

import android.os.Handler
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.Constants
import io.reactivex.functions.Consumer

/*
    Consumer to handle reconnection of all linked devices
 */
internal class ReconnectLinkedDevicesConsumer(private val service: SafedomePeripheralService, private val forceReconnect: Boolean) : Consumer<List<SafedomeMonitorData>> {
    override fun accept(dataList: List<SafedomeMonitorData>) {
        // An empty list issues no reconnects and never restarts the scan.
        if (dataList.size > 0) {
            var counter: kotlin.Long = 0

            for (data in dataList) {
                //Count the devices asked to reconnect
                if (forceReconnect) {
                    // For a connected monitor, the Baidu map choice decides whether its status is
                    // updated or the last known location is reset with an empty string.
                    if (data.isConnected && !service.isBaiduMapSelected()) {
                        service.updateConnectionStatus(data.macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED)
                    } else if (data.isConnected && service.isBaiduMapSelected()) {
                        service.updateLastKnownLocation("", false, BLEListener.SAFEDOMESTATUS.DISCONNECTED, true)
                    }
                    service.bleInteractor.reconnect(data.macAddress, SafedomePeripheralService.autoConnect, false, data.pnpId)
                    counter++
                } else if (!data.isConnected) {
                    service.bleInteractor.reconnect(data.macAddress, SafedomePeripheralService.autoConnect, false, data.pnpId)

                    counter++
                }
            }

            // If nothing was reconnected, the scan is posted with zero delay.
            val delay = counter * Constants.RECONNECT_DELAY
            //Restart the background scan once the reconnects have been issued
            Handler().postDelayed({ service.bleInteractor.startBackgroundScan() }, delay)
        }
    }
}
