/*
 * Sorts one disconnected monitor, from the zone list handed to it, into one of three states:
 * inside its active zone, back in a zone it was left behind in, or newly left behind. It updates
 * the monitor's zone flags to match, reports each change to the server through the service, then
 * saves the monitor. The position it checks is the service's last known location, not the
 * monitor's own.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.system.LocationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Re-checks one disconnected monitor against the active zone. count is shared across the batch, so
 * saveMonitordata gets true only when count reaches disconnectedMonitors.size; when the last monitor
 * is skipped, it is saved with lastZone, the zone of the last monitor saved before it.
 */
internal class MonitorZoneStatusItemConsumer(
    private val monitor: SafedomeMonitorData,
    private val count: Ref.IntRef,
    private val lastZone: Ref.ObjectRef<AlertZoneHelper?>,
    private val disconnectedMonitors: List<*>,
    private val service: SafedomePeripheralService
) : Consumer<List<AlertZoneHelper>?> {
    /**
     * A null list does nothing at all: the monitor is neither counted nor saved.
     */
    override fun accept(alertZones: List<AlertZoneHelper>?) {
        if (alertZones != null) {
            // The zone is looked up from the monitor's stored coordinates. It is then measured
            // against the service's current location.
            val zone = AlertZoneHelper.getActiveZone(alertZones, monitor.lat, monitor.lng)
            if (zone != null && service.lastLocation != null) {
                val radius: Double = LocationUtils.getDistance(zone.latitude, zone.longitude, service.lastLocation!!.latitude, service.lastLocation!!.longitude)
                Log.d(SafedomePeripheralService.TAG, "Radius: $radius")
                // Subtracting the accuracy moves the check in the monitor's favour. For example, a
                // distance of 120 with accuracy 30 gives 90, which counts as inside a zone of
                // radius 100.
                val radiusWithAccuracy = radius - service.lastLocation!!.accuracy
                Log.d(SafedomePeripheralService.TAG, "Radius after negating accuracy: $radiusWithAccuracy")
                if (radiusWithAccuracy < zone.radius) {
                    Log.d(SafedomePeripheralService.TAG, "Monitor is in zone: " + monitor.name + ", " + zone.name + ",  " + radiusWithAccuracy + " , " + zone.radius)
                    // This branch runs only when the monitor was left behind in this same zone id.
                    // A monitor left behind in another zone takes the else branch, which sets the
                    // active zone but leaves isLeftBehind as it was.
                    if (monitor.isLeftBehind && monitor.leftBehindZoneId == zone.id) {
                        //monitor was left-behind earlier at given zone and now in current zone -> correct zone
                        Log.d(SafedomePeripheralService.TAG, "Monitor " + monitor.name + " moved from left behind zone " + monitor.leftBehindZoneName + " to current zone " + zone.name)
                        // The name is read before it is cleared so that the server report can
                        // still name the zone.
                        val previousLeftBehindZoneName = monitor.leftBehindZoneName
                        monitor.isLeftBehind = false
                        monitor.leftBehindZoneName = ""
                        monitor.leftBehindZoneId = ""
                        monitor.isInActiveZone = true
                        monitor.activeZoneName = zone.name
                        monitor.activeZoneId = zone.id
                        service.updateConnectionStatustoServer(
                            monitor.macAddress,
                            BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                            "",
                            "Monitor " + monitor.name + " moved from left behind zone " + previousLeftBehindZoneName + " to current zone " + zone
                                .name + " , radius: " + radiusWithAccuracy
                        )
                    } else {
                        Log.d(SafedomePeripheralService.TAG, "Monitor is in current zone :" + monitor.name)
                        if (!monitor.isInActiveZone) {
                            //Report the zone entry only when the monitor was not in the zone before
                            service.updateConnectionStatustoServer(
                                monitor.macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "",
                                "Monitor is in current zone :" + monitor.name + ", radius: " + radiusWithAccuracy
                            )
                        }
                        monitor.isInActiveZone = true
                        monitor.activeZoneName = zone.name
                        monitor.activeZoneId = zone.id
                    }
                } else if (!monitor.isLeftBehind) {
                    Log.d(SafedomePeripheralService.TAG, "Monitor is in leftbehind state: " + monitor.name + ", " + zone.name + ",  " + radiusWithAccuracy + " , " + zone.radius)
                    monitor.isLeftBehind = true
                    monitor.leftBehindZoneName = zone.name
                    monitor.leftBehindZoneId = zone.id
                    monitor.isInActiveZone = false
                    monitor.activeZoneName = ""
                    monitor.activeZoneId = ""
                    service.updateConnectionStatustoServer(
                        monitor.macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "",
                        "Monitor " + monitor.name + " is in leftbehind state at: " + zone.name + ", radius: " + radiusWithAccuracy + " , zone.radius: " + zone
                            .radius
                    )
                } else {
                    // The monitor is already left behind, so nothing changes and nothing is
                    // reported again on repeated checks.
                    Log.d(SafedomePeripheralService.TAG, "Monitor is in correct zone state: " + monitor.name)
                }
                // The monitor is counted only after its state is settled. With 3 disconnected
                // monitors, the consumer that raises count to 3 saves with the batch-end flag
                // true.
                count.element++
                Log.d(SafedomePeripheralService.TAG, "count: " + count.element + " , " + disconnectedMonitors.size)
                // This zone is kept so that a batch whose last monitor is skipped can still save
                // that monitor with it.
                lastZone.element = zone
                service.saveMonitordata(monitor, count.element == disconnectedMonitors.size, zone)
            } else {
                Log.d(
                    SafedomePeripheralService.TAG,
                    "zone/lastlocation is null: " + (zone == null) + " , " + (service.lastLocation == null)
                        + " , " + monitor.name + " , " + monitor.isInActiveZone + " , " + monitor.isLeftBehind
                )
                // A skipped monitor is still counted toward the batch, and saved only when it ends
                // the batch after a monitor with a zone, so that the left-behind alerts still go.
                count.element++
                if (count.element == disconnectedMonitors.size) lastZone.element?.let { service.saveMonitordata(monitor, true, it) }
            }
        }
    }


}
