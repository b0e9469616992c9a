/*
 * Takes the last known device location for one monitor and folds it into that monitor's record.
 * The service's cached location and its timestamp are refreshed only for coordinates that pass the
 * validity check. A record without a timestamp is then stamped, saved with the given state and has
 * its disconnect address fetched. Otherwise a reverse address lookup may run, and its result is
 * applied on the main thread.
 */
package com.ixmeto.safedome.service

import android.location.Location
import android.os.Handler
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse
import com.ixmeto.safedome.utils.system.LocationUtils

internal class LastLocationAndAddressListener(
    private val service: SafedomePeripheralService,
    private val monitorData: SafedomeMonitorData,
    private val macAddress: String,
    private val state: BLEListener.SAFEDOMESTATUS
) : FusedLocationProviderManager.LastLocationListener {
    override fun onLastKnowLocation(location: Location) {
        Log.w(SafedomePeripheralService.TAG, "update LastLocationAndAddress: $location")

        if (LocationUtils.isLatLngValid(LatLng(location.latitude, location.longitude))) {
            service.lastLocation = location
            service.lastLocationUpdateTs = System.currentTimeMillis()
        } else {
            Log.w(SafedomePeripheralService.TAG, "Location is not valid")
        }

        // These run whether or not the check passed, so an invalid fix still replaces the
        // monitor's stored coordinates.
        monitorData.lat = location.latitude
        monitorData.lng = location.longitude

        // A zero timestamp marks a record that was never stamped; the save runs before the address
        // fetch.
        if (monitorData.timeStamp == 0L) {
            monitorData.timeStamp = System.currentTimeMillis()
            service.updateMonitorData(macAddress, monitorData, state)
            service.fetchAndUpdateDisconnectAddress(macAddress, monitorData)
        } else if (monitorData.lat == 0.0 || monitorData.lng == 0.0) {
            // Reached only when the record already has a timestamp and the new location has a zero
            // latitude or longitude; the lookup uses those copied coordinates.
            service.locationManager
                .lookupAddress(
                    service.baseContext, true,
                    monitorData.lat, monitorData.lng,
                    object : LocationLookupCallback {
                        override fun onLocationLookupComplete(
                            locationLookupResponse: LocationLookupResponse
                        ) {
                            // Posting to the main looper with a 100 ms delay makes the address
                            // update run on the main thread, whatever thread delivered the
                            // callback.
                            Handler(service.baseContext.mainLooper)
                                .postDelayed(object : Runnable {
                                    override fun run() {
                                        service.updateDisconnectedAddress(
                                            macAddress,
                                            locationLookupResponse
                                        )
                                    }
                                }, 100)
                        }
                    })
        }
    }
}
