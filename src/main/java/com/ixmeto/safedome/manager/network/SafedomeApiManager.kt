package com.ixmeto.safedome.manager.network

import android.content.Context

import com.ixmeto.safedome.util.exception.NetworkNotConnectedException
import com.ixmeto.safedome.util.network.RestUtils
import com.ixmeto.safedome.utils.location.Manager
import com.ixmeto.safedome.utils.location.network.GeoCodeLocationResponse
import com.ixmeto.safedome.utils.system.SystemUtils

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.Observable

class SafedomeApiManager : Manager() {

    private var mGeoService: GoogleGeoService? = null

    private var mRetrofit: Retrofit? = null


    /**
     * Builds Retrofit and the service on first use, then reuses both on later calls.
     */
    private fun createService() {
        if (mRetrofit == null) {
            mRetrofit = Retrofit.Builder()
                    .client(RestUtils.createHttpClient())
                    .baseUrl(GOOGLE_MAPS_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
        }

        if (mGeoService == null) {
            mGeoService = mRetrofit!!.create(GoogleGeoService::class.java)
        }
    }

    /**
     * Get the complete address, string associated with the latitude / longitude
     * provided as parameters.
     *
     * @param lat     latitude of the location.
     * @param lon     longitude of the location.
     * @param context current application context.
     * @return an observable emitting the geocoding response, or an error when no network is connected.
     */
    fun getAddressFromLatLon(lat: String, lon: String, context: Context): Observable<GeoCodeLocationResponse> {
        // Without a connection, the observable fails with NetworkNotConnectedException and no
        // request is made.
        if (!SystemUtils.isNetworkConnected(context)) {
            return Observable.error(NetworkNotConnectedException())
        }

        createService()

        // Joins the coordinates as "lat,lon", for example "51.5" and "-0.12" become "51.5,-0.12".
        return mGeoService!!.getAddressFromLatLon(lat + "," + lon)
    }

    companion object {
        const val GOOGLE_MAPS_BASE_URL = "https://maps.googleapis.com"
    }
}
