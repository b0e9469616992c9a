/*
 * Records each location manager state on the service. On CONNECTED, when no subscription exists,
 * it subscribes to the location stream and forwards each location to the service's
 * onLocationUpdated with true, on the Android main thread. An error, or 20 seconds passing without
 * a new location, stops the listener and schedules the service's locationListener to run again
 * after Constants.LOCATION_LISTENER_RETRY.
 */
package com.ixmeto.safedome.service

import android.util.Log

import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.location.AbstractLocationManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SafedomePeripheralLocationStateListener(private val outer: SafedomePeripheralService) : AbstractLocationManager.Listener {
    override fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {
        // The state is stored before any check, so the service also sees transitions that start no
        // subscription.
        outer.locationListenerState = state
        Log.i(SafedomePeripheralService.TAG, "onLocationStateChanged: ${state.name}, ${outer.locationListenerState.name}")
        // The null check stops repeated CONNECTED events from opening a second subscription; a
        // later CONNECTED subscribes again only once locationDisposable is null again.
        if (state == AbstractLocationManager.LocationState.CONNECTED && outer.locationDisposable == null) {
            Log.d(SafedomePeripheralService.TAG, "add locationDisposable")
            outer.locationDisposable = outer.locationManager.locationObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(20, TimeUnit.SECONDS)
                    .subscribe({ location ->
                        // go and refresh the location

                        outer.onLocationUpdated(location, true)

                    }, { e ->
                        // restart the listener later on failure or timeout
                        Log.d(SafedomePeripheralService.TAG, "onLocationUpdated error: ${e.message}")
                        outer.stopLocationListener()
                        // Clearing pending posts first leaves at most one retry queued, even when
                        // errors come in repeatedly.
                        outer.handler.removeCallbacks(outer.locationListener)
                        outer.handler.postDelayed(outer.locationListener, Constants.LOCATION_LISTENER_RETRY)
                    })

        }
    }
}
