/*
 * Forwards each location fix from the stream to the presenter through onLocationUpdated, always
 * passing true as the second argument.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.location.Location

import io.reactivex.functions.Consumer

/**
 * startLocationManager
 */
class LocationUpdateConsumer(private val listener: LocationStateListener) : Consumer<Location> {

    override fun accept(t: Location) {
        listener.presenter.onLocationUpdated(t, true)
    }
}
