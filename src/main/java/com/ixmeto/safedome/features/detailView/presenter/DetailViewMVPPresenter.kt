/*
 * Declares the presenter contract for a monitor's detail screen, joining the base MVP presenter
 * with Android's ServiceConnection so the presenter itself is the object that takes service
 * connect and disconnect callbacks. Its methods cover location updates, address lookup, ringing,
 * signal-strength reads, firmware and battery queries, unlinking and separation alerts, and
 * read-only properties describe the monitor being shown.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.app.Activity
import android.content.ServiceConnection

import com.baidu.location.BDLocation
import com.ixmeto.safedome.features.base.common.BatteryState
import com.ixmeto.safedome.features.base.common.MonitorState
import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.detailView.view.DetailMVPView

interface DetailViewMVPPresenter<V : DetailMVPView> : MVPPresenter<V>, ServiceConnection {

    fun reFetchMonitorDetails()

    /**
     * Attach overload that also carries a MAC address for the device shown.
     */
    fun onAttach(view: V, macAddress: String)

    fun getConnectedInfo()

    fun startLocationUpdates()

    fun stopLocationUpdates()

    fun getBaiduAddress(location: BDLocation)

    fun getLastConnectionAddress()

    fun bindService(activity: Activity)

    fun unbindService(activity: Activity)

    fun getMonitorIconId(): Int

    fun turnOFFMonitor(macAddress: String)

    fun getLastConnectionStatus(): String

    val isBaiduMap: Boolean

    val isRingable: Boolean

    val deleteCardType: String

    val cardType: String

    val monitorCustomIconId: String

    val isSeparationAlertEnabled: Boolean

    val isUpdateAvailable: Boolean

    val monitorname: String

    fun updateSeparationAlert(enable: Boolean)

    /**
     * Unlike the other device commands, this returns a Boolean and needs an Activity as well as
     * the MAC address.
     */
    fun ringMonitor(activity: Activity, macAddress: String): Boolean

    fun stopRingMonitor(macAddress: String)

    fun startRssiRead(macAddress: String)

    fun stopRssiRead(macAddress: String)

    fun getFirmwareVersion(): String

    fun getBatteryLevel(): BatteryState

    fun unLinkMonitor(macAddress: String, monitorState: MonitorState)

    fun updateDisconnectedAddress(address: String)

    fun updateMonitorFirmware()

    fun stopAlertNotification()

    fun resetSeparationAlerts()
}
