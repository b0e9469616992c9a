/*
 * Wraps the Google Play services fused location client as an AbstractLocationManager. Construction
 * creates the client and a high-accuracy request, then asynchronously seeds lastLocation.
 * startUpdates registers a callback that pushes each delivered fix into a BehaviorSubject exposed
 * as an observable, and stopUpdates removes that callback. lastLocation is shared state: the
 * update callback, the fused last-location tasks and the LocationManager fallback all write it,
 * and getLastLocation reads it. Address lookups run on a lazily created single-thread executor,
 * take one geocoder result, cache the formatted line in the private "addresses" preferences and
 * report through LocationLookupCallback.
 */
package com.ixmeto.safedome.utils.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.util.Log

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.utils.location.AbstractLocationManager.GeofenceRegion
import com.ixmeto.safedome.utils.location.AbstractLocationManager.LocationState
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The context is kept for permission checks, system services and the geocoder.
 */
class FusedLocationProviderManager(val context: Context) : AbstractLocationManager {
    /**
     * Created on the first lookupAddress call and reused afterwards, so geocoding requests run one
     * at a time off the caller's thread.
     */
    private var locRequests: Executor? = null

    /**
     * getAddress writes entries here, keyed by "latitude,longitude" with the formatted address as
     * the value.
     */
    private val mAddressCache: SharedPreferences

    private var fusedLocationClient: FusedLocationProviderClient? = null

    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Holds whichever fix was stored last by any of the update callback, the fused last-location
     * tasks or getLastKnownLocation().
     */
    private var lastLocation: Location? = null

    /**
     * Only init assigns this, so it is CONNECTED from construction onward.
     */
    private var currentState = LocationState.DISCONNECTED

    override fun getCurrentState() = currentState

    /**
     * A new subscriber immediately receives the most recent fix, or nothing until the first one
     * arrives.
     */
    private val locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()
    private val locationObservable: Observable<Location> =
        locationSubject.toFlowable(BackpressureStrategy.LATEST).toObservable()

    override fun getLocationObservable() = locationObservable

