/*
 * Starts an address lookup for the activity's currentLatLng, and the callback reaches the activity
 * back through this action.
 */
package com.ixmeto.safedome.features.zones.view

internal class UpdateLocationAddressAction(val activity: ZonesActivity) : () -> Unit {
    override fun invoke() {
        activity.locationManager.lookupAddress(activity, true, activity.currentLatLng.latitude, activity.currentLatLng.longitude, UpdateLocationAddressCallback(this))
    }
}
