/*
 * Configures the detail activity's Google map once it is ready. It stores the map on the activity,
 * centres the camera on the monitor location at the default zoom, and forwards marker clicks to
 * the activity.
 */
package com.ixmeto.safedome.features.detailView.view

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixmeto.safedome.utils.Constants

class UpdateMapCallback(activity: DetailViewActivity) : OnMapReadyCallback
{
    var activity: DetailViewActivity = activity

    override fun onMapReady(p0: GoogleMap?)
    {
        // If the network is inactive, this sets the activity's updateNeeded flag, which this
        // callback never clears.
        if (activity.isNewtorkInActive_()) activity.updateNeeded = true
        activity.googleMap = p0
        activity.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.monitorLoc, Constants.DEFAULT_GOOGLE_MAP_ZOOM_LEVEL))

        // The lambda returns onMarkerClicked's result, which tells the map whether the click was
        // consumed.
        activity.googleMap?.setOnMarkerClickListener 	{
            activity.onMarkerClicked()
        }
    }
}
