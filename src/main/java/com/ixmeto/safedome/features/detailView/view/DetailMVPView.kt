/*
 * Declares the callbacks a presenter uses to drive the monitor detail screen. They cover firmware
 * update status and progress, name and icon editing, ring-to-find, connection, battery and RSSI
 * display, map and location updates, and the outcomes of deleting or turning off a monitor.
 */
package com.ixmeto.safedome.features.detailView.view

import android.location.Location
import com.baidu.location.BDLocation
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.MonitorState
import com.ixmeto.safedome.features.base.view.MVPView

import java.util.ArrayList

interface DetailMVPView : MVPView {
    fun onFirmwareUpdateStatus(errorOccured: Boolean)
    fun showFirmwareUpdateProgress()
    fun hideProgress()
    fun deleteThisCard()
    fun playRssiSearchinganimation()
    fun editNameAndIcon()
    fun updateMonitorName(name: String)
    fun ringToFind()
    fun onFirmwareUpdateAvailable(isUpdateAvailable: Boolean)

    fun updateMonitorState(monitorState: MonitorState)
    fun updateBatteryStatus(Percentage: Int)

    /**
     * The location is nullable, so implementations must handle a call with no fix.
     */
    fun onLocationUpdated(location: Location?)
    fun updateBaiduMap(bdLocation: BDLocation)
    fun showTurnOffMonitorView()
    fun showConnectedMonitorView(isLocationtrackingNeeded: Boolean)
    fun showRssiView(requested: Boolean)
    fun updateRssi(value: Int)
    /**
     * Both delete outcomes receive the MonitorState, so the view can respond according to the
     * monitor's state.
     */
    fun handleDeleteSuccess(monitorState: MonitorState)
    fun handleDeleteFailed(monitorState: MonitorState)

    /**
     * The connected flag is passed separately, and the helper and monitor may each be null, so
     * implementations must handle either being absent.
     */
    fun updateMonitorConnectionInfo(connected: Boolean, isMonitorLinked: AlertZoneHelper?, monitor: SafedomeMonitorData?)
    fun updateEditedData()
    /**
     * Takes the same arguments as updateMonitorConnectionInfo.
     */
    fun updateLastConnectionAddress(connected: Boolean, isMonitorLinked: AlertZoneHelper?,monitor: SafedomeMonitorData?)
    fun showProgress()
    fun showSearchingMonitorView()
    fun updateBaidumapAddress(addressList: ArrayList<String>)
    fun showBatteryExpired()
    fun handleTurnOFFFailed()

}
