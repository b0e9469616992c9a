/*
 * Once alert zones arrive, finds the zone named zoneName, builds a text description of it, and
 * reports each listed monitor to the service as DISCONNECTED with leftBehindMsg and that
 * description as notes. A null list does nothing.
 */
package com.ixmeto.safedome.service

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.AlertZoneHelper
import io.reactivex.functions.Consumer

class LeftBehindZoneHandler (
    private val service: SafedomePeripheralService,
    private val zoneName: String,
    private val monitorIds: kotlin.collections.ArrayList<String>,
    private val leftBehindMsg: String,
) : Consumer<List<AlertZoneHelper>> {

    override fun accept(zoneHelpers: List<AlertZoneHelper>?) {
        zoneHelpers?.let {
            var foundZone: AlertZoneHelper? = null
            // The loop does not stop at a match, so with duplicate names the last matching zone
            // wins.
            for (zoneHelper in zoneHelpers) {
                if (zoneName == zoneHelper.name) {
                    foundZone = zoneHelper
                }
            }

            // Stays empty when no zone matches; the monitors are still reported, with empty notes.
            var leftBehindZone: String = ""

            foundZone?.apply {
                leftBehindZone = ("Left behind ALert notification: name = " + name
                        + " , zone: " + name
                        + ", lat=" + latitude
                        + " , lng=" + longitude
                        + " , radius=" + radius)
            }
            for (monitorId in monitorIds) {
                service.updateConnectionStatustoServer(
                    monitorId,
                    BLEListener.SAFEDOMESTATUS.DISCONNECTED, leftBehindMsg, leftBehindZone
                )
            }

        }
    }
}
