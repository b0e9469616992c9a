/*
 * Wraps the Baidu location SDK and the Baidu geocoder behind the BaiduLocationManager contract.
 * Construction creates and configures a LocationClient and a GeoCoder, and both call back into
 * this same object. Location fixes arrive in onReceiveLocation, where valid ones are cached and
 * passed to the listener set by startUpdates, until stopUpdates clears it. Address lookups are
 * asynchronous: lookupAddress stores the callback and starts a reverse geocode, and
 * onGetReverseGeoCodeResult later answers that stored callback.
 */
package com.ixmeto.safedome.utils.location

import android.content.Context
import android.util.Log

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.ixmeto.safedome.utils.location.BaiduLocationManager.BDLocationListener
import com.ixmeto.safedome.utils.location.BaiduLocationManager.BaiduLocationLookupCallback
import com.ixmeto.safedome.utils.location.BaiduLocationManager.BaiduLocationLookupResponse
import com.ixmeto.safedome.utils.location.BaiduLocationManager.LocationState
import com.ixmeto.safedome.utils.system.LocationUtils

/**
 * # BDLocationManagerImpl #
 * This is a class to simplify the boilerplate code that goes into creating Baidu instances such as
 * [LocationClient], [BDLocationListener] etc.
 */
class BaiduLocationManagerImpl(val context: Context): BDAbstractLocationListener(),
                                                      BaiduLocationManager,
                                                      OnGetGeoCoderResultListener{
    companion object {
        var TAG                                                : String =
            "BDLocationManagerImpl"
            private set
    }
    /**
     * Null only until init runs, and every use goes through a safe call.
     */
    private var locClient                                  : LocationClient? = null
    private var locationListener                           : BDLocationListener? = null
    /**
     * The last fix that passed the validity check in onReceiveLocation; invalid fixes never
     * replace it.
     */
    private var lastLocation                               : BDLocation? = null

    private var geoCoder                                   : GeoCoder? = null
    /**
     * Holds one callback at a time, so if lookupAddress is called again before a result arrives,
     * the earlier callback is replaced and the result goes to the newer one.
     */
    private var locationLookupCallback                     : BaiduLocationLookupCallback? =
        null

    /**
     * Runs once at construction; the constructor's context is already set, so LocationClient can
     * use it.
     */
    init{
        initializeLocClient()
        initGeocoder()
    }

    /**
     * This initializes the [LocationClient] from the Baidu SDK, registers this class as its
     * listener and sets its options.
     */
    private fun initializeLocClient(){
        Log.d(TAG,"initializeLocClient")
        locClient = LocationClient(context)
        // Registering this object is what routes the client's fixes into onReceiveLocation.
        locClient?.registerLocationListener(this)
        val locationOption = LocationClientOption()

        locationOption.openGps = true
        locationOption.coorType = "bd09ll"

        // Update interval in milliseconds
        locationOption.scanSpan = 10000
        // With a scanSpan of 10000 ms, the client asks for a new fix about every 10 seconds once
        // it is started.
        locClient?.locOption = locationOption
    }

    /**
     * Creates the [GeoCoder] and registers this class to receive its results.
     */
    private fun initGeocoder(){

        geoCoder = GeoCoder.newInstance()
        // Results of reverseGeoCode come back through onGetReverseGeoCodeResult on this object.
        geoCoder?.setOnGetGeoCodeResultListener(this)

    }


    /**
     * Called with each location update; valid locations are stored and passed on to the listener.
     */
    override fun onReceiveLocation(location: BDLocation?) {
        // The Baidu fix is copied into a Google Maps LatLng only so that the shared
        // LocationUtils.isLatLngValid check can be applied to it.
        if(location != null &&
           LocationUtils.isLatLngValid(
               com.google.android.gms.maps.model.LatLng(location.latitude,
               location?.longitude))){
            Log.d(TAG,"Baidu Location: $location")
            lastLocation = location
            // Forwarded only while a listener is set; after stopUpdates, a late fix still updates
            // lastLocation but reaches no one.
            locationListener?.onLocationChanged(location)
        } else {
            Log.w(TAG,"Location is null or not valid")
            if(location != null){
                Log.w(TAG,"Baidu Location not valid: $location")
            }
        }
    }

    /**
     * Stores the listener and starts the [LocationClient].
     */
    override fun startUpdates(listener: BDLocationListener, priority: Int) {
        Log.d(TAG,"startUpdates")
        // The listener is stored before the client starts, so the first fix the client delivers
        // can be forwarded.
        this.locationListener = listener
        locClient?.start()
    }

    override fun stopUpdates() {
        Log.d(TAG,"stopUpdates")
        locClient?.stop()
        // Cleared after the client stops, so a new startUpdates call must supply the listener
        // again.
        locationListener = null
    }

    override fun getCurrentState(): LocationState {
        TODO("not implemented")
    }

    override fun lookupAddress(latitude   : Double,
                               longitude  : Double,
                               callback: BaiduLocationLookupCallback) {
        locationLookupCallback = callback
        // Returns at once; the answer arrives later in onGetReverseGeoCodeResult.
        geoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(latitude, longitude)))
    }

    override fun getLastLocation(): LatLng {
        // Falls back in order: first the last valid fix from onReceiveLocation, then the client's
        // own lastKnownLocation, then (0.0, 0.0) when neither exists.
        return if (lastLocation != null){
            LatLng(lastLocation?.latitude!!,
                    lastLocation?.longitude!!)
        } else if (locClient?.lastKnownLocation != null){
            LatLng(locClient?.lastKnownLocation?.latitude!!,
                    locClient?.lastKnownLocation?.longitude!!)
        } else{
            LatLng(.0,
                    .0)
        }
    }

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        TODO("not implemented")
    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // A null result, or any error code other than NO_ERROR, is reported to the callback as a
        // failed response with no address component.
        if(result != null &&
           result.error == SearchResult.ERRORNO.NO_ERROR){
            locationLookupCallback?.onLocationLookupComplete(
                BaiduLocationLookupResponse(
                    true,
                    result.address,
                    result.addressDetail))
        } else {
            Log.w(TAG,"Baidu locationlookup error")
            locationLookupCallback?.onLocationLookupComplete(
                BaiduLocationLookupResponse(
                    false,
                    "",
                    null))
        }
    }

    override fun getLastKnowLocation(): LatLng {
        // Unlike getLastLocation, this ignores the cached fix and reads only the client's
        // lastKnownLocation, returning (0.0, 0.0) when it has none.
        return if (locClient?.lastKnownLocation != null){
            LatLng(locClient?.lastKnownLocation?.latitude!!,
                    locClient?.lastKnownLocation?.longitude!!)
        } else{
            LatLng(.0,
                    .0)
        }
    }
}
