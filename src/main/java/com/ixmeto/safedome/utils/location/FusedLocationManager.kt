/*
 * Wraps the Play services location client: one shared GoogleApiClient supplies fused location
 * fixes, location-settings checks and geofence registration, and coordinates are turned into
 * address text through a SharedPreferences cache, a remote API and the platform Geocoder. Fixes
 * are pushed into a BehaviorSubject that callers observe. Settings results and connection events
 * both pass through onLocationStateChanged, which records the state and notifies the listener.
 * showResolution then acts on whichever status was stored. Requests made while the client is not
 * connected are kept in fields (mLocationRequest, mGeofenceRequest, mShouldStopGeofence), and
 * onConnected replays them.
 */
package com.ixmeto.safedome.utils.location

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ixmeto.safedome.R
import com.ixmeto.safedome.manager.network.SafedomeApiManager
import com.ixmeto.safedome.utils.system.PermissionsUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import rx.schedulers.Schedulers

/**
 * The instance itself is passed as the settings callback, the connection callbacks and the
 * location listener, so registering and removing them relies on this same object identity.
 */
class FusedLocationManager(context: Context) : Manager(context), AbstractLocationManager, ResultCallback<LocationSettingsResult>, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Receives only state changes. It is set by startUpdates and cleared by stopUpdates, so
     * changes after a stop update only mCurrState.
     */
    private var mListener: AbstractLocationManager.Listener? = null
    /**
     * Created lazily on the first lookupAddress; being single-threaded, the cache reads and lookup
     * dispatches run one at a time in submission order.
     */
    private var mLocRequests: Executor? = null

    /**
     * Holds the latest settings check and is never cleared, so showResolution prefers it over
     * mConnectionResult once any check has completed.
     */
    var mSettingsStatus: Status? = null

    /**
     * Keeps the most recent fix, so a new subscriber receives it at once instead of waiting for
     * the next update.
     */
    private val locationSubject: BehaviorSubject<Location>
    /**
     * Callers get a derived stream rather than the subject itself, so only this class can emit
     * fixes.
     */
    private val locationObservable: Observable<Location>
    /**
     * Starts as DISCONNECTED and changes only through onLocationStateChanged.
     */
    private var mCurrState: AbstractLocationManager.LocationState

    /**
     * Set only by onConnectionFailed; showResolution uses it only when no settings status exists.
     */
    var mConnectionResult: ConnectionResult? = null

    /**
     * Non-null means updates are wanted, and onConnected replays them. stopUpdates clears it only
     * when nothing observes the subject.
     */
    private var mLocationRequest: LocationRequest? = null

    /**
     * Kept so onConnected can add the geofences once the client connects; stopGeofenceInternal
     * clears it.
     */
    private var mGeofenceRequest: GeofencingRequest? = null
    private var mGeofencePendingIntent: PendingIntent? = null

    /**
     * The receiver must be unregistered on the same context it was registered with, so both are
     * stored together.
     */
    private var mReceiver: BroadcastReceiver? = null
    private var mReceiverContext: Context? = null

    /**
     * Set by stopGeofence and cleared only after removal has been attempted on a connected client.
     */
    private var mShouldStopGeofence: Boolean = false

    /**
     * The constructor context; geofence replay and removal use it instead of the caller's context.
     */
    private var mContext: Context

    private var mApiManager: SafedomeApiManager

    private val mAddressCache: SharedPreferences

    init {
        mContext = context
        mApiManager = SafedomeApiManager()
        // Mode 0 is private mode. Keys are "latitude,longitude" strings and values are the display
        // address.
        mAddressCache = context.getSharedPreferences("addresses", 0)
        mCurrState = AbstractLocationManager.LocationState.DISCONNECTED
        locationSubject = BehaviorSubject.create()
        locationObservable = locationSubject.toFlowable(BackpressureStrategy.LATEST).toObservable()
        // Construction starts the connection, so onConnected may arrive before any request has
        // been queued; it then does nothing.
        connectClient(context)
    }

    override fun getLocationObservable(): Observable<Location> {
        return locationObservable
    }

    /**
     * Public, so calling it again while the shared client is still connecting also registers this
     * instance's callbacks for replay.
     */
    fun connectClient(context: Context) {
        Log.d(TAG, "connectClient")
        // The client is built and connected only once per process; later instances reuse it. One
        // made before it connects registers its own callbacks, so its queued requests are
        // replayed on connection too; one made after registers only while it has updates started.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build()
            mGoogleApiClient!!.connect()
        } else if (!mGoogleApiClient!!.isConnected) {
            mGoogleApiClient!!.registerConnectionCallbacks(this)
        }
    }

    /**
     * Returns silently without fine location permission, leaving the listener unset and the state
     * unchanged. With the constants below, updates are requested every 10000 ms and accepted as
     * often as every 5000 ms.
     */
    override fun startUpdates(context: Context, listener: AbstractLocationManager.Listener?, priority: Int) {
        Log.d(TAG, "startUpdates ")
        if (!PermissionsUtils.checkPermissionsGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        setContext(context, context is Activity)
        mListener = listener
        // stopUpdates may have unregistered the callbacks; registering again lets a later
        // reconnect replay this request.
        if (!mGoogleApiClient!!.isConnectionCallbacksRegistered(this)) mGoogleApiClient!!.registerConnectionCallbacks(this)
        val request = LocationRequest()
                .setInterval(LOCATION_INTERVAL)
                .setFastestInterval(LOCATION_FASTEST_INTERVAL)
                .setPriority(priority)
        // Stored before the settings check and the internal start, so onConnected can replay it if
        // the client is not yet connected.
        mLocationRequest = request

        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(true).build()
        // The outcome arrives in onResult, which turns it into CONNECTED, RESOLUTION_REQUIRED or
        // DISCONNECTED.
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, settingsRequest).setResultCallback(this)
        startUpdatesInternal(context)
    }

    /**
     * Drops any previous receiver first, so repeated calls never leave two receivers registered.
     */
    private fun startUpdatesInternal(context: Context) {
        Log.d(TAG, "startUpdatesInternal")
        if (mReceiver != null) {
            mReceiverContext?.unregisterReceiver(mReceiver)
            mReceiver = null
        }
        // Recorded before the connection check on purpose: onConnected reads it with !! when it
        // replays the request.
        mReceiverContext = context

        if (!mGoogleApiClient!!.isConnected) {
            return
        }

        // Pushes the last known fix at once, so observers need not wait a full interval for the
        // first value.
        val lastLoc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (lastLoc != null) {
            locationSubject.onNext(lastLoc)
        }
        // Uses the main looper, so onLocationChanged runs on the main thread.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this, Looper.getMainLooper())

        // Re-check the location settings whenever the location providers change
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val request = mLocationRequest
                if (request != null) {
                    val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(true).build()
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, settingsRequest).setResultCallback(this@FusedLocationManager)
                }
            }
        }
        // This broadcast fires when a location provider is switched on or off, for example when
        // the user turns GPS off, and the receiver then re-runs the settings check.
        mReceiverContext!!.registerReceiver(mReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
    }

    override fun stopUpdates() {
        // The receiver and the connection callbacks stay registered while anything still observes
        // locationSubject. Location updates are removed regardless.
        if (mReceiver != null && !locationSubject.hasObservers()) {
            mReceiverContext?.unregisterReceiver(mReceiver)
            mReceiverContext = null
            mReceiver = null
            // Clearing the request stops onConnected from replaying it. When observers remain, it
            // is kept so that a reconnect restarts updates.
            mLocationRequest = null
            mGoogleApiClient!!.unregisterConnectionCallbacks(this)
            Log.d(TAG, "locationlistener unregistered successfully")
        }

        if (mGoogleApiClient!!.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            Log.d(TAG, "removed locationupdates successfully")
        }
        mListener = null
    }

    /**
     * Each region becomes a circular geofence reporting enter and exit, with 1000 ms
     * responsiveness and no expiry. The PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT,
     * so a later call with a matching intent updates the extras of the same PendingIntent.
     */
    override fun startGeofence(context: Context, regions: List<AbstractLocationManager.GeofenceRegion>, intent: Intent) {
        if (!PermissionsUtils.checkPermissionsGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        val geofences = ArrayList<Geofence>(regions.size)
        for (region in regions) {
            Log.d(TAG, "Regions: Lat: " + region.latitude + " lon: " + region.longitude + " radi: " + region.radius + " id: " + region.id)
            val gfence = Geofence.Builder()
                    .setRequestId(region.id)
                    .setCircularRegion(region.latitude, region.longitude, region.radius)
                    .setNotificationResponsiveness(1000)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
            geofences.add(gfence)
        }
        mGeofenceRequest = createGeofenceRequest(geofences)
        mGeofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        startGeofenceInternal(context)
    }

    /**
     * Returns when not connected; onConnected calls this again with mContext using the stored
     * request and intent.
     */
    private fun startGeofenceInternal(context: Context) {
        if (!mGoogleApiClient!!.isConnected) {
            return
        }
        val geofencingClient = LocationServices.getGeofencingClient(context)
        // The success, failure and complete listeners only log; callers are not told the outcome.
        geofencingClient.addGeofences(mGeofenceRequest, mGeofencePendingIntent)
                .addOnSuccessListener {
                    Log.d(TAG, "Geofencing added!!")
                }
                .addOnFailureListener {
                    Log.d(TAG, "Geofencing failed!!")
                }
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(it: Task<Void>) {
                        if (it.isSuccessful) {
                            Log.d(TAG, "Geofencing complete")
                        } else {
                            Log.d(TAG, "Geofencing error message: " + getGeofencingExceptionMessage(it.exception))
                        }
                    }
                })
    }

    /**
     * ApiException status codes map to short text, and unlisted codes give "Unknown". Other
     * exceptions give their message, or toString when the message is null. A null exception gives
     * null.
     */
    private fun getGeofencingExceptionMessage(exception: Exception?): String? {
        val describe = fun(code: Int): String {
            return when (code) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE     -> "Geofence not available"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "Too many geofence"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "Too many pending geofence"
                else -> "Unknown"
            }
        }
        return when (exception) {
            is ApiException -> describe(exception.statusCode)
            else -> exception?.message ?: exception?.toString()
        }
    }

    override fun stopGeofence() {
        // Stopping geofence should be queued until the
        // connection is established again.
        mShouldStopGeofence = true
        stopGeofenceInternal()
    }

    /**
     * While disconnected, the PendingIntent and the flag are kept, so onConnected tries the
     * removal again. The request is cleared in every case so onConnected will not add it back.
     */
    private fun stopGeofenceInternal() {
        if (mGoogleApiClient!!.isConnected) {
            if (mGeofencePendingIntent != null) {
                val geofencingClient = LocationServices.getGeofencingClient(mContext)
                geofencingClient.removeGeofences(mGeofencePendingIntent)
                mGeofencePendingIntent = null
            }
            // When connected but no PendingIntent is held, nothing is removed and the queued flag
            // is simply dropped.
            mShouldStopGeofence = false
        }
        mGeofenceRequest = null
    }

    /**
     * INITIAL_TRIGGER_EXIT makes the service report an exit at once for any geofence the device is
     * already outside when it is added.
     */
    private fun createGeofenceRequest(geofences: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder()
                       .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
                       .addGeofences(geofences)
                       .build()
    }

    /**
     * A status with a resolution maps to RESOLUTION_REQUIRED, so the UI can then call
     * showResolution with the stored status.
     */
    override fun onResult(result: LocationSettingsResult) {
        Log.d(TAG, "onResult: " + result.status)
        mSettingsStatus = result.status
        if (mSettingsStatus!!.isSuccess) {
            onLocationStateChanged(AbstractLocationManager.LocationState.CONNECTED)
        } else if (mSettingsStatus!!.hasResolution()){
            onLocationStateChanged(AbstractLocationManager.LocationState.RESOLUTION_REQUIRED)
        } else {
            onLocationStateChanged(AbstractLocationManager.LocationState.DISCONNECTED)
        }
    }

    /**
     * The chosen status or connection result launches its resolution from the activity; the
     * outcome returns through that activity's result callback with requestCode.
     */
    override fun showResolution(activity: Activity, requestCode: Int) {
        try {
            if (mSettingsStatus != null) {
                Log.d(TAG, "showResolution mSettingsStatus")
                mSettingsStatus?.startResolutionForResult(activity, requestCode)
            } else if (mConnectionResult != null) {
                Log.d(TAG, "showResolution mConnectionResult")
                mConnectionResult?.startResolutionForResult(activity, requestCode)
            }
        } catch (e: IntentSender.SendIntentException ) {
            Log.w(TAG, "Location resolution attempt failed", e)
        }
    }

    override fun getLastLocation(): LatLng? {
        // Returns null when the fused provider has no fix yet.
        val location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)?: return null
        return LatLng(location.latitude, location.longitude)
    }

    override fun getLastKnownLocation(): Location? {
        val location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)?: return null
        return location
    }

    /**
     * Without a network connection, failure is reported at once on the caller's thread. Otherwise
     * the work runs on the executor, and callbacks come from the executor thread or an Rx thread.
     * Example: 51.5 and -0.12 give the key "51.5,-0.12". Keys use exact Double text, so nearby
     * points never share a cache entry.
     */
    override fun lookupAddress(context: Context, geoDecoder: Boolean, latitude: Double, longitude: Double, callback: LocationLookupCallback) {
        if (mLocRequests == null) {
            mLocRequests = Executors.newSingleThreadExecutor()
        }

        if(!SystemUtils.isNetworkConnected(context)) {
            callback.onLocationLookupComplete(LocationLookupResponse(false, null))
        } else {
            mLocRequests!!.execute {
                val key = latitude.toString() + "," + longitude.toString()
                // The empty default marks a cache miss; a cached empty address would also count as
                // a miss.
                val addressFromApi = mAddressCache.getString(key, "") ?: ""

                // When geoDecoder is true, the cache and the API are skipped and only the Geocoder
                // is used, although its result is still cached.
                if (!geoDecoder) {
                    if (addressFromApi.isEmpty()) {
                        mApiManager.getAddressFromLatLon(latitude.toString(), longitude.toString(), context)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .subscribe({ locationResponse ->
                                    if (locationResponse.isSuccess) {
                                        // commit writes synchronously before the callback, so the
                                        // next lookup for the same key hits the cache.
                                        mAddressCache.edit().putString(key, locationResponse.formattedAddress).commit()
                                        callback.onLocationLookupComplete(LocationLookupResponse(true, locationResponse.formattedAddress))
                                    } else {
                                        // A failed API response and an API error both fall back to
                                        // the Geocoder, so the callback is still called exactly
                                        // once.
                                        getAddress(context, latitude, longitude, callback)
                                    }
                                }, {
                                    getAddress(context, latitude, longitude, callback)
                                })
                    } else {
                        callback.onLocationLookupComplete(LocationLookupResponse(true, addressFromApi))
                    }
                } else {
                    getAddress(context, latitude, longitude, callback)
                }
            }
        }
    }

    /**
     * Blocks on the Geocoder, so it is called only from background threads here. The display text
     * is the first address line plus the locality, for example "1 Main St, Springfield".
     */
    fun getAddress(context: Context, latitude: Double, longitude: Double, callback: LocationLookupCallback) {
        val key = latitude.toString() + "," + longitude.toString()
        val geoDecoder = Geocoder(context, Locale.getDefault())
        try {
            //Get address based on coordinates
            val locationAddress: List<Address> = geoDecoder.getFromLocation(latitude, longitude, 1)
            if (!locationAddress.isEmpty()) {
                val address: Address = locationAddress[0]
                var dispAddress = address.getAddressLine(0) + ", " + address.locality
                mAddressCache.edit().putString(key, dispAddress).commit()
                callback.onLocationLookupComplete(LocationLookupResponse(true, dispAddress, address))
            }
            else {
                // The failure response is delivered once, by the catch block below.
                throw IOException("address not found")
            }
        }
        catch (ex: IOException) {
            // Geocoder network or service failures and the empty result above all end here with a
            // failed response.
            Log.d(TAG, "Geocoder:" + ex.message)
            callback.onLocationLookupComplete(LocationLookupResponse(false, null, null))
        }
    }

    override fun onConnected(bundle: Bundle?) {
        Log.d(TAG, "onConnected")
        // Requests made before the client connected are replayed here. The updates branch reads
        // mReceiverContext, which only startUpdatesInternal sets.
        if (mLocationRequest != null) {
            startUpdatesInternal(mReceiverContext!!)
        }
        if (mGeofenceRequest != null) {
            startGeofenceInternal(mContext)
        }
        // Runs after the geofence replay, so a queued stop is the last step.
        if (mShouldStopGeofence) {
            stopGeofenceInternal()
        }
    }

    /**
     * Only the state changes; the stored requests remain and onConnected replays them when the
     * client reconnects.
     */
    override fun onConnectionSuspended(cause: Int) {
        Log.d(TAG, "onConnectionSuspended")
        onLocationStateChanged(AbstractLocationManager.LocationState.DISCONNECTED)
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d(TAG, "onConnectionFailed")
        // Stored so showResolution can use it; it is used only while no settings status has been
        // recorded.
        mConnectionResult = connectionResult
        if (connectionResult.hasResolution()) {
            onLocationStateChanged(AbstractLocationManager.LocationState.RESOLUTION_REQUIRED)
        } else {
            onLocationStateChanged(AbstractLocationManager.LocationState.DISCONNECTED)
        }
    }

    override fun onLocationChanged(location: Location) {
        Log.d(TAG, "onLocationChanged")
        // Every fix goes to the subject, and the subject keeps it for late subscribers.
        locationSubject.onNext(location)
    }

    private fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {
        // Recorded even with no listener, so getCurrentState still reflects the latest change.
        mCurrState = state
        if (mListener != null) {
            mListener!!.onLocationStateChanged(state)
        }
    }

    override fun getCurrentState(): AbstractLocationManager.LocationState {
        return mCurrState
    }

    override fun createMapDirectionsIntent(latitude: Double, longitude: Double): Intent {
        // The navigation URL resource is followed by "latitude,longitude", for example "1.5,2.25".
        // Setting the package limits the intent to the app named by the package resource.
        val gmapsUri = Uri.parse(context?.resources?.getString(R.string.gmap_navigation_url) + latitude + "," + longitude)

        val mapIntent = Intent(Intent.ACTION_VIEW, gmapsUri)
        mapIntent.`package` = context?.resources?.getString(R.string.gmap_pkg_name)
        return mapIntent
    }

    companion object {
        /**
         * Held in the companion object, so every instance shares one client.
         */
        private var mGoogleApiClient: GoogleApiClient? = null
        var TAG = "FusedLocationManager"
        /**
         * 10000 ms between requested updates.
         */
        val LOCATION_INTERVAL = (10 * 1000).toLong()
        /**
         * 5000 ms, the shortest gap accepted between updates.
         */
        val LOCATION_FASTEST_INTERVAL = (5 * 1000).toLong()
    }
}
