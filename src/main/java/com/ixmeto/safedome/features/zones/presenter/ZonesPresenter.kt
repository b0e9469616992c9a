/*
 * Presents alert-zone screens: it loads one or all zones from DataManager for the view, saves new
 * or edited zones with a matching analytics event, and then re-evaluates which zone each idle
 * monitor sits in. Results from data observables are moved to the main thread before they reach
 * the view, and the view is called through a null-safe reference, so callbacks that land after
 * detach are dropped. Two Subscription fields hold the latest zone queries so the matching remove
 * methods can cancel them. The presenter also runs Baidu location updates and reverse geocoding,
 * and it passes itself as the ServiceConnection to the peripheral service, whose binder it caches
 * while bound.
 */
package com.ixmeto.safedome.features.zones.presenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.baidu.location.BDLocation
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.zones.view.ZonesMVPView
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import io.reactivex.functions.Consumer
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class ZonesPresenter<V : ZonesMVPView> @Inject constructor() : BasePresenter<V>(), ZonesMVPPresenter<V> {

    companion object {
        val TAG = ZonesPresenter::class.java.getSimpleName()
    }

    /**
     * Injected fields are filled after construction, so reading any of them before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var context: Context
    /**
     * Holds the bound service only between onServiceConnected and onServiceDisconnected; it is
     * null at every other time.
     */
    private var safedomeService: SafedomePeripheralService? = null
    @Inject lateinit var baiduLocationMgr: BaiduLocationManager
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject
    lateinit var copilotAPI: CopilotAPI

    /**
     * Each getZoneDetails call overwrites this reference, so removeSubscriptions cancels only the
     * most recent single-zone query.
     */
    private var zoneSubscription: Subscription? = null
    /**
     * Each getAlertZones call overwrites this reference, so removeZonesSubscription cancels only
     * the latest list query.
     */
    private var zonesSubscription: Subscription? = null

    override fun onAttach(view: V) {
        super.onAttach(view)
        // The screen-loading event is logged again on every attach, including re-attaches of the
        // same screen.
        copilotAPI.logScreenLoadingEvent("AlertZonesCreateView")
    }

    override fun getZoneDetails(id: String) {
        // There is no subscribeOn here, so the query runs on whatever scheduler DataManager's
        // observable already uses; only delivery is moved to the main thread.
        zoneSubscription = dataManager.fetchAlertZone(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<List<AlertZoneHelper>>{
                    override fun call(alertZones: List<AlertZoneHelper>?) {
                        // A null list emission throws NullPointerException here, while a detached
                        // view simply skips the update.
                        view?.onZoneDataReceived(alertZones!!)
                    }
                })
    }

    override fun getZoneName(): String {
        TODO("not implemented")
    }

    override fun saveZoneDetails(update: Boolean,
                                 id: String,
                                 name: String,
                                 color: Int,
                                 drawable: Int,
                                 loc: LatLng,
                                 radius: Double,
                                 addressList: ArrayList<String>) {
        // The same bundle, holding only the zone name, goes with both the update and the create
        // event.
        val eventBundle = Bundle()
        eventBundle.putString("zone_name", name)
        // The flag picks the analytics event name and either updateAlertZone or addAlertZone; both
        // branches then take the same success and error steps.
        if (update) {
            firebaseAnalytics.logEvent("update_zone", eventBundle)
            // The write runs on the io scheduler, and its result comes back on the main thread for
            // the view.
            dataManager.updateAlertZone(id, name, color, drawable, loc.latitude, loc.longitude, radius, addressList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<AlertZoneHelper> {
                        override fun call(updatedZone: AlertZoneHelper?) {
                            view?.onZoneDataSaved()
                            // After the zone is saved, the monitors are re-checked because a
                            // changed centre or radius can move a stored monitor position into or
                            // out of a zone.
                            updateMonitorZoneStates(updatedZone!!)
                            updateZoneInfo(name, loc.latitude, loc.longitude, radius, "updated $name zone")
                        }
                    }, object : Action1<Throwable>{
                        override fun call(t: Throwable?) {
                            // Save failures go straight to the view; a null throwable would throw
                            // here because of the non-null assertion.
                            view?.onZoneDataSaveError(t!!)
                        }
                    })
        } else {
            firebaseAnalytics.logEvent("add_new_zone", eventBundle)
            dataManager.addAlertZone(id, name, color, drawable, loc.latitude, loc.longitude, radius, addressList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<AlertZoneHelper> {
                        override fun call(data: AlertZoneHelper?) {
                            view?.onZoneDataSaved()
                            updateMonitorZoneStates(data!!)
                            updateZoneInfo(name, loc.latitude, loc.longitude, radius, "Created a new zone")
                        }
                    }, object : Action1<Throwable>{
                        override fun call(t: Throwable?) {
                            view?.onZoneDataSaveError(t!!)
                        }
                    })
        }
    }

    override fun removeSubscriptions() {
        zoneSubscription?.unsubscribe()
    }

    override fun getAlertZones() {
        zonesSubscription = dataManager.fetchAlertZones()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<List<AlertZoneHelper>>{
                    override fun call(alertZones: List<AlertZoneHelper>?) {
                        view?.onAlertZonesReceived(alertZones!!)
                    }
                })
    }

    override fun removeZonesSubscription() {
        zonesSubscription?.unsubscribe()
    }

    override fun isBaiduMap(): Boolean {
        // The map choice comes from DataManager, so callers read it fresh on each call rather than
        // caching it here.
        return dataManager.isBaiduMapSelected
    }

    override fun stopBaiudMapLocationUpdate() {
        Log.d(TAG, "stopBaiudMapLocationUpdate")
        baiduLocationMgr.stopUpdates()
    }

    override fun startBaiduMapLocationUpdate() {
        Log.d(TAG, "startBaiduMapLocationUpdate")
        // Each non-null fix first moves the Baidu map and then starts an address lookup whose
        // result is only logged.
        baiduLocationMgr.startUpdates(object : BaiduLocationManager.BDLocationListener {
            override fun onLocationChanged(bdLocation: BDLocation?) {
                // Null fixes are logged as warnings and ignored, so the view keeps its last
                // position.
                if (bdLocation != null) {
                    Log.d(TAG, "onBaiduLocationChanged: " + bdLocation)
                    view?.updateBaiduMap(bdLocation)
                    baiduLocationMgr.lookupAddress(bdLocation.latitude, bdLocation.longitude, object : BaiduLocationManager.BaiduLocationLookupCallback {
                        override fun onLocationLookupComplete(locationLookupResponse: BaiduLocationManager.BaiduLocationLookupResponse) {
                            if (locationLookupResponse.isSuccess) {
                                Log.d(TAG, "Baidu Address: " + locationLookupResponse.formattedAddress)
                            } else {
                                Log.d(TAG, "Baidu Address is null")
                            }
                        }
                    })
                } else {
                    Log.w(TAG, "Baidu location is null")
                }
            }

            // State changes are received but ignored, so only location fixes affect the view.
            override fun onLocationStateChanged(state: BaiduLocationManager.LocationState) {
            }
        }, 0)
    }
    override fun bindService(ctx: Context) {
        val intent = Intent(ctx, SafedomePeripheralService::class.java)
        // With flags 0 and no BIND_AUTO_CREATE, Android does not create the service for this
        // binding, so onServiceConnected fires only while the service is already running.
        ctx?.bindService(intent, this, 0)
    }

    override fun unBindService(ctx: Context) {
        // Android throws IllegalArgumentException if this connection is not currently bound, so
        // each unBindService must follow a matching bindService.
        ctx?.unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Log.d(TAG,"onServiceDisconnected")
        // Android calls this when the hosting process is lost, not on a normal unbind, so
        // safedomeService may still hold a reference after unBindService.
        safedomeService = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.d(TAG,"onServiceConnected")
        // The cast works only for the service's in-process LocalBinder; any other binder, or null,
        // makes the cast throw.
        var binder: SafedomePeripheralService.LocalBinder = service as SafedomePeripheralService.LocalBinder
        safedomeService = binder.service
    }

    override fun getBaiduAddress(latLng: com.baidu.mapapi.model.LatLng) {

        baiduLocationMgr.lookupAddress(latLng.latitude,
                latLng.longitude,
                object : BaiduLocationManager.BaiduLocationLookupCallback {
                    override fun onLocationLookupComplete(locationLookupResponse: BaiduLocationManager.BaiduLocationLookupResponse) {
                        if (locationLookupResponse.isSuccess) {
                            // A successful response is assumed to carry an address object, which
                            // the non-null assertion enforces; Constants combines it with the
                            // formatted string.
                            val formattedBaiduAddress = Constants.getFormattedBaiduAddress(locationLookupResponse.address!!, locationLookupResponse.formattedAddress)
                            view?.updateBaidumapAddress(formattedBaiduAddress)
                        } else {
                            // Null tells the view that the lookup failed, so it can clear or skip
                            // the address text.
                            view?.updateBaidumapAddress(null)
                            Log.d(TAG, "Baidu Address is null")
                        }
                    }
                })
    }

    // Re-evaluates the active zone of every disconnected, switched-on monitor
    fun updateMonitorZoneStates(zone: AlertZoneHelper) {
        // This uses RxJava 2 scheduler types, unlike the RxJava 1 chains elsewhere in the class.
        // It starts one zone query for each qualifying monitor, so three monitors with two of them
        // disconnected and switched on lead to two fetchAlertZones_ calls.
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<SafedomeMonitorData>> {
                    override fun accept(safedomeMonitorDataList: List<SafedomeMonitorData>?) {
                        if (safedomeMonitorDataList != null) {
                            for (safedomeMonitorData in safedomeMonitorDataList) {
                                // Monitors that are connected or turned off are skipped and keep
                                // their stored zone state.
                                if (!safedomeMonitorData.isConnected && !safedomeMonitorData.isTurnedOFF) {
                                    dataManager.fetchAlertZones_()
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(object : Consumer<List<AlertZoneHelper>> {
                                            override fun accept(alertZones: List<AlertZoneHelper>?) {
                                                if (alertZones != null) {
                                                    // The monitor's stored lat and lng are matched
                                                    // against all zones, and a null result means no zone
                                                    // contains that position.
                                                    val activeZone = AlertZoneHelper.getActiveZone(alertZones, safedomeMonitorData.lat, safedomeMonitorData.lng)
                                                    if (activeZone == null) {
                                                        // The reset writes only when a flag is set, so
                                                        // monitors already outside every zone cause no
                                                        // database update.
                                                        if (safedomeMonitorData.isInActiveZone || safedomeMonitorData.isLeftBehind) {
                                                            Log.d(TAG, "Active zone is null so reset zone states of monitor")
                                                            safedomeMonitorData.isInActiveZone = false
                                                            safedomeMonitorData.activeZoneId = ""
                                                            safedomeMonitorData.activeZoneName = ""
                                                            safedomeMonitorData.isLeftBehind = false
                                                            safedomeMonitorData.leftBehindZoneId = ""
                                                            safedomeMonitorData.leftBehindZoneName = ""
                                                            // Both the active-zone fields and the left-behind
                                                            // fields are cleared together before the single
                                                            // save.
                                                            saveMonitorZoneState(safedomeMonitorData)
                                                        }
                                                    } else {
                                                        // When a zone matches, only the active-zone fields
                                                        // change; the left-behind fields stay as they were,
                                                        // and the save happens even if the values did not
                                                        // change.
                                                        safedomeMonitorData.isInActiveZone = true
                                                        // This throws if the matched zone has no id, which
                                                        // ends the handling for that monitor.
                                                        safedomeMonitorData.activeZoneId = activeZone.id!!
                                                        safedomeMonitorData.activeZoneName = activeZone.name
                                                        saveMonitorZoneState(safedomeMonitorData)
                                                    }
                                                }
                                            }
                                        }, object : Consumer<Throwable> {
                                            override fun accept(t: Throwable?) {
                                                // A failed zone fetch is only logged, and that
                                                // monitor keeps its previous state.
                                                Log.d(TAG, "updateMonitorZoneStatus fetchAlertZones_ error")
                                            }
                                        })
                                }
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        // A failed monitor fetch is only logged, and no monitor is re-evaluated.
                        Log.d(TAG, "updateMonitorZoneStatus fetchLinkedMonitors_ error")
                    }
                })
    }

    internal fun saveMonitorZoneState(monitor: SafedomeMonitorData) {
        // The monitor is saved through RxJava 1 on the io scheduler; success and failure are only
        // logged, so callers get no feedback.
        dataManager.updateSafedomeMonitor(monitor)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :Action1<SafedomeMonitorData> {
                    override fun call(t: SafedomeMonitorData?) {
                        Log.d(TAG, "updateSafedomeMonitor successfully")
                    }
                }, object :Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        Log.e(TAG, "dataManager.updateSafedomeMonitor error")
                    }
                })
    }

    private fun updateZoneInfo(zonename: String, lat: Double, lng: Double, radius: Double, zonetype: String)
    {
    }
}
