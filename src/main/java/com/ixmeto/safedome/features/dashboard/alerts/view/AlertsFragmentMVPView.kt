/*
 * Callbacks the alerts screen exposes so its presenter can push linked monitor lists, refreshed
 * monitor data and alert zones to it, and report that a zone was deleted.
 */
package com.ixmeto.safedome.features.dashboard.alerts.view

import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.view.MVPView

interface AlertsFragmentMVPView : MVPView {
    fun onMonitorsDataReceived(linkedmonitors: ArrayList<SafedomeMonitorData>)
    fun updateViewData(dataList: ArrayList<SafedomeMonitorData>)
    fun onZoneDataReceived(zones: List<AlertZoneHelper>)
    fun onZoneDeleted()
}
