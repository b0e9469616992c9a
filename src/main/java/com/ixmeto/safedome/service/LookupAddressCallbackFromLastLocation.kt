/*
 * After an address lookup for a disconnect position, waits 100 ms on the main looper, then passes
 * the result to the service's updateDisconnectedAddress for the updater's MAC address.
 */
package com.ixmeto.safedome.service

import android.os.Handler
import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse

class LookupAddressCallbackFromLastLocation(private val updater: ConnectionStatusUpdater) : LocationLookupCallback {
    override fun onLocationLookupComplete(response: LocationLookupResponse) {
        val handler = Handler(updater.service.baseContext.mainLooper)
        handler.postDelayed({
            updater.service.updateDisconnectedAddress(
                updater.macAddress,
                response
            )
        }, 100)

    }
}
