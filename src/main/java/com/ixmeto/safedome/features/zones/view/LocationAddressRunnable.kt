package com.ixmeto.safedome.features.zones.view

/**
 * Looks up the address of the zone's centre (off the UI thread) and shows it on the zone screen,
 * through UpdateLocationAddressAction and its callback.
 */
internal class LocationAddressRunnable(private val activity: ZonesActivity) : Runnable {
    override fun run() = UpdateLocationAddressAction(activity).invoke()
}
