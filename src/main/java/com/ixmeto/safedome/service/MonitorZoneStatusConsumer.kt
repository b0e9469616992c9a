package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * Handles the linked monitor list by starting one alert zone fetch for each monitor that is
 * disconnected but still switched on.
 */
class MonitorZoneStatusConsumer(private val peripheralService: SafedomePeripheralService) : Consumer<List<SafedomeMonitorData>?> {

    override fun accept(it: List<SafedomeMonitorData>?) {
        // A null list is ignored. An empty list is only logged and starts no fetch.
        it?.let { monitors ->
            if (peripheralService.lastLocation != null) {
                Log.d(SafedomePeripheralService.TAG, "updateMonitorZoneStatus_ lastLocation: ${peripheralService.lastLocation?.latitude} , ${peripheralService.lastLocation?.longitude}")
            } else {
                Log.w(SafedomePeripheralService.TAG, "updateMonitorZoneStatus_ lastLocation is null")
            }
            for (monitor in monitors) {
                Log.d(SafedomePeripheralService.TAG, "Monitors details: ${monitor.name} , ${monitor.isConnected} ,${monitor.lat} , ${monitor.lng}")
            }
            // Monitors that are not connected but are still switched on and not out of battery
            val disconnectedMonitors = monitors.filter { !it.isConnected && !it.isTurnedOFF && (it.batteryLevel > 3  || it.batteryLevel == -1)}
            Log.d(SafedomePeripheralService.TAG, "disconnectedMonitors size: ${disconnectedMonitors.size}")
            // Counter shared by all alert zone callbacks
            val processedCount = Ref.IntRef()
            // A new counter is made for each list, so callbacks from an earlier list never add to
            // this one.
            processedCount.element = 0
            // The zone of the last monitor saved, for a batch whose last monitor is skipped
            val lastZone = Ref.ObjectRef<AlertZoneHelper?>()
            for (monitor in disconnectedMonitors) {
                // The alert zones are fetched once per monitor on the io scheduler and handled on
                // the main thread. A failed fetch goes to ZoneStatusFailedConsumer instead of
                // the item consumer.
                peripheralService.dataManager.fetchAlertZones_()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MonitorZoneStatusItemConsumer(monitor, processedCount, lastZone, disconnectedMonitors, peripheralService), ZoneStatusFailedConsumer)
            }
        }
    }
}
