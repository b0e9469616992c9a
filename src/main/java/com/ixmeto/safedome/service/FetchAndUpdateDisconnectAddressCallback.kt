/*
 * Passes a finished location lookup to the service's updateDisconnectedAddress for the MAC address
 * given at construction. The call is posted with a 100 ms delay to a new Handler on the main
 * looper of the service's base context. It therefore runs on the main thread, whatever thread
 * delivered the lookup result.
 */
package com.ixmeto.safedome.service

import android.os.Handler

import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse

class FetchAndUpdateDisconnectAddressCallback(private val outer: SafedomePeripheralService,
                                              private val macAddress: String) : LocationLookupCallback {
    override fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse) {
        Handler(outer.baseContext.mainLooper).postDelayed({
            outer.updateDisconnectedAddress(macAddress, locationLookupResponse)
        }, 100)
    }
}
