package com.ixmeto.safedome.receiver.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.extensions.checkAndStartService

/**
 * A BroadcastReceiver that listens for geofence transition events (e.g., enter, exit).
 * It translates these events into actions for the SafedomePeripheralService.
 */
class GeoFenceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // Check if the event is valid
        if (!geofencingEvent.hasError()) {
            // Get the type of transition
            val geofenceTransition = geofencingEvent.geofenceTransition

            val mIntent = Intent(context, SafedomePeripheralService::class.java)
            // The broadcast's own action and zone id are forwarded unchanged. The zone id extra is
            // null when the broadcast lacks it.
            mIntent.setAction(intent.action)
            mIntent.putExtra(
                SafedomePeripheralService.EXTRA_DISCONNECTED_ZONE_ID,
                intent.getStringExtra(SafedomePeripheralService.EXTRA_DISCONNECTED_ZONE_ID)
            )

            // Only enter and exit start the service. Any other transition type starts nothing.
            when (geofenceTransition) {
                Geofence.GEOFENCE_TRANSITION_ENTER -> {
                    // These ACTION_S_ constants serve as boolean extra keys here, not as the
                    // intent's action.
                    mIntent.putExtra(SafedomePeripheralService.ACTION_S_ENTER_ALERTFREE_ZONE, true)

                    context.checkAndStartService(mIntent)
                }

                Geofence.GEOFENCE_TRANSITION_EXIT -> {
                    // Case for GEOFENCE_TRANSITION_EXIT
                    mIntent.putExtra(SafedomePeripheralService.ACTION_S_EXIT_ALERTFREE_ZONE, true)

                    context.checkAndStartService(mIntent)
                }
            }

        }
    }
}
