/*
 * Applies a BLE connection change to a monitor's stored record once the fetch delivers it. On
 * disconnect it marks the record and, when the stored position is not valid, fills one from the
 * service's last location or else the location manager's last fix, then saves it and starts
 * address resolution; every disconnect path ends with a separation-alert check. On connect it
 * wipes zone, left-behind and position data. The address-lookup callbacks read service and
 * macAddress back from this object.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.FormatUtils
import com.ixmeto.safedome.utils.system.LocationUtils
import io.reactivex.functions.Consumer

class ConnectionStatusUpdater(
    internal val service: SafedomePeripheralService,
    internal val macAddress: String,
    private val connected: Boolean,
    private val state: BLEListener.SAFEDOMESTATUS,
    private val turnedOFF: Boolean
) : Consumer<SafedomeMonitorData> {

    override fun accept(monitor: SafedomeMonitorData?) {
        Log.d(SafedomePeripheralService.TAG, "fetchSafedomeMonitor success: " + macAddress
                + ", locationlistenerstate: " + service.locationListenerState.name
                + " , " + FormatUtils.formatAgoTimestamp(service.baseContext,
            service.lastLocationUpdateTs)
        )

        // A null record skips every update, including the separation check.
        monitor?.apply {
            if (!connected) {
                monitor.isConnected = connected
                monitor.state = this@ConnectionStatusUpdater.state.value
                // Only ever sets true; a false argument keeps the old flag, which the connect
                // branch resets.
                if (turnedOFF) {
                    monitor.isTurnedOFF = turnedOFF
                }
                // Built from the stored coordinates before any branch, so the validity tests below
                // judge the old position, not one copied in later.
                val lastKnownLatLng = LatLng(monitor.lat, monitor.lng)

                if (service.lastLocation != null && !LocationUtils.isLatLngValid(
                        lastKnownLatLng
                    )) {
                    // Whole seconds since the service's last location update, by integer division:
                    // 90,500 ms elapsed gives 90.
                    val timeSinceLastUpdate = (System.currentTimeMillis()
                            - service.lastLocationUpdateTs) / 1000
                    // The retry constant is cut to seconds too, so a 60000 ms retry would mean a
                    // refresh only after 61 or more seconds.
                    if (timeSinceLastUpdate > Constants.LOCATION_LISTENER_RETRY / 1000) {
                        Log.d(
                            SafedomePeripheralService.TAG, "Last updated location is more than "
                                    + timeSinceLastUpdate + " secs ago so use updated location"
                        )
                        service.updateLastLocationAndAddress(macAddress, monitor, this@ConnectionStatusUpdater.state)
                    } else {
                        monitor.lat = service.lastLocation?.latitude ?: throw NullPointerException()
                        monitor.lng = service.lastLocation?.longitude ?: throw NullPointerException()
                        // A zero timestamp, as the connect branch leaves it, means no disconnect
                        // has been stamped yet, so only then is the time set, the record saved and
                        // the address fetched.
                        if (monitor.timeStamp == 0L) {
                            monitor.timeStamp = System.currentTimeMillis()
                            service.updateMonitorData(macAddress, monitor, this@ConnectionStatusUpdater.state)
                            service.fetchAndUpdateDisconnectAddress(
                                macAddress,
                                monitor
                            )
                        } else if (monitor.lat == 0.0 || monitor.lng == 0.0) {
                            // This tests the coordinates just copied in, so it fires only when a
                            // stamped record got a zero latitude or longitude from the location;
                            // when neither test passes, the copied coordinates are not saved here.
                            service.locationManager.lookupAddress(service,true,
                                monitor.lat, monitor.lng,LookupAddressCallbackFromLastLocation(this@ConnectionStatusUpdater)
                            )
                        }
                    }
                } else if (service.locationManager.getLastLocation() != null && !LocationUtils.isLatLngValid(
                        lastKnownLatLng
                    )) {
                    // Fallback to the location manager's last known fix, with the same timestamp
                    // rule but no address fetch after the first stamping.
                    Log.d(
                        SafedomePeripheralService.TAG,
                        "Last Location is null so get lastknown location and update: " + service.locationManager.getLastLocation()
                    )
                    monitor.lat = service.locationManager.getLastLocation()?.latitude ?: throw NullPointerException()
                    monitor.lng = service.locationManager.getLastLocation()?.longitude ?: throw NullPointerException()
                    if (monitor.timeStamp == 0L) {
                        monitor.timeStamp = System.currentTimeMillis()
                        service.updateMonitorData(macAddress, monitor, this@ConnectionStatusUpdater.state)
                    } else if (monitor.lat == 0.0 || monitor.lng == 0.0) {
                        service.locationManager.lookupAddress(service,true,
                            monitor.lat, monitor.lng,LookupAddressCallbackFromLocationManager(this@ConnectionStatusUpdater)
                        )
                    }
                } else {
                    // No location source, or the stored position is already valid: keep its
                    // coordinates, add a timestamp if missing, save and fetch the address.
                    Log.d(
                        SafedomePeripheralService.TAG,
                        "location is null/ updated loc already so update states and timestamp: "+ monitor.lat + ", " + monitor.lng + " , "
                                + service.locationManager.getLastLocation()
                    )

                    val loc = service.lastLocation
                    if (loc != null) Log.d(
                        SafedomePeripheralService.TAG,
                        "last location: " + loc.latitude + " , " + loc.longitude
                    )

                    monitor.isConnected = connected
                    monitor.state = this@ConnectionStatusUpdater.state.value
                    if (monitor.timeStamp == 0L) {
                        monitor.timeStamp = System.currentTimeMillis()
                    }
                    service.updateMonitorData(macAddress, monitor, this@ConnectionStatusUpdater.state)
                    service.fetchAndUpdateDisconnectAddress(macAddress, monitor)
                }

                // Runs on every disconnect path, while address lookups started above may still be
                // pending.
                service.checkSeparationAlert(macAddress, monitor)

            } else {
                // Connect branch: clear alert, active-zone and left-behind state so a later
                // disconnect is judged from scratch.
                monitor.alertTriggered = false
                monitor.isInActiveZone = false
                monitor.activeZoneName = ""
                monitor.activeZoneId = ""
                monitor.isLeftBehind = false
                monitor.leftBehindZoneId = ""
                monitor.leftBehindZoneName = ""
                monitor.isLinked = true
                // Timestamp 0 is what the disconnect branches test to detect the first disconnect,
                // and zeroed coordinates drop the old disconnect position.
                monitor.timeStamp = 0
                monitor.lat = 0.0
                monitor.lng = 0.0
                monitor.isTurnedOFF = false
                monitor.isConnected = connected
                monitor.state = this@ConnectionStatusUpdater.state.value

                monitor.disConnectedAddress.clear()

                // Skipped when the id is -1; otherwise the service clears the stored left-behind
                // notification for this MAC address.
                if (monitor.leftBehindNotifyId != -1) {
                    val notificationId = monitor.leftBehindNotifyId
                    service.checkAndClearLeftBehindNotifications_(macAddress, notificationId)
                }
                service.updateMonitorData(macAddress, monitor, this@ConnectionStatusUpdater.state)
            }

        }
    }
}
