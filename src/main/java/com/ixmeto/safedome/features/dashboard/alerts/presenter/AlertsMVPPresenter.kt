/*
 * Declares what the alerts screen's presenter must offer: attaching a view V with a Context,
 * binding and unbinding a service for an Activity, reading and toggling a monitor's separation
 * alert, choosing monitor zones, and loading or deleting alert zones. The loaders return Unit and
 * hand nothing back to the caller.
 */
package com.ixmeto.safedome.features.dashboard.alerts.presenter

import android.app.Activity
import android.content.Context

import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView

interface AlertsMVPPresenter<V : AlertsFragmentMVPView> : MVPPresenter<V> {
    fun onAttach(view: V, context: Context)
    fun bindService(activity: Activity)
    fun unbindServie(activity: Activity)
    fun getAppDataManager(): DataManager
    fun isSeparationAlertEnabled(macAddress: String, name: String): Boolean
    fun updateMonitorZoneSelection(enable: Boolean, macId: String, zoneId: String, zoneName: String)
    fun updateSeparationAlert(enable: Boolean, mac: String)
    fun getLinkedMonitors()
    fun isLocationEnabled(): Boolean
    fun fetchAlertZones()
    fun deleteAlertZone(zone: AlertZoneHelper)
}
