/*
 * Handles an address lookup result for the zones screen. It marks the zone valid or invalid and
 * fills the activity's zoneAddress with formatted lines or a failure message. Then, on the UI
 * thread, it shows the first line in the banner and decides whether saving is enabled.
 */
package com.ixmeto.safedome.features.zones.view

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse

internal class UpdateLocationAddressCallback(val action: UpdateLocationAddressAction) : LocationLookupCallback {
    override fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse) {
        val activity = action.activity;

        var message = activity.getString(R.string.geocoder_failed)
        val addresses = Constants.getFormattedAddress(locationLookupResponse.address, locationLookupResponse.formattedAddress)

        // `and` does not short-circuit, so addresses[0] is read even when the lookup failed;
        // getFormattedAddress must return at least one entry.
        if (locationLookupResponse.isSuccess and !addresses[0].contains("null")) {
            activity.isZoneValid = true
            message = addresses[0]
            for (i in 0..addresses.size - 1) {
                activity.zoneAddress.set(i, addresses.get(i))
            }
        } else {
            activity.isZoneValid = false
            // On failure the message fills indices 0 to 2, so zoneAddress needs at least three
            // slots.
            for (i in 0..2) {
                activity.zoneAddress.set(i, message)
            }

        }

        activity.runOnUiThread {
            val navyColor = ContextCompat.getColor(activity, R.color.darknavy)
            if (activity.currentRadius < Constants.MAX_PERIMETER_RADIUS) {
                activity.findViewById<TextView>(R.id.tv_zone_pop_message).setBackgroundColor(navyColor)
                activity.findViewById<TextView>(R.id.tv_zone_pop_message).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_zone_pop_message).text = message
            }

            if (activity.isNewZone) {
                activity.enableSaveButton()
            }

            // An existing zone skips enabling only on the first result. With isNewZone false and
            // isFirstTime true, the first lookup just clears the flag, and the second lookup
            // enables saving.
            if (!activity.isFirstTime) {
                activity.enableSaveButton()
            } else {
                activity.isFirstTime = false
            }
        }
    }
}
