/*
 * Shows a dashboard tab's alert zones and linked monitors, reading and writing them through the
 * DataManager on background threads and handing results to the attached view on the Android main
 * thread. Attaching adds this presenter as a listener on the state receiver, registers that
 * receiver and logs the screen load. Detaching unregisters the receiver. Deleting a zone starts a
 * chain: delete the zone, rewrite every linked monitor without references to it, then reload the
 * zones, which also reloads the monitors and toggles the bound peripheral service's location
 * listener. Changing a monitor's zone selection fetches that monitor, edits its alert-free zone
 * list, saves it and refreshes the monitor list. Deletes and monitor updates run on RxJava 1
 * schedulers (the rx package), while fetches run on RxJava 2.
 */
package com.ixmeto.safedome.features.dashboard.alerts.presenter

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.exception.RxJava2ExceptionHandler
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.system.LocationUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlin.KotlinNullPointerException

import rx.Subscription

/**
 * Generic over the view type. It implements StateChangeListener so that the injected receiver can
 * call onStateChanged once onAttach has added it.
 */
class AlertsPresenter<V : AlertsFragmentMVPView> @Inject constructor() :
    BasePresenter<V>(), AlertsMVPPresenter<V>, StateChangeListener {

    /**
     * Source of every zone, monitor and separation-alert read and write in this presenter.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Supplies the device's last known location, which updateActiveZones compares against a zone's
     * radius.
     */
    @Inject
    lateinit var locationManager: AbstractLocationManager

    @Inject
    lateinit var copilotAPI: CopilotAPI

    /**
     * Gets this presenter as a listener and is registered in onAttach, then unregistered in
     * onDetach with the same stored context.
     */
    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Set by onAttach and null before it. onDetach and isLocationEnabled read it.
     */
    var context: Context? = null
    /**
     * Holds only the most recent deleteAlertZone subscription, which onDeleteZone ends once the
     * delete has succeeded.
     */
    private var subscription: Subscription? = null
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. While it is null,
     * fetchAlertZones skips toggling the location listener.
     */
    private var safedomeService: SafedomePeripheralService? = null

    companion object {
        val TAG: String = "AlertsPresenter"
    }

    /**
     * Connection to the peripheral service, used to toggle its location listener
     */
    val serviceConnection = object : ServiceConnection {
        // The cast expects the binder to be the service's LocalBinder, which holds only when the
        // binding comes from bindService below.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.d(LinkedMonitorsFragment.TAG, "onServiceConnected")
            val binder = service as SafedomePeripheralService.LocalBinder
            safedomeService = binder.service
        }

        // Clearing the reference makes later zone reloads skip the service instead of calling a
        // disconnected one.
        override fun onServiceDisconnected(arg0: ComponentName) {
            safedomeService = null
            Log.d(LinkedMonitorsFragment.TAG, "onServiceDisconnected")
        }
    }

    /**
     * context!! throws if onAttach gets no context. The listener is added before the receiver is
     * registered.
     */
    override fun onAttach(view: V, context: Context) {
        super.onAttach(view)
        stateChangeReciever.addListener(this)
        this.context = context
        stateChangeReciever.register(context!!)
        copilotAPI.logScreenLoadingEvent("AlertsTabView")
    }

    /**
     * A null context makes !! throw KotlinNullPointerException, which is caught and logged. Any
     * other exception from unRegister is logged too, so detaching always finishes.
     */
    override fun onDetach() {
        super.onDetach()
        try {
            stateChangeReciever.unRegister(context!!)
        } catch (e: KotlinNullPointerException) {
            Log.e(TAG, "KotlinNullPointerException")
        } catch (e: Exception) {
            Log.e(TAG, "Exception onDetach: " + e.toString())
        }
    }

    /**
     * Query the DB for zones saved and list those zones to the user
     */
    override fun fetchAlertZones() {

        // On each emission the view, if one is attached, gets the zones, then the linked monitors
        // are reloaded. The location listener is turned on only when zones exist, for example off
        // with 0 zones and on with 3. Errors are only logged, and the subscription is not kept.
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list: List<AlertZoneHelper> ->
                    if (view != null) {
                        view!!.onZoneDataReceived(list)
                    }
                    getLinkedMonitors()

                    if (safedomeService != null) {
                        safedomeService!!.enableLocationListener(list!=null && list.size > 0)
                    }
                },
                { error: Throwable ->
                    Log.d(TAG, "AlertZone query error: " + error.message)
                }
            )

    }


    /**
     * Deletes by zone id. Only a successful delete leads to onDeleteZone. The emitted Boolean is
     * not read, so any success emission counts.
     */
    override fun deleteAlertZone(zone: AlertZoneHelper) {

        subscription = dataManager.deleteAlertZone(zone.id)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { b: Boolean? ->
                    Log.d(TAG, "Deleted zone successfully")
                    onDeleteZone(zone)

                },
                { error: Throwable ->
                    Log.d(TAG, "Delete zone error " + error.localizedMessage)
                }
            )

    }

    /**
     * Runs on the main thread after the delete. It first ends the delete subscription, then cleans
     * up monitors that point at the deleted zone.
     */
    private fun onDeleteZone(zone: AlertZoneHelper) {
        if (subscription != null) {
            subscription!!.unsubscribe()
        }
        //delete successful, check if the zone is used by monitors and reset it
        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e ->
                RxJava2ExceptionHandler.setErrorHandler(e)
            }
            .subscribe(
                { list ->
                    if (list != null) {
                        // The zone list is reloaded once every per-monitor write below has finished.
                        var pending = list.size
                        // Without this check an empty monitor list would never reload the zones,
                        // because no write callback would run to count down.
                        if (pending == 0) {
                            fetchAlertZones()
                        }
                        for (monitor in list) {
                            // Drops the deleted zone from the monitor's alert-free zones, so later
                            // zone selection no longer lists it.
                            if(monitor.alertFreeZones.size > 0) {
                                if (monitor.alertFreeZones.contains(zone.id)) {
                                    monitor.alertFreeZones.remove(zone.id)
                                }
                            }
                            //reset the active zone
                            if (monitor.activeZoneId == zone.id) {
                                // Empty strings stand for "no zone", so the deleted id will no
                                // longer match any zone.
                                monitor.isInActiveZone = false
                                monitor.activeZoneName = ""
                                monitor.activeZoneId = ""
                            }
                            // The left-behind state is cleared the same way, on its own, since a
                            // monitor can refer to the deleted zone in either field or both.
                            if (monitor.leftBehindZoneId == zone.id) {
                                monitor.isLeftBehind = false
                                monitor.leftBehindZoneName = ""
                                monitor.leftBehindZoneId = ""
                            }
                            //update the DB
                            dataManager
                                .updateSafedomeMonitor(monitor)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        // The outcome of each write is logged. The zone refresh
                                        // runs after the last write, whatever its outcome.
                                        Log.d(TAG, "update alertfreezones success: " + monitor.macAddress)
                                        // Every monitor is written, even one that did not change.
                                        // With 3 monitors, pending goes 3, 2, 1, 0 over the
                                        // callbacks, and only the third callback reloads the
                                        // zones. Callbacks run on the main thread, so the shared
                                        // counter is changed from one thread.
                                        if (--pending == 0) {
                                            fetchAlertZones()
                                        }
                                    }, {
                                        Log.d(TAG, "update alertfreezones failed: " + monitor.macAddress)
                                        // A failed write still counts down, so one failed monitor
                                        // cannot stop the reload.
                                        if (--pending == 0) {
                                            fetchAlertZones()
                                        }
                                    })
                        }
                    } else {
                        // Only logs. Its return value is ignored.
                        printErromsg()
                        // With no monitors to write, this reloads the zone list at once and sets
                        // the location listener again for the reduced zone count.
                        fetchAlertZones()
                    }
                },
                { e ->

                    Log.d(TAG, "fetchLinkedMonitors_ onError")

                }
            )
        // Runs as soon as the monitor fetch has been subscribed, without waiting for the monitor
        // writes.
        updatefirebase(zone.name)
    }

    /**
     * Logs a "delete_zone" analytics event with the zone's name under "zone_name".
     */
    private fun updatefirebase(zoneName: String) {
        val bundle = Bundle()
        bundle.putString("zone_name", zoneName)
        firebaseAnalytics.logEvent("delete_zone", bundle)
    }

    /**
     * Returns the Int result of Log.e. Both callers ignore it.
     */
    private fun printErromsg(): Int {
        return Log.e(TAG, "fetchLinkedMonitors_ retruns null list")
    }

    /**
     * Passes every argument straight to updateMonitorDB.
     */
    override fun updateMonitorZoneSelection(enable: Boolean, macAddress: String, zoneId: String, zoneName: String) {
        updateMonitorDB(enable, macAddress, zoneId,zoneName)
    }

    /**
     * Update the monitor DB with the associated zone
     */
    private fun updateMonitorDB(enable: Boolean, macAddress: String, zoneId: String, zoneName: String) {
        // Fetches one monitor by MAC address. When enable is true the zone id is added to its
        // alert-free zones, otherwise it is removed. A null monitor means nothing is saved and the
        // view is not refreshed. A failed fetch is only logged.
        dataManager.fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { monitorData: SafedomeMonitorData? ->

                    Log.d(TAG, "fetchSafedomeMonitor success ")
                    if (monitorData != null) {
                        Log.d(TAG, "alertFreeZones size " + monitorData.alertFreeZones.size)
                        if (enable) {
                            monitorData.alertFreeZones.add(zoneId)
                        } else
                            monitorData.alertFreeZones.remove(zoneId)

                        updateMonitor(monitorData)
                    }
                },
                { error: Throwable ->  Log.d(TAG, "fetchSafedomeMonitor failed")}
            )
    }

    /**
     * If the monitor is already present in a zone, and a location is found with the zone active zone is updated,
     */
    private fun updateActiveZones(monitorData: SafedomeMonitorData, enable: Boolean, zoneName: String) {

        // Reloads all zones to work out the monitor's active zone. The monitor is saved at the end
        // whether or not a location is known. If the zone fetch fails, nothing is saved.
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { zones: List<AlertZoneHelper> ->


                    val freeZones = arrayListOf<AlertZoneHelper>()
                    // Keeps the order of alertFreeZones. A zone id that appears twice in zones is
                    // added twice.
                    for (zoneId in monitorData!!.alertFreeZones) {
                        for (zone in zones) {
                            if (zone.id == zoneId)
                                freeZones.add(zone)
                        }
                    }

                    //if the location is found, then get the active zone the monitor is in
                    val latLng = locationManager.getLastLocation()
                    // Without a last known location the monitor is saved with its zone flags
                    // unchanged.
                    if (latLng != null) {
                        // When the zone is disabled, flags are cleared only when the stored zone
                        // name matches zoneName. The ids are left as they are.
                        if (!enable) {
                            //if the zone selected is active, then reset it
                            if (monitorData.isLeftBehind && monitorData.leftBehindZoneName == zoneName) {
                                monitorData.isLeftBehind = false
                                monitorData.leftBehindZoneName = ""
                            }
                            if (monitorData.isInActiveZone && monitorData.activeZoneName == zoneName) {
                                monitorData.isInActiveZone = false
                                monitorData.activeZoneName = ""
                            }
                        } else {
                            // The zone is picked from the monitor's stored lat/lng, but the
                            // distance is measured to the device's last location. The test is
                            // strict: with radius 100, a distance of 80 marks the monitor inside,
                            // while 100 or 150 marks it left behind.
                            val activeZone = AlertZoneHelper.getActiveZone(freeZones!!, monitorData!!.lat, monitorData.lng)
                            if (activeZone != null) {
                                val dis = LocationUtils.getDistance(activeZone.latitude, activeZone.longitude, latLng.latitude, latLng.longitude)
                                if (dis < activeZone.radius) {
                                    Log.d(TAG, "Monitor ${monitorData.name} is inside zone ${activeZone.name} and radius is $dis")
                                    monitorData.activeZoneName = activeZone.name
                                    monitorData.isInActiveZone = true
                                    monitorData.isLeftBehind = false
                                    monitorData.leftBehindZoneName = ""

                                } else {
                                    Log.d(TAG, "Monitor ${monitorData.name}is left behind ${activeZone.name} and radius is $dis")
                                    monitorData.activeZoneName = ""
                                    monitorData.isInActiveZone = false
                                    monitorData.isLeftBehind = true
                                    monitorData.leftBehindZoneName = activeZone.name
                                }
                            } else
                                Log.d(TAG, "Monitor not present in any zone")
                        }
                        updateMonitor(monitorData)
                    } else
                        updateMonitor(monitorData)
                },
                {
                    Log.d(TAG, "fetchAlertZones_ failed")
                }
            )
    }

    /**
     * Saves the monitor to the DB and refreshes the view, whether the update succeeded or failed.
     */
    private fun updateMonitor(monitorData: SafedomeMonitorData) {
        // The view is refreshed on success and on failure alike, so the list always shows what the
        // DB holds afterwards.
        dataManager.updateSafedomeMonitor(monitorData!!)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { data: SafedomeMonitorData? ->
                    Log.d(TAG, "updateSafedomeMonitor active zone success ")
                    updateView()
                }, { error: Throwable ->
                    Log.d(TAG, "updateSafedomeMonitor active zone failed")
                    updateView()
                }
            )
    }

    /**
     * Reloads all linked monitors and gives the view a new ArrayList. A null list or a detached
     * view means nothing is shown, and errors are only logged.
     */
    private fun updateView() {
        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    if (list != null) {
                        if (view != null) {
                            view!!.updateViewData(ArrayList(list.toMutableList()))
                        }
                    }
                },
                { e ->

                    Log.d(TAG, "fetchLinkedMonitors_ onError")

                }
            )
    }

    /**
     * Both checks must pass. Because && stops early, context!! is reached only when location is
     * on.
     */
    override fun isLocationEnabled(): Boolean {

        if (LocationUtils.isLocationOn(context) && LocationUtils.isLocationPermGranted(context!!)) {

            return true
        }
        return false
    }

    /**
     * A null list and a detached view both go to the error log branch. The view gets a new
     * ArrayList copy of the list.
     */
    override fun getLinkedMonitors() {

        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list: List<SafedomeMonitorData>? ->
                    if (list != null && view != null) {
                        view!!.onMonitorsDataReceived(ArrayList(list.toMutableList()))
                    } else
                        printErromsg()

                },
                { error: Throwable ->
                    Log.d(TAG, "fetchLinkedMonitors_ onError")
                }
            )
    }

    /**
     * Only location-provider changes are handled, and the GPS state is just logged. Nothing here
     * updates the view or the service.
     */
    override fun onStateChanged(context: Context, intent: Intent) {
        val action = intent.action
        if (action == "android.location.PROVIDERS_CHANGED") {
            val manager = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            Log.d(TAG, "isGpsEnabled: $isGpsEnabled")
        } else
            Log.d(TAG, "ignore other state callbacks")
    }

    override   fun getAppDataManager(): DataManager {

        return dataManager
    }

    /**
     * Runs synchronously on the caller's thread, with no scheduler. When no record exists for the
     * MAC address, none is created and only a warning is logged.
     */
    override fun updateSeparationAlert(enable: Boolean, macAddress: String) {
        val notificationData =
            dataManager.getSeparationAlertData(macAddress)
        if (notificationData != null) {
            notificationData.separationAlertEnabled = enable
            dataManager.updateSeparationAlertData(notificationData)
        } else {
            Log.w(TAG, "SeparationAlertData is null")
        }
    }

    /**
     * A stored record supplies the answer. On the first call for a monitor, a new record with its
     * MAC address and name is saved and true is returned, whatever that record's flag holds.
     */
    override fun isSeparationAlertEnabled(macAddress: String, name: String): Boolean {
        val notificationData =
            dataManager.getSeparationAlertData(macAddress)
        if (notificationData != null) {
            return notificationData.separationAlertEnabled
        } else {
            //first time for this monitor: store default notification data for it
            val monitorNotifications =
                SDMonitorNotifications()
            monitorNotifications.macAddress = macAddress
            monitorNotifications.name = name
            dataManager.updateSeparationAlertData(monitorNotifications)
            Log.d(TAG, "Added Separation alert data for the monitor for first time: $macAddress")
        }
        return true
    }

    /**
     * Flags of 0 leave out BIND_AUTO_CREATE, so Android does not start the service for this
     * binding; onServiceConnected runs only once the service is running.
     */
    override  fun bindService(activity : Activity){
        activity.bindService(Intent(activity, SafedomePeripheralService::class.java), serviceConnection, 0)
    }

    /**
     * Android throws IllegalArgumentException if this connection is not currently bound, so this
     * must follow a bindService call.
     */
    override  fun unbindServie(activity : Activity){
        activity.unbindService(serviceConnection)
    }

}
