package com.ixmeto.safedome.utils.location

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

/**
 * This is a contract that serves as the container for all possible location updates related method signatures that are needed to facilitate location updates for all Baidu related location purposes withing the SafeDome ecosystem.
 */
interface BaiduLocationManager {

    /**
     * This listener is passed in within the [BaiduLocationManager.startUpdates] call.
     *
     * 1. [onLocationStateChanged]: A method used as a callback to notify the caller that the status of location updates has changed.
     * 2. [onLocationChanged]: Called with each valid location received.
     */
    interface BDLocationListener {
        fun onLocationStateChanged(state: LocationState)

        fun onLocationChanged(location: BDLocation?)
    }

    /**
     * On failure isSuccess is false and address is null; formattedAddress is only meaningful when
     * isSuccess is true.
     */
    data class BaiduLocationLookupResponse(val isSuccess: Boolean,
                                           val formattedAddress                   : String? = null,
                                           val address                            : ReverseGeoCodeResult.AddressComponent? = null)

    /**
     * Receives the result of lookupAddress, whether the lookup succeeded or failed.
     */
    interface BaiduLocationLookupCallback {
        fun onLocationLookupComplete(locationLookupResponse: BaiduLocationLookupResponse)
    }

    fun startUpdates(listener: BDLocationListener, priority: Int)

    fun stopUpdates()

    fun getCurrentState(): LocationState

    fun lookupAddress(latitude   : Double,
                      longitude  : Double,
                      callback   : BaiduLocationLookupCallback)

    /**
     * LatLng here is the Baidu type, not the Google Maps one used by AbstractLocationManager.
     */
    fun getLastLocation(): LatLng

    fun getLastKnowLocation(): LatLng

    /**
     * A separate type from AbstractLocationManager.LocationState, so values cannot be passed
     * between the two.
     */
    enum class LocationState{
        /**
         * Location updates have been initiated.
         */
        CONNECTED,
        /**
         * Places the instance of the location manager to a state of standby.
         */
        DISCONNECTED,
        /**
         * The location settings are not configured for the requirements of the request.
         */
        RESOLUTION_REQUIRED
    }
}
