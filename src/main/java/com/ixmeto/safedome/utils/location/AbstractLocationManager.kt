package com.ixmeto.safedome.utils.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable

/**
 * This is a contract that serves as the container for all possible location updates related method signatures that are needed to facilitate location updates for apps within the SafeDome ecosystem.
 */
interface AbstractLocationManager {

    /**
     * This class is needed primarily to uniquely identify geofence regions.
     */
    data class GeofenceRegion(val id:String,
                              val latitude:Double,
                              val longitude:Double,
                              val radius:Float)

    /**
     * This listener is passed in within the [AbstractLocationManager.startUpdates] call.
     *
     * 1. * [onLocationStateChanged]: A method used as a callback to notify the caller that the status of location updates has changed.
     */
    interface Listener {
        /**
         * Called when updates move between CONNECTED, DISCONNECTED and RESOLUTION_REQUIRED. On
         * RESOLUTION_REQUIRED the caller can pass an Activity and request code to showResolution.
         */
        fun onLocationStateChanged(state: LocationState)
    }

    /**
     * These are states indicating the overall conditions
     * of location updates.
     */
    enum class LocationState{
        /**
         * Location updates have been initiated and the caller only needs to [getLocationObservable] to receive all updates via RxJava.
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

    /**
     * This is where the updates are defined according to their priority level.
     * @param context: the context used to start the location updates.
     * @param listener: The parameter needed to present a means of communicating to the caller that something within our system may need an action taken from the user.
     * @param priority: is a param used to determine what kind of location request is being made.
     */
    fun startUpdates(context: Context,
                     listener: Listener,
                     priority: Int)

    /**
     * This method stops location updates.
     */
    fun stopUpdates()

    /**
     * This returns the current state of location updates.
     */
    fun getCurrentState(): LocationState

    /**
     * This asks the user to resolve the location settings, reporting the result with the given request code.
     */
    fun showResolution(activity:Activity, requestCode:Int)


    /**
     * This essentially gets our app's most recent location.
     */
    fun getLastKnownLocation(): Location?

    /**
     * This essentially gets our app's most recent location, in a [LatLng] format.
     */
    fun getLastLocation(): LatLng

    /**
     * This provides the stream of location updates.
     */
    fun getLocationObservable(): Observable<Location>

    /**
     * Ends monitoring of the regions passed to startGeofence.
     */
    fun stopGeofence()

    /**
     * Regions are told apart by their id, so ids within the list are expected to be unique.
     */
    fun startGeofence(context:Context,
                      regions:List<GeofenceRegion>,
                      intent: Intent)

    /**
     * A generic action to convert the latitude and longitude to a valid and useable address in the
     * API that provides such information
     * @param latitude         : A way to pinpoint the exact location on Earth by indicating
     *                             the North/South position of a point on the surface of the earth.
     * @param longitude        : A way to pinpoint the exact location on Earth by indicating
     *                             the East/West position of a point on the surface of the earth.
     * @param callback         : A listener used to ensure that information is returned to its
     *                             right owner.
     */
    fun lookupAddress(context: Context,
                      geoDecoder: Boolean = true,
                      latitude: Double,
                      longitude: Double,
                      callback: LocationLookupCallback)

    /**
     * This essentially creates an intent to allow viewing directions to a location on a map.
     */
    fun createMapDirectionsIntent(latitude:Double,
                                  longitude:Double): Intent
}
