/*
 * Retrofit geocoding endpoint returning an RxJava Observable.
 */
package com.ixmeto.safedome.manager.network

import com.ixmeto.safedome.utils.location.network.GeoCodeLocationResponse

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface GoogleGeoService {
    /**
     * The leading slash resolves the path against the host root of the base URL; callers that omit
     * sensor send sensor=true.
     */
    @GET(GOOGLE_API_GEOCODE)
    fun getAddressFromLatLon(@Query("latlng") latLon: String,
                             @Query("sensor") sensor: Boolean = true): Observable<GeoCodeLocationResponse>

    companion object {
        private const val GOOGLE_API_GEOCODE = "/maps/api/geocode/json"
    }
}
