/*
 * Like the last-location callback: posts the lookup response to the main looper with a 100 ms
 * delay, then stores it via updateDisconnectedAddress for the updater's MAC address.
 */
package com.ixmeto.safedome.service

import android.os.Handler
import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse

class LookupAddressCallbackFromLocationManager(
    private val updater: ConnectionStatusUpdater
) : LocationLookupCallback {
    override fun onLocationLookupComplete(response: LocationLookupResponse) {
        val handler = Handler(updater.service.getBaseContext().mainLooper)
        handler.postDelayed(Runnable {
            updater.service.updateDisconnectedAddress(
                updater.macAddress,
                response
            )
        }, 100)
    }


}
