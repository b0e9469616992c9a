/*
 * Checks whether one monitor lies inside an active alert zone and, if so, records that zone on the
 * monitor. For a non-null monitor it fetches the alert zones asynchronously and picks the active
 * zone for the monitor's coordinates. It then compares the distance to that zone's centre with the
 * zone's radius before saving through the service.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.system.LocationUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class MonitorZoneInfoConsumer(private val service: SafedomePeripheralService) : Consumer<SafedomeMonitorData?> {
    @Throws(Exception::class)
    override fun accept(monitor: SafedomeMonitorData?) {
        // A null monitor ends the call with no fetch.
        if (monitor != null) {
            // Zones load on the io scheduler and are handled on the main thread, so the save below
            // runs there; a failed fetch is only logged.
            service.dataManager.fetchAlertZones_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<AlertZoneHelper>> {
                    @Throws(Exception::class)
                    override fun accept(alertZones: List<AlertZoneHelper>?) {
                        if (alertZones != null) {
                            val zone = AlertZoneHelper.getActiveZone(alertZones, monitor.lat, monitor.lng)
                            if (zone != null) {
                                val radius: Double = LocationUtils.getDistance(zone.latitude, zone.longitude, monitor.lat, monitor.lng)
                                Log.d(SafedomePeripheralService.TAG, "Disconnect Monitor Radius: $radius")
                                // The check is strict: with a zone radius of 200, a distance of
                                // 150 marks the monitor, while 200 or more leaves its zone fields
                                // unchanged and saves nothing.
                                if (radius < zone.radius) {
                                    Log.d(SafedomePeripheralService.TAG, "Disconnect Monitor is in current zone :" + monitor.name)
                                    monitor.isInActiveZone = true
                                    monitor.activeZoneName = zone.name
                                    monitor.activeZoneId = zone.id
                                    service.saveMonitorZoneStatusData(monitor)
                                }
                            }
                        }
                    }

                }, Consumer {
                    Log.w(SafedomePeripheralService.TAG, "fetchAlertZones_() error")

                })
        }
    }
}
