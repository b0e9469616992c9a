/*
 * Reacts to location manager state changes for the detail presenter; every change is logged at
 * info level. On CONNECTED it subscribes to the manager's location stream, with upstream work on
 * the io scheduler and fixes delivered on the main thread to a LocationUpdateConsumer, and stream
 * errors are only logged. RESOLUTION_REQUIRED produces a debug line, and any other state does
 * nothing more.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import com.ixmeto.safedome.utils.location.AbstractLocationManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * startLocationManager
 */
class LocationStateListener(val presenter: DetailViewPresenter<*>) : AbstractLocationManager.Listener {

    override fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {
        Log.i(DetailViewPresenter.TAG, "onLocationStateChanged: " + state.name)
        if (state == AbstractLocationManager.LocationState.CONNECTED) {
            // The stored Disposable lets the presenter cancel this stream; a later CONNECTED event
            // overwrites it with the new subscription.
            presenter.locationDisposable = presenter.locationManager.locationObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LocationUpdateConsumer(this), Consumer { throwable ->
                        Log.e(DetailViewPresenter.TAG, "location stream error", throwable)
                    })
        } else if (state == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED) {
            Log.d(DetailViewPresenter.TAG, "LocationState.RESOLUTION_REQUIRED")
        }
    }

}
