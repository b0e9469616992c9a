/*
 * Callbacks a zones presenter uses to hand back results: zone lists, the outcome of a save, Baidu
 * location fixes, and Baidu address lines, which may be null.
 */
package com.ixmeto.safedome.features.zones.view

import com.baidu.location.BDLocation
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.features.base.view.MVPView

interface ZonesMVPView : MVPView {

    fun onAlertZonesReceived(zones: List<AlertZoneHelper>)

    fun onZoneDataReceived(zones: List<AlertZoneHelper>)

    fun onZoneDataSaved()

    fun onZoneDataSaveError(e: Throwable)

    fun updateBaiduMap(location: BDLocation)

    fun updateBaidumapAddress(locationAddress: java.util.ArrayList<String>?)
}