    /**
     * The preferences are opened before init runs, and locationSubject is already initialized
     * because its declaration comes before this block.
     */
    init {
        mAddressCache = context.getSharedPreferences("addresses", Context.MODE_PRIVATE)
        init(context, LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    companion object {
        private var TAG = "FusedLocProviderMgr"
        /**
         * Milliseconds: updates are requested about every 15 s and accepted no more often than
         * every 5 s.
         */
        var LOCATION_INTERVAL = 15000L
            private set
        var LOCATION_FASTEST_INTERVAL = 5000L
            private set
    }

    /**
     * Returns true whenever LocationRequest.create() yields a request; the state is set to
     * CONNECTED before any updates are requested.
     */
    private fun init(context: Context, priority: Int): Boolean {
        Log.d(TAG, "init")
        currentState = LocationState.CONNECTED
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        locationRequest = LocationRequest.create()
        return locationRequest?.let {
            it.priority = priority
            it.interval = LOCATION_INTERVAL
            it.fastestInterval = LOCATION_FASTEST_INTERVAL
            // The fused last-location task completes later, so getLastLocation can still return
            // null right after construction.
            getLastKnownLocationInternal()
            true
        } ?: false
    }

    private fun startLocationUpdates(
        context: Context,
        listener: AbstractLocationManager.Listener?,
        priority: Int
    ) {
        Log.d(TAG, "startLocationUpdates")
        // stopLocationUpdates removes only the callback stored here, so call stopUpdates before
        // starting again.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult == null) {
                    Log.d(TAG, "Location is null")
                    // A null result still emits a placeholder Location so subscribers see an
                    // event; lastLocation is left unchanged.
                    locationSubject.onNext(Location(""))
                    return
                } else {
                    // A batch is emitted in delivery order, and lastLocation ends as the newest
                    // fix in it.
                    for (location in locationResult.locations) {
                        Log.d(TAG, "Location is $location")
                        lastLocation = location
                        locationSubject.onNext(location)
                    }
                }
            }
        }
        // Request location updates
        fusedLocationClient?.requestLocationUpdates(
            locationRequest,
            locationCallback,
            null /* Looper */
        )
        // notify to listeners
        listener?.onLocationStateChanged(currentState)

    }

    private fun stopLocationUpdates() {
        Log.d(TAG, "stopLocationUpdates")

        // Does nothing when updates were never started.
        locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
    }

    override fun startUpdates(context: Context, listener: AbstractLocationManager.Listener?, priority: Int) {
        startLocationUpdates(context, listener, priority)
    }

    override fun stopUpdates() {
        stopLocationUpdates()
    }

    override fun startGeofence(
        context: Context,
        regions: List<GeofenceRegion>,
        intent: Intent
    ) {
        Log.d(TAG, "startGeofence")
    }

    override fun stopGeofence() {
        Log.d(TAG, "stopGeofence")
    }

    override fun showResolution(activity: Activity, requestCode: Int) {
        TODO("not implemented")
    }

    override fun lookupAddress(
        context: Context,
        geoDecoder: Boolean,
        latitude: Double,
        longitude: Double,
        callback: LocationLookupCallback
    ) {
        if (locRequests == null) {
            locRequests = Executors.newSingleThreadExecutor()
        }
        // When offline, the failure is reported synchronously on the caller's thread. Otherwise
        // the callback later runs on the executor thread.
        if (!SystemUtils.isNetworkConnected(context)) {
            callback.onLocationLookupComplete(LocationLookupResponse(false, null))
            return
        }
        locRequests!!.execute {
            getAddress(context, latitude, longitude, callback)
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(): LatLng? {
        // Converts the stored fix to a LatLng, or returns null when nothing has been stored yet.
        if (lastLocation != null) {
            return LatLng(
                lastLocation?.latitude!!,
                lastLocation?.longitude!!
            )
        }

        return null
    }

    @Suppress("MissingPermission")
    public override fun getLastKnownLocation(): Location? {
        if (LocationUtils.isLocationPermGranted(context)) {
            // Get last known recent location.
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Prefers the network provider and falls back to GPS. lastLocation is overwritten even
            // when both return null.
            lastLocation =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: run {
                    // If the last location from network provider is null then get from gps
                    Log.w(
                        TAG,
                        "lastlocation data is null from NETWORK_PROVIDER so get from GPS provider"
                    )
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                }

            return lastLocation
        } else {
            // Returns null without clearing lastLocation.
            Log.e(TAG, "Location permission is not granted so return null")
        }

        return null
    }

    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(listener: FusedLocationProviderManager.LastLocationListener) {
        // When permission or location services are off, the listener gets a placeholder Location.
        // A missing client, task or fix means the listener is never called.
        if (LocationUtils.isLocationPermGranted(context) and LocationUtils.isLocationOn(context)) {
            if (fusedLocationClient != null) {
                // Get last known recent location.
                val task = fusedLocationClient!!.lastLocation
                if (task != null) {
                    task.addOnSuccessListener { location ->
                        if (location != null) {
                            // Return best known recent location.
                            var lastKnownLoc = location
                            Log.d(TAG, "lastknownLocation: $lastKnownLoc")
                            lastLocation = lastKnownLoc
                            listener.onLastKnowLocation(location)
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "Location permission is not granted.please enable it")
            listener.onLastKnowLocation(Location(""))
        }
    }

    override fun createMapDirectionsIntent(latitude: Double, longitude: Double): Intent {
        TODO("not implemented")
    }

    private fun getAddress(
        context: Context,
        latitude: Double,
        longitude: Double,
        callback: LocationLookupCallback
    ) {
        // For example, latitude 12.5 and longitude 77.25 give the key "12.5,77.25".
        val key = "$latitude,$longitude"
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            // getFromLocation blocks on a network lookup, which is why lookupAddress runs this on
            // the executor; at most one result is requested.
            var addresses = geocoder.getFromLocation(latitude, longitude, 1)

            // An empty or missing result is turned into an IOException so all failures share one
            // response path.
            if (addresses == null || addresses.isEmpty()) {
                // The failure response is delivered by the catch block below
                throw IOException("address not found")
            } else {
                val address = addresses[0]
                // For example, "1 Main St" with locality "Springfield" gives "1 Main St,
                // Springfield"; without a locality only the address line is kept.
                val street = address.getAddressLine(0) + (address.locality?.let { ", $it" } ?: "")
                // commit writes synchronously, so the cache is updated before the callback fires.
                mAddressCache.edit().putString(key, street).commit()
                callback.onLocationLookupComplete(LocationLookupResponse(true, street, address))
            }
        } catch (e: IOException) {
            Log.d(TAG, "Geocoder:" + e.message)
            callback.onLocationLookupComplete(LocationLookupResponse(false, null, null))
        }

    }

    @SuppressLint("MissingPermission")
    private fun getLastKnownLocationInternal() {
        if (LocationUtils.isLocationPermGranted(context)) {
            if (fusedLocationClient != null) {
                // Get last known recent location.
                val task = fusedLocationClient!!.lastLocation
                if (task != null) {
                    task.addOnSuccessListener { location ->
                        if (location != null) {
                            // Return best known recent location.
                            var lastKnownLoc = location
                            Log.d(TAG, "lastknownLocation: $lastKnownLoc")
                            lastLocation = lastKnownLoc
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "Location permission is not granted.please enable it")
        }
    }


    /**
     * Called with the fused last location on success, or with a placeholder when location is
     * unavailable.
     */
    interface LastLocationListener {
        fun onLastKnowLocation(location: Location)
    }
}
