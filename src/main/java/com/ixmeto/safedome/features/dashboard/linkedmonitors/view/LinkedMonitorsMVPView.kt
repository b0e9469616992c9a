/*
 * Callbacks the linked-monitors presenter can call on its screen to push monitor lists, last-seen,
 * Bluetooth and location state, permission changes, alert countdowns and the current alert-free
 * zones.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.view

import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitor
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.view.MVPView

interface LinkedMonitorsMVPView : MVPView {
    fun updateMonitorStatus(linkedmonitors: ArrayList<SafedomeMonitor>)
    fun updateMonitorDataStatus(linkedmonitors: ArrayList<SafedomeMonitorData>)
    fun updateLastSeen()
    fun enableBluetooth(enable :Boolean)
    fun updateLocationServices()
    fun onLocationPermissionChanged()
    fun updateAlertTimerCountdownView(monitorName: String, timeLeft: Int, show: Boolean)
    fun updateAlertFreeZones(zones: List<AlertZoneHelper>)
}
