/*
 * Defines what the zones screen calls on its presenter: loading the zone list or a single zone,
 * saving a zone, and driving Baidu location updates and Baidu address lookup.
 */
package com.ixmeto.safedome.features.zones.presenter

import android.content.Context
import android.content.ServiceConnection

import com.baidu.mapapi.model.LatLng
import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.zones.view.ZonesMVPView

import java.util.ArrayList

/**
 * Also a ServiceConnection, so an implementation can pass itself when binding a service and
 * receive that service's connect and disconnect callbacks.
 */
interface ZonesMVPPresenter<V : ZonesMVPView> : MVPPresenter<V>, ServiceConnection {

    fun removeSubscriptions()

    fun getAlertZones()

    fun getZoneDetails(zoneId: String)

    fun saveZoneDetails(isNewZone: Boolean, selectedZoneID: String, zoneName: String, zoneColor: Int, colorIndex: Int, zoneLatLng: com.google.android.gms.maps.model.LatLng, zoneRadius: Double, addressList: ArrayList<String>)

    fun isBaiduMap(): Boolean

    fun startBaiduMapLocationUpdate()

    fun stopBaiudMapLocationUpdate()

    fun bindService(broadcastContext: Context)

    fun unBindService(broadcastContext: Context)

    fun getZoneName(): String

    fun getBaiduAddress(currentLatLng: LatLng)

    fun removeZonesSubscription()
}
