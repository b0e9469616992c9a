/*
 * Presenter for the detail screen of one monitor, identified by the MAC address given to onAttach.
 * It binds to SafedomePeripheralService and loads the stored SafedomeMonitorData into
 * safeDomeData, which most getters force-unwrap. Connection status goes through updateState: it
 * fetches alert zones, finds the zone that holds the monitor's position, then hands off to
 * updateView. updateView picks a display state and starts RSSI reads when connected. User actions
 * (ring, turn off, unlink, firmware update) run on the io scheduler and report to the view on the
 * main thread. onAttach and onServiceConnected may arrive in either order, so enableRssiRead holds
 * an RSSI request until the service is bound.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.baidu.location.BDLocation
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.BatteryState
import com.ixmeto.safedome.features.base.common.MonitorState
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.detailView.view.DetailMVPView
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.FormatUtils
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import com.ixmeto.safedome.utils.system.LocationUtils
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers.io
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements ServiceConnection itself, so the same instance is passed to bindService and
 * unbindService, and the binding callbacks land on it directly.
 */
class DetailViewPresenter<V : DetailMVPView> @Inject internal constructor(): BasePresenter<V>(),
                                                                             DetailViewMVPPresenter<V>,
                                                                             ServiceConnection {


    /**
     * Flags of 0 omit BIND_AUTO_CREATE, so Android calls onServiceConnected only while the service
     * is running, for example after it has been started elsewhere.
     */
    override fun bindService(activity: Activity) {
        activity.bindService(Intent(activity, SafedomePeripheralService::class.java), this,
                             0)
    }

    /**
     * Disposes every service subscription before unbinding; calling dispose again on an already
     * disposed Disposable does nothing. Android throws IllegalArgumentException if unbindService
     * is called without a matching bind.
     */
    override fun unbindService(activity: Activity) {
        Log.d(TAG, "unbindService")
        connectionDisposable?.dispose()
        batteryStatusDisposable?.dispose()
        locationStatusDisposable?.dispose()
        rssiDisposable?.dispose()
        // Must be cleared, because startRssiRead refuses to subscribe while rssiDisposable is
        // non-null; without this, reads would never restart after a rebind.
        rssiDisposable = null
        activity.unbindService(this)
    }

    override fun stopLocationUpdates() {
        Log.d(TAG, "stopLocationUpdates")
        locationManager.stopUpdates()
        if (locationDisposable != null) {

            Log.d(TAG, "locationDisposable disposed successfully")
            locationDisposable?.dispose()
        }
        // Cleared unconditionally so that startLocationUpdates, which checks for null, can start
        // the location manager again.
        locationDisposable = null
    }

    @Inject
    lateinit var locationManager: AbstractLocationManager

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; the service calls use
     * safe calls, so they do nothing while it is null.
     */
    private var safedomeService: SafedomePeripheralService? = null
    private var connectionDisposable: Disposable? = null
    private var rssiDisposable: Disposable? = null
    private var batteryStatusDisposable: Disposable? = null
    /**
     * Internal so that code outside this class in the module can read and set it;
     * startLocationUpdates treats a non-null value as updates already running.
     */
    internal var locationDisposable: Disposable? = null
    private var locationStatusDisposable: Disposable? = null
    private var otaStatusDisposable: Disposable? = null
    /**
     * Last state passed to updateState(MonitorState), or TURNED_OFF after a successful turn-off;
     * the RSSI callback force-unwraps it.
     */
    private var monitorState: MonitorState? = null
    lateinit var macAddress: String
    /**
     * Empty until the monitor record has at least one alert-free zone; then it holds the first
     * entry.
     */
    private var zoneId: String = ""

    /**
     * Placeholder whose latitude and longitude are 0.0 until onAttach finds a last known location
     * or onLocationUpdated replaces it.
     */
    internal var lastLocation: Location = Location("")
    /**
     * Cached copy of the monitor record; replaced by each successful fetch in onAttach,
     * updateMonitorTurnOFFStatus and reFetchMonitorDetails.
     */
    internal var safeDomeData: SafedomeMonitorData? = null

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Must run before anything that reads macAddress, since it is lateinit and set only here. The
     * monitor fetch is asynchronous, so the getters can still see a null safeDomeData for a short
     * time after this returns.
     */
    override fun onAttach(view: V, macAddress: String) {

        super.onAttach(view)
        this.macAddress = macAddress

             // When no fix is cached, lastLocation keeps its 0.0/0.0 placeholder until a location
             // update arrives.
             val location = locationManager.lastKnownLocation
            if (location != null) {
                lastLocation = location
                Log.d(TAG, "Lastknownlocation is ${lastLocation}")
            } else {
                Log.d(TAG, "Lastknownlocation is null")
            }

        dataManager.fetchSafedomeMonitor(macAddress)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({
                Log.d(TAG, "fetchmonitor success")
                it?.let {
                    safeDomeData = it
                    getView()?.updateMonitorName(safeDomeData!!.name!!)
                    Log.d(TAG, "alertzones size: ${it.alertFreeZones.size}")
                    if (it.alertFreeZones.isNotEmpty()) {
                        // Only the first alert-free zone id is kept; any others are ignored here.
                        zoneId = safeDomeData!!.alertFreeZones[0]!!
                        Log.d(TAG, "alertzones zoneId: $zoneId")
                    }


                    // The stored state maps to three display states. For example, CONNECTING or
                    // DISCONNECTING becomes DETECTING. Any other value, including a null state,
                    // becomes DISCONNECTED.
                    val state = safeDomeData?.state
                    when (state) {
                        BLEListener.SAFEDOMESTATUS.CONNECTED.value -> updateState(MonitorState.CONNECTED)
                        BLEListener.SAFEDOMESTATUS.CONNECTING.value, BLEListener.SAFEDOMESTATUS.DISCONNECTING.value -> updateState(
                            MonitorState.DETECTING)
                        else -> updateState(MonitorState.DISCONNECTED)
                    }

                    // updateState reaches updateView asynchronously, and updateView calls
                    // getConnectedInfo too, so the connection info can be requested twice for one
                    // fetch.
                    getConnectedInfo()


                    // The comparison is strict, so a battery exactly at
                    // MINIMUM_BATTERYLEVEL_FOR_OTA gets no firmware prompt.
                    if(it.batteryLevel>Constants.MINIMUM_BATTERYLEVEL_FOR_OTA)
                         getView()?.onFirmwareUpdateAvailable(it.isUpdateAvailable)
                }
            },
                   { throwable ->
                       Log.d(TAG, "fetchSafedomeMonitor failed :" + macAddress + " " + throwable.toString())
                   })

        // Baidu updates start only when the Baidu map is selected; onDetach stops them under the
        // same check.
        if (isBaiduMap)
            startBaiduMapLocationUpdate()
        // The searching animation shows at once and stays until an RSSI value replaces it.
        getView()?.playRssiSearchinganimation()
        copilotAPI.logScreenLoadingEvent("DetailView")

    }

    /**
     * Returns an empty string until the record is loaded; a loaded record with a null name throws
     * a NullPointerException.
     */
    override val monitorname: String get() {
        return if (safeDomeData != null) {
            safeDomeData!!.name!!
        } else {
            ""
        }
    }

    /**
     * Throws when safeDomeData or its icon is null, so the view must call it only after the
     * monitor has loaded.
     */
    override fun getMonitorIconId(): Int {
        return safeDomeData?.icon!!
    }

    override val monitorCustomIconId: String get() {
        return safeDomeData?.customtIcon!!
    }

    /**
     * Empty string before the record loads; throws if a loaded record has no firmware version.
     */
    override fun getFirmwareVersion(): String {
        return if (safeDomeData != null) {
            safeDomeData!!.firmwareversion!!
        } else {
            ""
        }
    }

    /**
     * Tells the view whether the monitor is inside an alert zone, and which zone. With
     * enableZoneByDefault fixed at true, the zone fetch runs for every loaded record, whether or
     * not alertFreeZones is empty. Nothing happens while safeDomeData is null. If the zone fetch
     * fails, the view is told the monitor is in no zone.
     */
    override fun getConnectedInfo() {
        safeDomeData?.let {
            if (!it.alertFreeZones.isNullOrEmpty() || enableZoneByDefault) {
                dataManager.fetchAlertZones_()
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .subscribe({ alertZones ->
                                   // A left-behind monitor reports the zone it was left in
                                   if (safeDomeData?.isLeftBehind!!) {
                                       // Matches leftBehindZoneId against the fetched zones. If no
                                       // zone matches, the method returns without updating the
                                       // view.
                                       for (zone in alertZones) {
                                           if (zone.id == safeDomeData?.leftBehindZoneId) {
                                               getView()?.updateMonitorConnectionInfo(true, zone, safeDomeData)
                                               return@subscribe
                                           }
                                       }
                                       return@subscribe
                                   }

                                   // Use the monitor's stored position unless it is invalid while connected
                                   var latLng = LatLng(lastLocation.latitude, lastLocation.longitude)
                                   // The stored coordinate wins when it is valid or when the
                                   // monitor is not connected. The phone's lastLocation is used
                                   // only for a connected monitor whose stored coordinate is
                                   // invalid. For example, a disconnected monitor with an invalid
                                   // stored position is still checked at that stored position.
                                   if (LocationUtils.isLatLngValid(LatLng(safeDomeData?.lat!!, safeDomeData?.lng!!))
                                       || !safeDomeData?.isConnected!!) {
                                       latLng = LatLng(safeDomeData?.lat!!, safeDomeData?.lng!!)
                                   }
                                   // A null result counts as "not in any zone".
                                   val activeZone = AlertZoneHelper.getActiveZone(alertZones, latLng.latitude, latLng.longitude)
                                   if (activeZone != null)
                                       getView()?.updateMonitorConnectionInfo(true, activeZone, safeDomeData)
                                   else
                                       getView()?.updateMonitorConnectionInfo(false, null, safeDomeData)
                               },
                               { getView()?.updateMonitorConnectionInfo(false, null, safeDomeData) })
            } else
                getView()?.updateMonitorConnectionInfo(false, null, it)
        }


    }

    /**
     * Unlike getConnectedInfo, this always tests the phone's lastLocation, never the monitor's
     * stored coordinate. It also runs when safeDomeData is null and passes that null to the view.
     */
    override fun getLastConnectionAddress() {

        if (!safeDomeData?.alertFreeZones.isNullOrEmpty() || enableZoneByDefault) {
            dataManager.fetchAlertZones_()
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({ alertZones ->
                               val activeZone = AlertZoneHelper.getActiveZone(alertZones,
                                                                              lastLocation.latitude,
                                                                              lastLocation.longitude)
                               if (activeZone != null)
                                   getView()?.updateLastConnectionAddress(true, activeZone, safeDomeData)
                               else
                                   getView()?.updateLastConnectionAddress(false, null, safeDomeData)
                           },
                           { getView()?.updateLastConnectionAddress(false, null, safeDomeData) })
        } else
            getView()?.updateLastConnectionAddress(false, null, safeDomeData)

    }

    /**
     * Maps the cached battery level to a BatteryState bucket; throws if the record has not loaded.
     */
    override fun getBatteryLevel(): BatteryState {

        return BatteryState.getBatteryState(safeDomeData?.batteryLevel!!)

    }

    /**
     * Builds a temporary SafedomePeripheral only to decode the card type from pnpId; throws when
     * no record or pnpId is present.
     */
    override val cardType: String get() {
        val peripheral = SafedomePeripheral()
        val ctype = peripheral.getCardType(safeDomeData?.pnpId!!)
        return ctype.value
    }

    /**
     * Uses the same pnpId decoding as cardType; ringMonitor applies the same check before sending
     * a ring.
     */
    override val isRingable: Boolean get() {
        val peripheral = SafedomePeripheral()
        val ctype = peripheral.getCardType(safeDomeData?.pnpId!!)
        return ctype.ringable
    }

    /**
     * Only drops the reference; the connection and battery subscriptions stay until unbindService
     * disposes them.
     */
    override fun onServiceDisconnected(componentName: ComponentName?) {
        Log.d(TAG, "onServiceDisconnected")
        safedomeService = null
    }

    /**
     * Subscribes to the service's connection and battery notifications, then starts any RSSI read
     * that was requested before the service was available.
     */
    override fun onServiceConnected(componentName: ComponentName?, binder: IBinder?) {

        Log.d(TAG, "onServiceConnected")

        // The cast assumes the binder is SafedomePeripheralService.LocalBinder.
        safedomeService = (binder as SafedomePeripheralService.LocalBinder).service
        // Re-sent because the monitor record may have loaded before the service connected; before
        // that, monitorname yields an empty string.
        getView()?.updateMonitorName(monitorname)

        // Each emission goes to ServiceConnectedStatusConsumer, which is given this presenter.
        // Errors are logged twice: once by doOnError on the io thread, then by the error consumer.
        connectionDisposable = safedomeService?.enableConnectionNotification()?.subscribeOn(io())
            ?.doOnError { Log.w(TAG, "Connection notification error: ${it.message}") }
            ?.observeOn(mainThread())
            ?.subscribe(ServiceConnectedStatusConsumer(this),
                        Consumer { Log.w(TAG, "Connection notification failed: ${it.message}") })

        batteryStatusDisposable =
                safedomeService?.enableBatteryStatusNotification()
                    ?.subscribeOn(io())
                    ?.doOnError { Log.w(TAG, "Battery status notification error: ${it.message}") }
                    ?.observeOn(mainThread())
                    ?.subscribe({
                                   // Every battery notification emitted while the service stays
                                   // bound is passed to updateBatteryStatus.
                                   updateBatteryStatus(it)
                               },
                               { Log.w(TAG, "Battery status notification failed: ${it.message}") }
                              )

        // True here only if startRssiRead ran while safedomeService was null, or a read started
        // earlier was never stopped.
        if (enableRssiRead) {
            startRssiRead(macAddress)
        }
    }

    /**
     * Records that RSSI reads are wanted; startRssiRead sets it and stopRssiRead clears it.
     */
    private var enableRssiRead: Boolean = false

    /**
     * Three guards, in order. With no service yet, the request is remembered and replayed from
     * onServiceConnected. With no monitor record, the request is dropped. If a subscription
     * already exists, the call is ignored, so repeated calls from updateView never create
     * duplicates.
     */
    override fun startRssiRead(macAddress: String) {

        Log.d(TAG, "startRssiRead: $macAddress")

        if (safedomeService == null) {
            enableRssiRead = true
            Log.w(TAG, "startRssiRead after service component linked: $macAddress")
            return
        }

        if (safeDomeData == null) {
            Log.w(TAG, "startRssiRead not allowed bcz safedomedata is  null for: $macAddress")
            return
        }

        if (rssiDisposable != null) {
            Log.w(TAG, "startRssiRead not allowed as observable exists already: $macAddress")
            return
        }

        enableRssiRead = true

        // The service emits maps keyed by MAC address; only the entry for this monitor is used.
        rssiDisposable =
                safedomeService!!.startRssiRead(macAddress, true)?.subscribeOn(io())
                    ?.observeOn(mainThread())
                    ?.subscribe({
                                    it?.let {
                                        Log.d(TAG, "Rssi read success for $macAddress: ${it[macAddress]})")
                                        val rssiValue = it[macAddress]
                                        rssiValue?.let {
                                            // RSSI_READ_ERROR marks a failed read. Reading stops,
                                            // and the searching animation returns unless the
                                            // monitor is turned off.
                                            if (it == Constants.RSSI_READ_ERROR) {
                                                Log.w(TAG, "Error reading rssi so stop rssi observable: ${safeDomeData!!.isTurnedOFF}")
                                                this.stopRssiRead(macAddress)
                                                if (safeDomeData!!.isTurnedOFF)
                                                    Log.w(TAG, "Do not show rssi animation when montior in TURNED_OFF state")
                                                else
                                                    getView()?.playRssiSearchinganimation()
                                            } else {
                                                // Values reach the view only while CONNECTED. In any
                                                // other state, reading stops. A DISCONNECTED monitor
                                                // that is not turned off still shows the value just
                                                // read once; a DETECTING monitor shows nothing.
                                                if (monitorState!! == MonitorState.CONNECTED)
                                                    getView()?.updateRssi(rssiValue)
                                                else {
                                                    Log.w(TAG, "Stop rssi read as monitor is not in connected state..may in connecting state: $monitorState")
                                                    this.stopRssiRead(macAddress)
                                                    if (safeDomeData!!.isTurnedOFF)
                                                        Log.w(TAG, "Do not show rssi animation in TURNED_OFF state")
                                                    else {
                                                        if (monitorState == MonitorState.DISCONNECTED)
                                                            getView()?.updateRssi(rssiValue)
                                                    }
                                                }
                                            }

                                        }

                                    }

                                },
                                       {
                                           Log.w(TAG, "Rssi read failed: ${it.message}")
                                           // Only the reference is cleared, so a later
                                           // startRssiRead can subscribe again; enableRssiRead
                                           // keeps its value.
                                           rssiDisposable = null
                                       })
    }

    /**
     * Clearing enableRssiRead keeps onServiceConnected from restarting reads after a rebind.
     */
    override fun stopRssiRead(macAddress: String) {
        Log.d(TAG, "stopRssiRead: $macAddress")
        safedomeService?.stopRssiRead(macAddress)
        rssiDisposable?.let {
            it.dispose()
            rssiDisposable = null
        }
        enableRssiRead = false
    }

    /**
     * Entries for other monitors are ignored. The level is also written into the cached record, so
     * getBatteryLevel and updateView see the new value.
     */
    private fun updateBatteryStatus(batteryStatus: HashMap<String, Int>) {
        batteryStatus[macAddress]?.let {
            // Reads the map value again rather than using the outer it; both are the same entry,
            // so the result is identical.
            safeDomeData?.let { it1 -> it1.batteryLevel = batteryStatus[macAddress]!! }
            getView()?.updateBatteryStatus(it)
        }
    }

    /**
     * Handles a connection-status map keyed by MAC address. A missing entry counts as
     * DISCONNECTED. An entry with any status other than CONNECTED or DISCONNECTED is ignored, so
     * the view keeps its previous state.
     */
    internal fun updateState( status: HashMap<String, BLEListener.SafedomeConnectionStatus>) {

        if (status[macAddress] != null) {
            val value = status[macAddress]
            when( value?.status) {
                BLEListener.SAFEDOMESTATUS.CONNECTED -> updateState(MonitorState.CONNECTED)
                BLEListener.SAFEDOMESTATUS.DISCONNECTED-> updateState(MonitorState.DISCONNECTED)
                else -> {}
            }
        } else
            updateState(MonitorState.DISCONNECTED)
    }

    /**
     * Stores the state before the asynchronous zone fetch, so RSSI callbacks see it at once.
     * Unlike getConnectedInfo, the monitor's stored coordinate is used whenever it is valid,
     * whatever the connection state.
     */
    private fun updateState(monitorState: MonitorState) {

        this.monitorState = monitorState


        if (!safeDomeData?.alertFreeZones.isNullOrEmpty() || enableZoneByDefault) {
            dataManager.fetchAlertZones_()
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({
                               // Use the monitor's stored position when it is valid
                               var latLng = LatLng(lastLocation.latitude, lastLocation.longitude)
                               // Throws inside the subscriber if the record is missing or has null
                               // coordinates.
                               if (LocationUtils.isLatLngValid(LatLng(safeDomeData?.lat!!, safeDomeData?.lng!!))) {
                                   latLng = LatLng(safeDomeData?.lat!!, safeDomeData?.lng!!)
                               }
                               val activeZone = AlertZoneHelper.getActiveZone(it, latLng.latitude, latLng.longitude)
                               updateView(monitorState, activeZone != null, activeZone)
                           },
                           {
                               Log.d(TAG, "fetchAlertZones failed")
                               // A failed zone fetch still updates the view, treating the monitor
                               // as outside every zone.
                               updateView(monitorState, false, null)
                           })
        } else {
            updateView(monitorState, false, null)
        }
    }

    /**
     * Display states are chosen in priority order: TURNED_OFF, then BATTERY_EXPIRED, LEFT_BEHIND,
     * the in-zone variants, and finally the raw state. For example, a disconnected, not-turned-off
     * monitor whose battery is in the EXPIRED range shows BATTERY_EXPIRED even if it is left
     * behind. The whole method does nothing while safeDomeData is null.
     */
    private fun updateView(monitorState: MonitorState, inActiveZone: Boolean, zone: AlertZoneHelper?) {

        safeDomeData?.let {
            if (monitorState == MonitorState.DISCONNECTED && it.isTurnedOFF) {
                getView()?.updateMonitorState(MonitorState.TURNED_OFF)
            }else if(it.batteryLevel >= BatteryState.EXPIRED.min && it.batteryLevel<=BatteryState.EXPIRED.max){
                // With an expired battery and a DETECTING state, no display state is sent at all.
                if (monitorState == MonitorState.DISCONNECTED || monitorState == MonitorState.CONNECTED) {
                    getView()?.updateMonitorState(MonitorState.BATTERY_EXPIRED)
                }
            }
            else if (monitorState == MonitorState.DISCONNECTED && it.isLeftBehind)
                getView()?.updateMonitorState(MonitorState.LEFT_BEHIND)
            else if (monitorState == MonitorState.DISCONNECTED && inActiveZone)
                getView()?.updateMonitorState(MonitorState.DISCONNECTED_IN_ZONE)
            else if (monitorState == MonitorState.CONNECTED && inActiveZone)
                getView()?.updateMonitorState(MonitorState.CONNECTED_IN_ZONE)
            else
                getView()?.updateMonitorState(monitorState)


            // After the state is shown, connection info and the firmware prompt are refreshed;
            // RSSI reads start only for CONNECTED.
            getConnectedInfo()

            if(it.batteryLevel>Constants.MINIMUM_BATTERYLEVEL_FOR_OTA)
                 getView()?.onFirmwareUpdateAvailable(it.isUpdateAvailable)

            if (monitorState == MonitorState.CONNECTED) {
                startRssiRead(macAddress)
            }
        }

    }

    /**
     * Only logs the failure; it changes no state and does not touch the view.
     */
    internal fun dataFetchFailed(macAddress: String, throwable: Throwable) {
        Log.d(TAG, "fetchSafedomeMonitor failed :" + macAddress + " " + throwable.toString())
    }

    /**
     * Shows progress, then asks the service to unlink within TIMEOUT_BLE_TRANSACTIONS seconds. If
     * the service is unbound or returns no observable, the Elvis branch reports failure at once.
     */
    override fun unLinkMonitor(macAddress: String, monitorState: MonitorState) {
        Log.d(TAG, "unLinkMonitor: ${macAddress}")
        copilotAPI.logTapMenuEvent("UnLink Monitor")

        updateConnectionStatustoServer(macAddress,
                                       BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                                       "",
                                       "Unlink Monitor Initiated")
        getView()?.showProgress()
        safedomeService?.unlinkMonitor(macAddress)?.subscribeOn(io())
            ?.timeout(Constants.TIMEOUT_BLE_TRANSACTIONS, TimeUnit.SECONDS)
            ?.doOnError { Log.w(TAG, "Unlink Monitor error: ${it.message}") }
            ?.observeOn(mainThread())
            ?.subscribe({
                            updateConnectionStatustoServer(macAddress,
                                                           BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                                                           "",
                                                           "Unlink Monitor success")
                            updateMonitorUnLinkStatus(true, monitorState)
                        },
                        { throwable ->
                            Log.w(TAG, "Unlink Monitor failed: ${throwable.message}")

                            updateConnectionStatustoServer(macAddress,
                                                           BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                                                           "",
                                                           "Unlink Monitor failed: ${throwable.message}")

                            updateMonitorUnLinkStatus(false, monitorState)
                        }) ?: updateMonitorUnLinkStatus(false, monitorState)
    }


    /**
     * Progress is hidden before either result callback, so each path through unLinkMonitor ends
     * the progress indicator.
     */
    internal fun updateMonitorUnLinkStatus(monitorUnlinked: Boolean, monitorState: MonitorState) {

        getView()?.hideProgress()
        if (monitorUnlinked) {
            getView()?.handleDeleteSuccess(monitorState)
        } else
            getView()?.handleDeleteFailed(monitorState)
    }




    /**
     * Uses the same pattern as unLinkMonitor: a timeout on the BLE call, plus an immediate failure
     * through turnoffFailed when no service or observable is available.
     */
    override fun turnOFFMonitor(macAddress: String) {

        copilotAPI.logTapMenuEvent("TurnOff Monitor")

        updateConnectionStatustoServer(macAddress,
                                       BLEListener.SAFEDOMESTATUS.CONNECTED,
                                       "",
                                       "Turnoff Monitor intiated")

        getView()?.showProgress()
        safedomeService?.turnOFFMonitor(macAddress)?.subscribeOn(io())
            ?.timeout(Constants.TIMEOUT_BLE_TRANSACTIONS, TimeUnit.SECONDS)
            ?.doOnError { Log.w(TAG, "Turnoff Monitor error: ${it.message}") }
            ?.observeOn(mainThread())
            ?.subscribe({
                            // Runs before the status notes; the TURNED_OFF state itself appears
                            // only after updateMonitorTurnOFFStatus reloads the record.
                            updateMonitorTurnOFFStatus(true)

                            updateConnectionStatustoServer(macAddress,
                                                           BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                                                           "",
                                                           "Turnoff Monitor success")
                        },
                        { throwable ->
                            Log.w(TAG, "Turnoff Monitor failed: ${throwable.message}")

                            updateConnectionStatustoServer(macAddress,
                                                           BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                                                           "",
                                                           "Turnoff Monitor failed: ${throwable.message}")

                            updateMonitorTurnOFFStatus(false)
                        }) ?: turnoffFailed()

    }

    /**
     * On success, reloads the record so that later isTurnedOFF checks in updateView and the RSSI
     * callback read the stored copy. Then it forces monitorState and the view to TURNED_OFF.
     */
    private fun updateMonitorTurnOFFStatus(turnedOFF: Boolean) {

        getView()?.hideProgress()
        if (turnedOFF) {
            dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({
                               // A null record leaves the view unchanged, apart from the progress
                               // indicator already hidden above.
                               it?.let {
                                   safeDomeData = it
                                   monitorState = MonitorState.TURNED_OFF
                                   getView()?.updateMonitorState(MonitorState.TURNED_OFF)
                               }
                           },
                           {
                               Log.d(TAG, "fetchSafedomeMonitor failed")
                               turnoffFailed()
                           })
        } else {
            turnoffFailed()
        }

    }

    /**
     * Shared failure exit for every turn-off path: it hides progress and tells the view.
     */
    internal fun turnoffFailed() {
        getView()?.hideProgress()
        getView()?.handleTurnOFFFailed()
    }

    /**
     * Returns false for non-ringable card types or when the service is unbound. True means only
     * that the ring request was sent, not that the monitor rang. Throws if the record or its pnpId
     * is missing.
     */
    override fun ringMonitor(activity: Activity, macAddress: String): Boolean {

        val peripheral = SafedomePeripheral()
        val ctype = peripheral.getCardType(safeDomeData?.pnpId!!)

        if (!ctype.ringable) {
            Log.w(TAG, "cannot ring Classic type Card")
            return false
        }

        copilotAPI.logTapMenuEvent("Ring Monitor")
        if (safedomeService != null) {

            updateConnectionStatustoServer(macAddress,
                                           BLEListener.SAFEDOMESTATUS.CONNECTED,
                                           "",
                                           "Ring Monitor Initiated")

            val bundle = Bundle()
            bundle.putString("zone_name", monitorname)
            // The Firebase event sends the monitor's name under the key "zone_name".
            firebaseAnalytics.logEvent("ring_monitor", bundle)

            Log.d(TAG, "ringMonitor")
            // No timeout is applied here, unlike unlink and turn off. Failures are logged to
            // Copilot as both a user event and a thing event.
            safedomeService?.ringMonitor(macAddress)?.subscribeOn(io())
                ?.doOnError(object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable?) {
                        Log.d(TAG, "ringMonitor doOnError")
                        copilotAPI.logCustomerUserEvent("RingMonitorFailed", true)
                        copilotAPI.logCustomThingEvent(macAddress, "RingMonitorFailed", true)
                    }
                })
                ?.observeOn(mainThread())
                ?.subscribe(object : Consumer<ByteArray> {
                               override fun accept(p0: ByteArray?) {
                                   Log.d(TAG, "Monitor is Ringing")
                                   updateConnectionStatustoServer(macAddress,
                                                                  BLEListener.SAFEDOMESTATUS.CONNECTED,
                                                                  "",
                                                                  "Ring Monitor Ringed/Ringing")
                               }
                           },
                           object : Consumer<Throwable> {
                               override fun accept(p0: Throwable?) {
                                   Log.d(TAG, "unable to Ring the montior")

                                   updateConnectionStatustoServer(macAddress,
                                                                  BLEListener.SAFEDOMESTATUS.CONNECTED,
                                                                  "",
                                                                  "Ring Monitor Failed: ${p0?.message}")
                               }
                           })
            return true
        }
        return false
    }

    /**
     * Does nothing while the service is unbound; the result is only logged.
     */
    override fun stopRingMonitor(macAddress: String) {
        Log.i(TAG, "stopRingMonitor")
        safedomeService?.stopRingDevice(macAddress)?.subscribeOn(io())
            ?.observeOn(mainThread())?.subscribe({ Log.d(TAG, "stopRingMonitor success: $macAddress") },
                                                 { Log.w(TAG, "stopRingMonitor failed: $macAddress") })
    }

    /**
     * A timeStamp of 0 means no recorded connection and gives an empty string. Otherwise the
     * result is a relative time followed by the localized "near" text.
     */
    override fun getLastConnectionStatus(): String {

        if (safeDomeData != null && safeDomeData!!.timeStamp != 0L) {
            return FormatUtils.formatAgoTimestamp(context, safeDomeData!!.timeStamp) + " " + context.getString(
                R.string.near)
        }
        return ""
    }

    /**
     * Only a CLASSIC type gives the fob label; every other value, a null type or a missing record
     * gives the card label.
     */
    override val deleteCardType: String get() {

        if (safeDomeData != null && safeDomeData!!.type != null) {

            if (safeDomeData!!.type == SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC.name) {
                return context.resources.getString(R.string.fob)
            } else {
                return context.resources.getString(R.string.card)
            }
        }
        return context.resources.getString(R.string.card)

    }

    override val isUpdateAvailable: Boolean get() {

        if (safeDomeData != null) {
            return safeDomeData!!.isUpdateAvailable
        }
        return false
    }

    /**
     * Replaces the cached record and asks the view to redraw edited fields; it does not re-run
     * state or zone evaluation.
     */
    override fun reFetchMonitorDetails() {

        dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({
                           Log.d(TAG, "fetchmonitor success")
                           it?.let {
                               safeDomeData = it
                               getView()?.updateEditedData()
                           }
                       },
                       {
                           Log.d(TAG, "fetchSafedomeMonitor failed: $macAddress")
                       })
    }

    /**
     * Does nothing without a bound service. Any earlier OTA subscription is disposed first, so
     * only one status listener exists, and onDetach disposes it. A stream error is reported to the
     * view as a false status.
     */
    override fun updateMonitorFirmware() {
        if (safedomeService != null) {
            safedomeService!!.updateFirmware(macAddress)
            getView()?.showFirmwareUpdateProgress()
            otaStatusDisposable?.dispose()
            otaStatusDisposable = safedomeService!!.enableOTAStatusNotification()
                ?.subscribeOn(io())
                ?.observeOn(mainThread())
                ?.subscribe( {
                                getView()?.onFirmwareUpdateStatus(it)
                            },
                            {
                                getView()?.onFirmwareUpdateStatus(false)
                            })
        }
    }

    /**
     * Loads a fresh copy of the record rather than the cache, appends the address, and saves it
     * back. The save call uses RxJava 1 schedulers, so updateSafedomeMonitor returns an RxJava 1
     * type, unlike the other data calls here.
     */
    override fun updateDisconnectedAddress(address: String) {
        dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({
                           if (it != null) {
                               it!!.disConnectedAddress!!.add(address)
                               dataManager.updateSafedomeMonitor(it)
                                   .subscribeOn(rx.schedulers.Schedulers.io())
                                   .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                   .subscribe({ Log.d(TAG, "Disconnected address saved") },
                                              { Log.w(TAG, "Disconnected address save failed") })
                           }
                       },
                       { Log.w(TAG, "fetchSafedomeMonitor failed: $macAddress") })
    }


    /**
     * Null unless assigned; isLocationChanged force-unwraps it.
     */
    private var baiduLastLocation: BDLocation? = null

    @Inject
    lateinit var baiduLocationMgr: BaiduLocationManager

    /**
     * Read from DataManager on every access, so onAttach and onDetach each see the current choice.
     */
    override val isBaiduMap: Boolean get() {
        return dataManager.isBaiduMapSelected()
    }

    private fun stopBaiudMapLocationUpdate() {
        Log.d(TAG, "stopBaiudMapLocationUpdate")
        baiduLocationMgr.stopUpdates()
    }

    /**
     * Each non-null Baidu fix goes straight to the view; null fixes are only logged.
     */
    private fun startBaiduMapLocationUpdate() {
        Log.d(TAG, "startBaiduMapLocationUpdate")
        baiduLocationMgr.startUpdates(object : BaiduLocationManager.BDLocationListener {
            override fun onLocationChanged(location: BDLocation?) {
                location?.let {
                    Log.d(TAG, "onBaiduLocationChanged: $location")
                        getView()?.updateBaiduMap(location)

                } ?: Log.w(TAG, "Baidu location is null")
            }

            override fun onLocationStateChanged(state: BaiduLocationManager.LocationState) {
                TODO("not implemented")
            }
        }, 0)
    }

    /**
     * Compares coordinates exactly, so any difference in latitude or longitude counts as a change.
     */
    private fun isLocationChanged(location: BDLocation): Boolean {
        if (baiduLastLocation!!.latitude != location.latitude || baiduLastLocation!!.longitude != location.longitude)
            return true
        return false
    }

    /**
     * Releases only the OTA subscription and the Baidu updates; the service subscriptions are
     * released in unbindService.
     */
    override fun onDetach() {
        super.onDetach()
        otaStatusDisposable?.dispose()
        otaStatusDisposable = null
        if(isBaiduMap)
            stopBaiudMapLocationUpdate()
    }

    /**
     * Reverse-geocodes through the Baidu manager. A successful lookup is formatted by
     * Constants.getFormattedBaiduAddress and sent to the view; an unsuccessful one is only logged.
     */
    override fun getBaiduAddress(location: BDLocation) {
        baiduLocationMgr.lookupAddress(location.latitude, location.longitude,
                                       object : BaiduLocationManager.BaiduLocationLookupCallback {
                                           override fun onLocationLookupComplete(locationLookupResponse: BaiduLocationManager.BaiduLocationLookupResponse) {
                                               if (locationLookupResponse.isSuccess) {
                                                   val address =
                                                       Constants.getFormattedBaiduAddress(locationLookupResponse.address!!,
                                                                                          locationLookupResponse.formattedAddress)
                                                   getView()?.updateBaidumapAddress(address)
                                               } else {
                                                   Log.d(TAG, "Baidu Address is null")
                                               }

                                           }
                                       })
    }


    override fun stopAlertNotification() {
        notificationManager.stopAlertNotification()
    }

    /**
     * Changes only an existing record; when none exists, it logs and does nothing.
     */
    override fun updateSeparationAlert(enable: Boolean) {
        val data = dataManager.getSeparationAlertData(macAddress)
        if (data != null) {
            data.separationAlertEnabled = enable
            dataManager.updateSeparationAlertData(data)

        } else {
            Log.w(TAG, "SeparationAlertData is null")
        }
    }

    /**
     * Has a side effect: the first read for a monitor with no stored data creates and saves a
     * default record, then reports true.
     */
    override val isSeparationAlertEnabled: Boolean get() {
        val data = dataManager.getSeparationAlertData(macAddress)
        if (data != null)
            return data.separationAlertEnabled
        else {
            var data = SDMonitorNotifications()
            data.macAddress = macAddress
            dataManager.updateSeparationAlertData(data)
            Log.d(TAG, "Added Separation alert data for the monitor for first time: $macAddress")
            return true
        }
    }

    /**
     * For each linked monitor that has separation-alert data, playSound is set back to true. Data
     * is written only when the value actually changes, and monitors without data are skipped.
     */
    override fun resetSeparationAlerts() {

        Log.d(TAG, "resetSeparationAlerts")
        dataManager.fetchLinkedMonitors_().subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({
                           if (it != null) {
                               for (monitor in it) {
                                   val data = dataManager.getSeparationAlertData(monitor.macAddress)
                                   if (data != null) {
                                       if (!data.playSound) {
                                           data.playSound = true
                                           dataManager.updateSeparationAlertData(data)
                                       }
                                   }
                               }
                           }
                       },
                       { Log.w(TAG, "resetSeparationAlerts failed") })
    }




    /**
     * Fixed at true, so the alert-zone fetch in getConnectedInfo, getLastConnectionAddress and
     * updateState never depends on alertFreeZones.
     */
    private val enableZoneByDefault = true

    /**
     * Guarded by locationDisposable, which stopLocationUpdates resets to null.
     */
    override fun startLocationUpdates() {
        Log.d(TAG, "startLocationUpdates")
        if(locationDisposable==null){
            startLocationManager()
        }
        else
            Log.w(TAG, "Locationmanager exists already")
    }



    private fun startLocationManager() {
        // Updates reach this presenter through LocationStateListener, which is constructed with
        // it.
        locationManager.startUpdates(context, LocationStateListener(this), 100)
    }



    /**
     * A null location is ignored; a non-null one replaces lastLocation, which the later zone
     * checks use.
     */
    internal fun onLocationUpdated(location: Location?, isOrgin: Boolean) {
        location?.let {
            Log.d(TAG, "onLocationUpdated")
            lastLocation = it!!
            getView()?.onLocationUpdated(lastLocation)
        }
    }

    internal fun updateConnectionStatustoServer(macAddress: String,
                                                state: BLEListener.SAFEDOMESTATUS,
                                                msg: String,
                                                notes:String="") {
        // Intentionally empty: connection status is not reported to the server
    }


    companion object {
        /**
         * Log tag built from the class's simple name.
         */
        val TAG: String = DetailViewPresenter::class.java.simpleName
    }
}
