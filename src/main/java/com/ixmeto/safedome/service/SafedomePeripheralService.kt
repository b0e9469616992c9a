/*
 * Runs a foreground Android service that keeps Bluetooth tracker cards (monitors) linked and
 * connected, and turns their BLE events into stored state, notifications and server reports.
 * BLEInteractor calls back into the BLEListener overrides, which chain reads from service
 * discovery through battery, firmware and PnP ID. Each step saves through DataManager on the io
 * scheduler and handles the result on the main thread. A disconnection starts a separation-alert
 * flow that takes a wake lock and sets an AlarmManager alarm, which re-enters through
 * onStartCommand; location fixes drive zone and left-behind checks. Per-monitor maps are published
 * to bound clients through BehaviorSubjects, and onCreate must inject the fields before any other
 * member is used.
 */
package com.ixmeto.safedome.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.arch.lifecycle.ProcessLifecycleOwner
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.util.ArrayMap
import android.util.Log
import com.baidu.location.BDLocation
import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.thing.model.ThingModel
import com.cyvotia.thing.model.enums.AssociateThingError
import com.cyvotia.thing.model.enums.DisassociateThingError
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.data.remote.ApiHelperImpl
import com.ixmeto.safedome.features.base.common.BatteryState
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.location.LocationLookupResponse
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import rx.Subscription
import rx.functions.Action1

class SafedomePeripheralService : Service(), BLEListener, StateChangeListener, AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    @Inject
    lateinit var baiduLocationManager: BaiduLocationManager

    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver

    @Inject
    lateinit var locationManager: FusedLocationProviderManager

    @Inject
    lateinit var lifecycleTracker: AppLifecycleTracker


    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var alarmManager: AlarmManager

    @Inject
    lateinit var bleInteractor: BLEInteractor

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Null whenever no wake lock is held. Keeps the CPU awake while waiting for a disconnected
     * monitor to reconnect.
     */
    private var wakeLock: PowerManager.WakeLock?=null

    /**
     * Wall-clock time in milliseconds of the last non-null fix seen by onLocationUpdated; the
     * Baidu path and getLastKnownLocation do not change it.
     */
    internal var lastLocationUpdateTs = 0L


    /**
     * Most recent fix, set by fused updates, by a Baidu one-shot lookup or by
     * getLastKnownLocation. While it is null, addlocationlistener starts updates even when not
     * forced. removeLocationListener clears it, and sendBatteryNotification stamps it onto the
     * monitor record when it is present.
     */
    internal var lastLocation: Location? = null

    /**
    Last known connection status of each monitor.
     */
    private var monitorConnectionStatus = HashMap<String, BLEListener.SafedomeConnectionStatus>()

    //Monitor battery event tracker
    private var monitorBatteryStatus = HashMap<String,Int>()

    //Monitor battery notification tracker
    private var batteryNotificationID = HashMap<String,Int>()

    //Monitor OTA event tracker
    private var otaNotificationID = HashMap<String,Int>()


    /**
     * Each BehaviorSubject here replays its last value to a new subscriber, so a client that binds
     * late still gets the current map. Every emission passes the same live HashMap, which later
     * calls keep changing.
     */
    private var monitorConnectionStatussubject:BehaviorSubject<HashMap<String, BLEListener.SafedomeConnectionStatus>>  = BehaviorSubject.create()
    private var monitorBatteryStatussubject:BehaviorSubject<HashMap<String,Int>>  = BehaviorSubject.create()
    /**
     * Null until a client calls enableOTAStatusNotification; the OTA callbacks emit only while it
     * is set.
     */
    private var monitorOTAStatussubject:BehaviorSubject<Boolean>?  = null

    /**
     * Disposed and cleared before fused updates are restarted and whenever the listener is
     * stopped, so at most one such disposable is kept.
     */
    internal var locationDisposable: Disposable? = null
    /**
     * Holds the ring-my-phone player loop. showRingMyPhoneAlert reads isDisposed to decide whether
     * a ring is playing, and disposing it stops the sound.
     */
    internal var mediaLoopPlayerDisposable:Disposable?=null
    /**
     * MAC of the monitor whose ring-my-phone alert is active; blank means none. It is set before
     * the monitor record is fetched, so a second card's request made during that fetch is ignored.
     */
    internal var currentRingingMonitor:String = ""
    /**
     * Emits each non-null fused fix to clients of enableLocationStatusNotification and replays the
     * latest one to new subscribers.
     */
    private var locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()
    /**
     * Time of the last ringMonitor call, or zero after stopRingDevice or after a handled alert
     * event. readAlertNotification compares against it to drop the alert event that arrives soon
     * after the app rang a card.
     */
    private var ringMonitorStartTime = 0L

    /**
     * Keyed by the same String used in the other per-monitor maps. One entry per MAC, holding that
     * monitor's battery and alert notification subscriptions.
     */
    private var monitorNotifications = HashMap<String, MonitorNotifcations?>()


    /**
     * Created with the looper of the thread that constructs the service, which for a Service is
     * the main thread, so posted runnables such as locationListener run there.
     */
    internal var handler = Handler()

    private var restartService = false

    /**
     * Delay in milliseconds (30 s) before addlocationlistener tries again while location
     * permission is missing.
     */
    private var LOCATION_LISTENER_RECONNECT = 30000L

    internal var locationListenerState =  AbstractLocationManager.LocationState.DISCONNECTED

    /**
     * Permission passed to sendBroadcast in sendBroadCastEvent; only receivers holding it get the
     * service's events.
     */
    var broadcastPermission = "com.ixmeto.safedome.permission.broadcast"
        set(value) {
            field = value
        }


    internal var monitorErrorInfo = HashMap<String,String>()

    /**
     * Latest RSSI per MAC, or Constants.RSSI_READ_ERROR after a failed read, published through
     * monitorRssiInfoSubject.
     */
    internal var monitorRssiInfo = HashMap<String,Int?>()

    private var monitorRssiInfoSubject:BehaviorSubject<HashMap<String, Int?>>  = BehaviorSubject.create()

    enum class MonitorCardStatus {WEAK_SIGNAL,TIMED_ALERT,NORMAL}

    /**
     * Last GPS provider state seen in onStateChanged, so that only an off-to-on change restarts
     * location updates.
     */
    private var isGPSEnabled = false

    /**
     * Flips on each accepted onLocationUpdated call. Zone status is processed only when the flag
     * is already true, so the work happens on every second callback.
     */
    private var isLocationCallbackIssued = false

    /**
     * True while at least one alert-free zone is stored. Together with a non-zero monitor count it
     * decides whether location updates are rescheduled after each processed fix.
     */
    private var isAlertFreeZoneExists = false

    /**
     * True from the start of checkSeparationAlert_ until timedSeparationAlertThread runs again.
     */
    private var isTimedAlertThreadActive = false


    /**
     * Pending zone-deletion subscriptions keyed by zone id; deleteSubscription unsubscribes an
     * entry and removes it.
     */
    internal var deleteZoneSubscription = HashMap<String, Subscription>()

    // Monitor that triggered the wake lock
    private var wakeLockTriggeredMonitor: String = ""

    /**
     * One PendingIntent per MAC for the timed separation alarm. cancelSeparationAlertAlarm stores
     * null instead of removing the key, and setSeparationAlertAlarm builds a fresh intent whenever
     * the stored value is null.
     */
    private var timedAlertPendingIntent = ArrayMap<String, PendingIntent?>()

    /**
     * Returned from onBind so that clients in the same process can call the service's public
     * methods and subscribe to its subjects directly.
     */
    inner class LocalBinder : Binder() {
        val service: SafedomePeripheralService
            get() = this@SafedomePeripheralService
    }

    /**
     * Every bind gets the same LocalBinder instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    protected val binder = LocalBinder()


    companion object {

        // Passed as the autoConnect flag to every connect and reconnect call the service makes.
        val autoConnect = false

        var TAG = "SafedomeService"

        // Service actions

        val ACTION_S_SETUP = Constants.actionName("SETUP")

        val ACTION_S_RECONNECT = Constants.actionName("RECONNECT")

        val ACTION_S_UNREGISTER = Constants.actionName("UNREGISTER")

        val ACTION_S_SCAN = Constants.actionName("SCAN")

        val ACTION_S_STOP_SCAN = Constants.actionName("STOP_SCAN")

        val ACTION_S_RESTART_SERVICE = Constants.actionName("RESTART_SERVICE")

        val ACTION_S_STOP_SERVICE = Constants.actionName("STOP_SERVICE")

        val ACTION_S_PHONE_BOOTUP = Constants.actionName("PHONE_BOOTUP")

        // Service Broadcasts
        val ACTION_B_BLUETOOTH_NOT_AVAILABLE = Constants.actionName("BLUETOOTH_NOT_AVAILABLE")

        val ACTION_B_SCAN_RESULT = Constants.actionName("SCAN_RESULT")

        val ACTION_B_SCAN_FAILED = Constants.actionName("SCAN_FAILED")

        val ACTION_B_SCAN_WEAK_SIGNAL = Constants.actionName("SCAN_WEAK_SIGNAL")

        val ACTION_B_CONNECTING = Constants.actionName("CONNECTING")

        val ACTION_B_COMMISSIONED = Constants.actionName("COMMISSIONED")

        val ACTION_B_STATE_CONNECTED = Constants.actionName("STATE_CONNECTED")

        val ACTION_B_STATE_DISCONNECTED = Constants.actionName("STATE_DISCONNECTED")

        val ACTION_B_UNREGISTERED = Constants.actionName("UNREGISTERED")

        val ACTION_B_CHARACTERISTIC_READ = Constants.actionName("CHARACTERISTIC_READ")

        // Extra key for the zone id on a geofence intent; onStartCommand only logs it.
        val EXTRA_DISCONNECTED_ZONE_ID = Constants.extraName("DISCONNECTED_ZONE_ID")

        val ACTION_S_FIRMWARE_UPDATE_NOT_NOW = Constants.actionName("FIRMWARE_UPDATE_NOT_NOW")

        val ACTION_S_APP_UPDATE_NOT_NOW = Constants.actionName("ACTION_S_APP_UPDATE_NOT_NOW")

        val ACTION_S_FIRMWARE_AVAILABLE = Constants.actionName("FIRMWARE_AVAILABLE")

        val ACTION_S_CHECK_APP_UPDATE = Constants.actionName("CHECK_APP_UPDATE")

        val ACTION_S_CHECK_BATTERY = Constants.actionName("CHECK_BATTERY")

        val ACTION_S_CHECK_FIRMWARE_UPDATE = Constants.actionName("CHECK_FIRMWARE_UPDATE")

        val ACTION_S_GEOFENCE_EVENT = Constants.actionName("GEOFENCE_EVENT")

        // This constant and ACTION_S_EXIT_ALERTFREE_ZONE serve as boolean extra keys on a geofence
        // intent, not as intent actions.
        val ACTION_S_ENTER_ALERTFREE_ZONE = Constants.actionName("ENTER_ALERTFREE_ZONE")

        val ACTION_S_EXIT_ALERTFREE_ZONE = Constants.actionName("EXIT_ALERTFREE_ZONE")

        val ACTION_S_STOP_FIND_MY_PHONE_EVENT = Constants.actionName("STOP_FIND_MY_PHONE_EVENT")

        val ACTION_S_STOP_LEFT_BEHIND_EVENT = Constants.actionName("STOP_LEFT_BEHIND_EVENT")

        val ACTION_S_STOP_SEPARATION_ALERT_EVENT = Constants.actionName("STOP_SEPARATION_ALERT_EVENT")

        // Action of the intent wrapped by gettimedSeparationAlertPendingIntent, so the alarm
        // starts or re-enters this service through onStartCommand.
        val ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED = Constants.actionName("TIMED_DISCONNECT_ALERT_RECEIVED")

        val ACTION_S_ASSOCIATE_THING = Constants.actionName("ASSOCIATE_THING")

        /**
         * Builds the filter for the service's broadcast actions; characteristic reads are added only when verbose
         */
        fun broadcastIntentFilter(verbose: Boolean): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_B_BLUETOOTH_NOT_AVAILABLE)
            intentFilter.addAction(ACTION_B_SCAN_FAILED)
            intentFilter.addAction(ACTION_B_SCAN_RESULT)
            intentFilter.addAction(ACTION_B_SCAN_WEAK_SIGNAL)
            intentFilter.addAction(ACTION_B_CONNECTING)
            intentFilter.addAction(ACTION_B_COMMISSIONED)
            intentFilter.addAction(ACTION_B_STATE_CONNECTED)
            intentFilter.addAction(ACTION_B_STATE_DISCONNECTED)
            if (verbose) {
                intentFilter.addAction(ACTION_B_CHARACTERISTIC_READ)
            }
            return intentFilter
        }

    }



    /**
     * Re-adds the fused location listener with force. It is posted for permission retries and
     * after zone checks, and the code always removes it from the handler before reposting, so only
     * one copy waits.
     */
    internal val locationListener: Runnable = object : Runnable {
        override fun run() {
            addlocationlistener(true)
        }
    }

    /**
     * Clears the active flag before running the check, which sets the flag again at its start.
     */
    private val timedSeparationAlertThread = object : Runnable{
        override fun run() {
            isTimedAlertThreadActive = false
            checkSeparationAlert_()
        }
    }

    /*
        Restarts the service by stopping it with the restart flag set. This is a single instance so
        that a caller can post it with a Handler and later cancel it with removeCallbacks on the
        same reference.
         */
    private val scheduleRestartService = object : Runnable{
        override fun run() {
            restartService = true
            actionStopService()
        }

    }

    /**
     * Called when the user swipes the app's task away. Scanning stops and the app state is stored
     * as TASK_REMOVED; nothing here disconnects monitors or stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.w(TAG, "onTask removed")
        bleInteractor.stopBLEScan()
        onAppStateChanged(Constants.AppState.TASK_REMOVED)
    }

    /**
     * Per-monitor holder for the two GATT notification subscriptions, so a repeat enable or a
     * decommission can dispose the earlier ones.
     */
    inner class MonitorNotifcations{
        var batteryNotificationDisposable: Disposable? = null
        var alertNotificationDisposable: Disposable? = null
    }


    /**
     * Dispatches on the intent action. A null intent, as after a sticky restart, matches no
     * branch, because Kotlin's String?.equals returns false for a null receiver and a non-null
     * argument, and falls through to START_STICKY. Only ACTION_S_PHONE_BOOTUP returns
     * START_NOT_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d(TAG, "onStartCommand : "+intent?.action)
        if (intent?.action.equals(ACTION_S_SETUP)){
            // Reads the SDMINI flag from remote config before the first scan, so the interactor's
            // setting is in place when scanning starts.
            enableSDMINFeature(FirebaseRemoteConfig(this).isSDMINIEnabled())
            bleInteractor.startBLEscan()
        }else if (intent?.action.equals(ACTION_S_UNREGISTER)){
            // The MAC extra must be present; the !! below throws a NullPointerException if it is
            // missing.
            val macAddress = intent?.getStringExtra( Constants.MONITOR_MACADDRESS)
            bleInteractor.disconnect(macAddress!!)
        }else if (intent?.action.equals(ACTION_S_STOP_SCAN)){
            val macAddress = intent?.getStringExtra( Constants.MONITOR_MACADDRESS)
            bleInteractor.stopBLEScan()
            // Stops scanning and then unlinks. unLinkDevice may return null, and then the safe
            // calls skip the subscription entirely; the MAC extra is required as above.
            bleInteractor.unLinkDevice(macAddress!!)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                        Log.d(TAG, "unLinkDevice $macAddress: "+it)
                    },{
                        Log.e(TAG, "unLinkDevice error $macAddress: "+it)
                    })
        }else if (intent?.action.equals(ACTION_S_STOP_SERVICE)){
            actionStopService()
        }else if (intent?.action.equals(ACTION_S_RECONNECT)){
            checkAndReconnectLinkedDevices()
        }else if (intent?.action.equals(ACTION_S_PHONE_BOOTUP)){
            // At boot the service only checks whether any monitor is linked. With none it stops
            // itself and removes the foreground notification; otherwise it keeps running.
            dataManager.fetchLinkedMonitors_()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                Log.d(TAG, "fetchLinkedMonitors: "+it.size)
                if (it.size == 0){
                    stopSelf()
                    stopForeground(true)
                }
            },{
                Log.e(TAG, "fetchLinkedMonitors error: "+it)

            })
            return START_NOT_STICKY
        }
        else if (intent?.action.equals(ACTION_S_STOP_FIND_MY_PHONE_EVENT)){
            stopRingMyPhoneAlert()
        }else if (intent?.action.equals(ACTION_S_RESTART_SERVICE)){
            // Nothing to do, the service just keeps running
        }else if (intent?.action.equals(ACTION_S_STOP_LEFT_BEHIND_EVENT)){
            stopAlertNotification()
        }else if (intent?.action.equals(ACTION_S_STOP_SEPARATION_ALERT_EVENT)){
            stopAlertNotification()
        }else if (intent?.action.equals(ACTION_S_GEOFENCE_EVENT)){
            Log.d(TAG, "ACTION_S_GEOFENCE_EVENT: ")
            // The booleans are read with the action constants as keys. Entry wins when both are
            // set, and each branch only logs.
            if (intent?.getBooleanExtra(ACTION_S_ENTER_ALERTFREE_ZONE, false)!!){
                Log.d(TAG, "ENTER_ALERTFREE_ZONE: "+intent?.getStringExtra(EXTRA_DISCONNECTED_ZONE_ID))

            } else if (intent?.getBooleanExtra(ACTION_S_EXIT_ALERTFREE_ZONE, false)!!){
                Log.d(TAG, "EXIT_ALERTFREE_ZONE: "+intent?.getStringExtra(EXTRA_DISCONNECTED_ZONE_ID))

            }else{
                Log.d(TAG, "Not an Entry/Exit event")
            }

        }else if (intent?.action.equals(ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED)){
            Log.d(TAG, "ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED")
            // These extras come from the alarm's PendingIntent. The timer flag defaults to true
            // when missing, and the alert goes out only when both the MAC and the name are
            // present.
            val macAddress = intent?.getStringExtra(Constants.MONITOR_MACADDRESS)
            val monitorName = intent?.getStringExtra(Constants.MONITOR_NAME)
            var timerON = intent?.getBooleanExtra(Constants.ALERT_TIMER_ON, true)
            if (macAddress != null && monitorName != null && timerON != null) {
                Log.w(TAG, "ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED for $macAddress, $monitorName, $timerON")
                // The server is told before sendSeparationAlert decides, so the alarm firing is
                // recorded even when no alert is shown.
                updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "", "Received Alarm event")
                sendSeparationAlert(macAddress, monitorName, timerON)
            }else{
                Log.w(TAG, "ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED but monitor data is null")
            }

        }else if (intent?.action.equals(ACTION_S_ASSOCIATE_THING)){
            Log.d(TAG, "ACTION_S_ASSOCIATE_THING")
            addLinkedMonitorsToCopilot()

        }

        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart calls onStartCommand with a null intent.
        return START_STICKY

    }

    /**
     * With forceReconnect true, as onCreate passes, the location check is skipped. Otherwise
     * location permission and the location setting must both be on. For example, with permission
     * granted, location off and no force, no linked monitors are fetched.
     */
    private fun reconnectLinkedDevices(forceReconnect : Boolean){
        val locationSettingsON = if (LocationUtils.isLocationPermGranted(baseContext)) { SystemUtils.isLocationEnabled(baseContext)} else false
        if (locationSettingsON || forceReconnect) {
            Log.d(TAG, "reconnectLinkedDevices ")
            // ReconnectLinkedDevicesConsumer receives this service, the linked list and the force
            // flag; fetch errors are only logged.
            dataManager.fetchLinkedMonitors_()?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(ReconnectLinkedDevicesConsumer(this, forceReconnect),{
                        Log.e(TAG, "fetchLinkedMonitors error: "+it)

                    })

        }else{
            if (SystemUtils.isBluetoothEnabled() && LocationUtils.isLocationPermGranted(baseContext) &&SystemUtils.isLocationEnabled(baseContext)){
                bleInteractor.startBackgroundScan()
            }
            Log.w(TAG, "Ignore reconnect linked devices when location service is off")
        }
    }

    /**
     * Used by ACTION_S_RECONNECT. Unlike reconnectLinkedDevices it reads no stored monitors; it
     * starts a background scan, and only when permission, location and Bluetooth are all on.
     */
    private fun checkAndReconnectLinkedDevices(){
        Log.d(TAG, "checkAndReconnectLinkedDevices: ")
        if (LocationUtils.isLocationPermGranted(baseContext) && SystemUtils.isLocationEnabled(baseContext) && SystemUtils.isBluetoothEnabled()){
            bleInteractor.startBackgroundScan()
        }else{
            Log.w(TAG, "Ignore reconnectLinkedDevices_ when location service/BT is off")
        }
    }

    /**
     * The order of these calls matters. Injection fills every field, the foreground notification
     * comes next, and the BLE listener is set before any reconnect so callbacks reach this
     * service. All monitors are marked disconnected first, so stale stored states are reset before
     * reconnection. Location updates and alert-free zones are set up only when a monitor count is
     * already stored, and the wake lock is created last, so separation-alert code that runs
     * earlier finds it null.
     */
    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        startForeGroundNotification()
        bleInteractor.setBLEListener(this)
        stateChangeReciever.addListener(this)
        stateChangeReciever.register(this)
        updateDisconnecToAllMonitors()
        reconnectLinkedDevices(true)
        if (dataManager.getTotalMonitorsConnected() > 0) {
            addlocationlistener(true)
            updateAlertFreezones()
        }
        addAppLifecycleListener()
        initWakelock()

    }


    /**
     * Starts fused location updates only when Bluetooth and the location setting are both on.
     * Without permission it posts locationListener to retry after LOCATION_LISTENER_RECONNECT.
     * With a fix already held and forceAddListener false it does nothing; otherwise a held
     * disposable and its updates are stopped before the new start.
     */
    private fun addlocationlistener(forceAddListener : Boolean = false){
        Log.d(TAG, "addlocationlistener")
        if (SystemUtils.isBluetoothEnabled() && SystemUtils.isLocationEnabled(baseContext)) {
            if(LocationUtils.isLocationPermGranted(baseContext)){
                Log.e(TAG, "Location permission status ${LocationUtils.isLocationPermGranted(baseContext)} , ${locationManager.getCurrentState().name}")
                if ((lastLocation == null) || forceAddListener) {
                    Log.d(TAG, "addlocationlistener")
                    if (locationDisposable != null) {
                        Log.w(TAG, "clear the previous location callbacks")
                        locationManager.stopUpdates()
                        locationDisposable?.dispose()
                        locationDisposable = null
                    } else {
                        Log.w(TAG, "locationDisposable is null")
                    }
                    // Updates arrive through SafedomePeripheralLocationStateListener, which is
                    // given this service.
                    locationManager.startUpdates(this, SafedomePeripheralLocationStateListener(this), 100)
                }
            }else{
                Log.e(TAG, "Location permission not enabled try after ${LOCATION_LISTENER_RECONNECT} secs: ${LocationUtils.isLocationPermGranted(baseContext)} , ${locationManager.getCurrentState().name}")
                // Removing before posting keeps a single pending retry even when this path is hit
                // repeatedly.
                handler.removeCallbacks(locationListener)
                handler.postDelayed(locationListener, LOCATION_LISTENER_RECONNECT)
            }
        }else {
            Log.w(TAG, "Do not enable locationlistener: BT status: "+SystemUtils.isBluetoothEnabled()+",Location: "+SystemUtils.isLocationEnabled(baseContext))
        }
    }

    /**
     * Ignores every fix while Bluetooth is off or the location manager needs a settings
     * resolution. The flip of isLocationCallbackIssued means the first accepted call only arms the
     * flag and the second runs the zone update, stops updates and, if needed, reposts
     * locationListener after LOCATION_LISTENER_RETRY. For example, calls 1 to 4 are processed on 2
     * and 4. A null location still advances the flag.
     */
    internal fun onLocationUpdated(location: Location?, updated: Boolean) {
        Log.d(TAG, "onLocationUpdated: ${location?.latitude} , ${location?.longitude}")
        if (SystemUtils.isBluetoothEnabled() && !(locationManager.getCurrentState() == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED)) {
            if (location != null) {
                lastLocation = location
                // A non-null fix is stored and published before the zone handling below reads it.
                locationSubject.onNext(lastLocation!!)
                Log.d(TAG, "Removed location listener callbacks")
                // A fresh fix makes any pending retry unneeded.
                handler.removeCallbacks(locationListener)
                lastLocationUpdateTs = System.currentTimeMillis()
            }
            if (isLocationCallbackIssued) {
                updateMonitorZoneStatus_()
                // Updates are stopped after each processed round; the next round starts only from
                // the repost below.
                stopLocationListener()
                if (isLocationListenerScheduleNeeded()) {
                    Log.d(TAG, "Added location listener callbacks")
                    handler.postDelayed(locationListener, Constants.LOCATION_LISTENER_RETRY)
                } else {
                    Log.w(TAG, "Location listener is not needed")
                }
                isLocationCallbackIssued = false
            } else {
                isLocationCallbackIssued = true
            }

        }else{
            Log.w(TAG, "Ignore alert when BT/Location is off")
        }
    }

    /**
     * Marks each stored-connected monitor as disconnected, but only while the Baidu map is
     * selected. It runs after a Baidu fix has been copied into lastLocation.
     */
    private fun updateLocationForConnectedMonitors() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (null != it) {
                        it.forEach {
                            if (dataManager.isBaiduMapSelected and it.isConnected) {
                                updateConnectionStatus(
                                    it.macAddress,
                                    false,
                                    BLEListener.SAFEDOMESTATUS.DISCONNECTED
                                )
                            }
                        }
                    }

                }, Consumer<Throwable> {
                    Log.e(TAG, "updateLocationForConnectedMonitors error: " + it.message)
                })
    }

    /**
     * With Baidu selected, it runs a one-shot Baidu request whose first callback copies latitude,
     * longitude, altitude and the GPS accuracy status into lastLocation and then updates either
     * all connected monitors or the one MAC given. Otherwise it only copies the fused last known
     * location into lastLocation and updates no status. Every caller in this class checks
     * isBaiduMapSelected first.
     */
    fun updateLastKnownLocation(macAddress: String, connected: Boolean, state: BLEListener.SAFEDOMESTATUS, allConnectedMonitors: Boolean) {
        Log.d(TAG, "dataManager.isBaiduMapSelected: " + dataManager.isBaiduMapSelected)
        if (dataManager.isBaiduMapSelected) {
            Log.d(TAG, "baiduLocationManager startUpdates")
            baiduLocationManager.startUpdates(object : BaiduLocationManager.BDLocationListener {
                override fun onLocationChanged(location: BDLocation?) {
                    if (null != location) {
                        Log.d(TAG, "onBaidu LocationChanged: " + location.latitude + "," + location.longitude)
                        if (null == lastLocation) {
                            // Created on first use, so a Baidu fix can be stored before any fused
                            // fix exists; only the four fields below are set.
                            lastLocation = Location("")
                        }
                        lastLocation?.latitude = location.latitude
                        lastLocation?.longitude = location.longitude
                        lastLocation?.accuracy = location.gpsAccuracyStatus.toFloat()
                        lastLocation?.altitude = location.altitude

                        Log.d(TAG, "onBaiduLocationChanged: " + lastLocation?.toString())
                    } else {
                        Log.w(TAG, "Baidu location is null")
                    }
                    // Updates stop on the first callback whether or not it carried a location, and
                    // the status update below still runs when the location was null.
                    baiduLocationManager.stopUpdates()
                    if (allConnectedMonitors) {
                        Log.d(TAG, "update disconnect to all monitors")
                        updateLocationForConnectedMonitors()
                    } else {
                        // Update the status
                        if (macAddress.length > 0) {
                            Log.d(TAG, "update disconnect state to monitor: " + macAddress)
                            updateConnectionStatus(macAddress, connected, state)
                        } else {
                            Log.d(TAG, "updateLastKnownLocation macaddress is empty")
                        }
                    }
                }

                override fun onLocationStateChanged(state: BaiduLocationManager.LocationState) {
                    Log.d(TAG, "onBaidu onLocationStateChanged: " + state.name)
                }
            }, 0)
        } else {
            lastLocation = locationManager.getLastKnownLocation()
            Log.d(TAG, "LastKnownLocation: " + lastLocation)
        }
    }

    /**
     * Registers the tracker with the process-wide lifecycle owner and makes this service the
     * tracker's listener, which is how onAppStateChanged is reached.
     */
    private fun addAppLifecycleListener() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleTracker)
        lifecycleTracker.setListener(this)
    }

    /**
     * True only when an alert-free zone exists and at least one monitor is counted. For example,
     * with zones present but a count of zero, updates are not rescheduled.
     */
    private fun isLocationListenerScheduleNeeded(): Boolean {
        return isAlertFreeZoneExists and (dataManager.totalMonitorsConnected > 0)
    }

    /**
     * Unlike removeLocationListener, this keeps lastLocation and any pending locationListener
     * post.
     */
    fun stopLocationListener() {
        Log.d(TAG, "stopLocationListener")
        locationManager.stopUpdates()
        if (null != locationDisposable) {
            locationDisposable?.dispose()
        }
        locationDisposable = null
    }

    /**
     * Handles broadcasts from CommonStateReceiver. Bluetooth on re-arms location and reconnects
     * without force; Bluetooth off shows the enable prompt, marks all monitors disconnected and
     * drops location. The Bluetooth checks read EXTRA_STATE with -1 as the default, so broadcasts
     * without that extra fall through to the locale and provider checks.
     */
    override fun onStateChanged(context: Context, intent: Intent) {
        if (BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
            notificationManager.cancelEnableBluetoothAlert()
            handler.removeCallbacks(locationListener)
            addlocationlistener(true)
            // Not forced, so reconnection still needs location permission and the location
            // setting.
            reconnectLinkedDevices(false)
        } else if (BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
            notificationManager.showEnableBluetoothAlert()
            updateDisconnecToAllMonitors()
            // Also clears lastLocation, so the next add after Bluetooth returns starts updates
            // even without force.
            removeLocationListener()
        } else if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            updateLocalePrefs()
        } else if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            // This local shadows the injected fused manager; it is the platform LocationManager.
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            Log.d(TAG, "isGpsEnabled: " + isGpsEnabled)
            if (isGpsEnabled) {
                // Only a change from off to on re-adds the listener; a repeated on broadcast only
                // logs. When GPS turns off, the field is updated and the pending retry is dropped,
                // while running updates are left as they are.
                if (false == isGPSEnabled) {
                    isGPSEnabled = isGpsEnabled
                    handler.removeCallbacks(locationListener)
                    addlocationlistener(true)
                    reconnectLinkedDevices(false)
                } else {
                    Log.d(TAG, "Location Lsitener callback scheduled already")
                }
            } else {
                Log.w(TAG, "Removed location listener")
                isGPSEnabled = isGpsEnabled
                handler.removeCallbacks(locationListener)
            }

        }
    }

    /**
     * Selects Baidu when the system language matches a java.util.Locale Chinese tag: "zh-CN",
     * "zh-TW" or "zh". For example, if getLanguage returns "zh-TW", Baidu is selected; "en-US"
     * deselects it. An unchanged language writes nothing.
     */
    private fun updateLocalePrefs() {
        val language = SystemUtils.getLanguage()
        if (dataManager.selectedLanguage != language) {
            dataManager.isBaiduMapSelected = (language == Locale.SIMPLIFIED_CHINESE.toLanguageTag()
                    || language == Locale.TRADITIONAL_CHINESE.toLanguageTag()
                    || language == Locale.CHINESE.toLanguageTag()
                    || language == Locale.CHINA.toLanguageTag())
            dataManager.selectedLanguage = language
            Log.d(TAG, "Language: " + dataManager.selectedLanguage + ", Baidu Map selected: " + dataManager.isBaiduMapSelected)
        } else {
            Log.d(TAG, "No change in Locale")
        }
    }

    /**
     * For each linked monitor, clears the separation notification without resetting its trigger
     * flags, then records the disconnected state. With Baidu selected, each linked monitor instead
     * starts a Baidu lookup that updates all connected monitors.
     */
    private fun updateDisconnecToAllMonitors() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (null != it) {
                        it.forEach {
                            // With clearTrigger false and an alert showing, only the notification
                            // is cancelled and marked cleared; the triggered and scheduled flags
                            // stay as they were.
                            clearSeparationAlert(it.macAddress, false)
                            if (isBaiduMapSelected()) {
                                updateLastKnownLocation("", false, BLEListener.SAFEDOMESTATUS.DISCONNECTED, true)
                            } else {
                                updateConnectionStatus(it.macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED)
                            }
                        }
                    }

                }, Consumer<Throwable> {
                    Log.e(TAG, "updateDisconnecToAllMonitors error: " + it.message)
                })
    }

    /**
     * Only the state receiver is unregistered here; location updates are stopped through
     * actionStopService.
     */
    override fun onDestroy() {
        stateChangeReciever.unRegister(this)
        super.onDestroy()
        Log.w(TAG, "SafedomePheripheral service destroyed")
    }

    /**
     * Connects only while the stored count is below Constants.MAX_MONITORS_COUNT.
     * updateTotalMonitorsConnected sets that count to the number of linked monitors.
     */
    private fun connect(macAddress: String, autoConnect: Boolean) {
        if (dataManager.totalMonitorsConnected < Constants.MAX_MONITORS_COUNT) {
            bleInteractor.connect(macAddress, autoConnect)
        } else {
            Log.w(TAG, "Cannot connect more than ${Constants.MAX_MONITORS_COUNT} Monitors")
        }
    }

    fun turnOFFMonitor(macAddress: String): Single<ByteArray>? {
        return bleInteractor.turnOFFDevice(macAddress)
    }

    fun unlinkMonitor(macAddress: String): Single<ByteArray>? {
        return bleInteractor.unLinkDevice(macAddress)
    }

    /**
     * Records the ring start, so an alert notification arriving within
     * SDMINI_RING_MONITOR_DURATION afterwards is not treated as a ring-my-phone request.
     */
    fun ringMonitor(macAddress: String): Single<ByteArray>? {
        ringMonitorStartTime = System.currentTimeMillis()
        return bleInteractor.ringDevice(macAddress)
    }

    fun stopRingDevice(macAddress: String):  Single<ByteArray>? {
        // Resetting to zero makes the next alert notification count as a ring-my-phone request,
        // since the time elapsed from zero is far larger than any duration.
        ringMonitorStartTime = 0
        return bleInteractor.stopRingDevice(macAddress)
    }

    /**
     * A BLE-level CONNECTED is stored as CONNECTING; the monitor is stored as CONNECTED only once
     * onPeriPheralCommissioned reports success. A disconnect goes through Baidu first when it is
     * selected, and its broadcast is sent at once without waiting for the stored update.
     */
    override fun onStateChange(macAddress: String, state: BLEListener.SAFEDOMESTATUS) {
        Log.d(TAG, "onStateChange: " + state)
        when (state) {
            BLEListener.SAFEDOMESTATUS.CONNECTED -> {
                updateConnectionStatus(
                    macAddress,
                    true,
                    BLEListener.SAFEDOMESTATUS.CONNECTING
                )
            }
            BLEListener.SAFEDOMESTATUS.CONNECTING -> {
                sendBroadCastEvent(macAddress, ACTION_B_CONNECTING)
            }
            BLEListener.SAFEDOMESTATUS.DISCONNECTED -> {
                if (isBaiduMapSelected()) {
                    updateLastKnownLocation(macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED, false)
                } else {
                    updateConnectionStatus(
                        macAddress,
                        false,
                        BLEListener.SAFEDOMESTATUS.DISCONNECTED
                    )
                }
                sendBroadCastEvent(macAddress, ACTION_B_STATE_DISCONNECTED)
            }
            else -> {
            }
        }
    }

    /**
     * The firmware read is requested even when the level falls outside 0 to 100 and is not stored.
     * A valid level is saved first and only then published. For example, 101 or -1 is dropped,
     * while 0 or 100 is kept.
     */
    override fun onBatteryRead(macAddress: String, batterylevel: Int) {
        Log.d(TAG, "card " + macAddress + " : battery: " + batterylevel)
        if (batterylevel >= 0 && batterylevel <= 100) {
            dataManager.updateMonitorBattery(macAddress, batterylevel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        Log.d(TAG, "updateMonitorBattery success: " + macAddress + " ")
                        sendBatteryStatus(
                            macAddress,
                            batterylevel
                        )

                    }, Consumer<Throwable> {
                        Log.e(TAG, "updateMonitorBattery error: " + macAddress + " - " + it.message)
                    })
        } else {
            Log.d(TAG, "card " + macAddress + " : battery value not in range")
        }
        bleInteractor.readFirmwareVersion(macAddress)
    }

    /**
     * An empty version ends the read chain, with no PnP ID read after it. Otherwise the PnP ID
     * read is requested before the version save finishes.
     */
    override fun onFirmwareRead(macAddress: String, fwver: String) {
        Log.d(TAG, "card " + macAddress + " : firmware: " + fwver)
        if (fwver.length != 0) {
            bleInteractor.readDevicePnPId(macAddress)
            dataManager.updateMonitorFirmwareVerison(macAddress, fwver)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        Log.d(TAG, "updateMonitorFirmwareVerison success: " + macAddress + " ")
                    }, Consumer<Throwable> {
                        Log.e(TAG, "updateMonitorFirmwareVerison error: " + macAddress + " - " + it.message)
                    })
        } else {
            Log.w(TAG, "card " + macAddress + " : firmware read failed do not proceed further")
        }
    }

    /**
     * Starts the per-connection chain: the battery read leads to the firmware read and then the
     * PnP ID read through the callbacks below. Both notification subscriptions are re-created on
     * each discovery.
     */
    override fun onServiceDiscovered(macAddress: String) {
        bleInteractor.readBatteryLevel(macAddress)
        enableBatteryNotification(macAddress)
        enableAlertNotification(macAddress)

    }

    override fun onPnPIdRead(macAddress: String, pnpid: String) {
        Log.d(TAG, "card " + macAddress + " : pnpid: " + pnpid + " : ");
        // An empty PnP ID counts as a failed read, and the monitor is reconnected after one
        // second.
        if(pnpid.length == 0){
            Log.d(TAG, "card " + macAddress + " : pnpid read failed");
            reconnectMonitor(macAddress, pnpid) ;
        } else{
            // Commissioning, and after it the firmware check, run only after the PnP ID is
            // stored: the commissioned card's status update and the check's result each save the
            // whole stored record, and checkFirmwareUpdate reads the stored record and passes its
            // pnpId.
            dataManager
                .updateMonitorPnPId(macAddress, pnpid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.d(TAG, "updateMonitorPnPId success: " + macAddress)
                    // Connection parameters are written only after the PnP ID is saved.
                    bleInteractor.writeConnectionParams(macAddress)
                }, PnPIdReadErrorHandler(macAddress))

            // Runs alongside the PnP ID save; the type name comes from
            // SafedomePeripheral.getCardType on the same ID.
            dataManager
                .updateMonitorType(macAddress, SafedomePeripheral().getCardType(pnpid).name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PnPIdReadSuccessConsumer(macAddress), PnPIdReadFailureConsumer(macAddress))

        }
    }

    /**
     * Reads the stored record and asks ApiHelperImpl whether newer firmware exists. A record
     * without firmwareversion makes the !! throw inside the consumer.
     */
    private fun checkFirmwareUpdate(macAddress: String) {
        dataManager
            .fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { safedomeMonitorData ->
                Log.d(TAG, "fetchSafedomeMonitor success:")
                val apiHelper = ApiHelperImpl(baseContext)
                apiHelper.checkMonitorFirmwareUpdate(
                    macAddress, safedomeMonitorData!!.firmwareversion!!,
                    safedomeMonitorData.pnpId, dataManager)},
            CheckFirmwareUpdateErrorHandler(macAddress))
    }

    /**
     * Subscribes to one inner stream of battery notification bytes and hands each value to
     * ReadBatteryNotificationConsumer with this service and the MAC.
     */
    private fun readBatteryNotification(it: Observable<ByteArray>?, macAddress: String) {
        it?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError(ReadBatteryDoOnErrorConsumer)
            ?.subscribe(ReadBatteryNotificationConsumer(this, macAddress),
                ReadBatteryErrorConsumer
            )
    }

    /**
     * Stores the level and republishes the whole map, so subscribers see every monitor's latest
     * level in each emission.
     */
    internal fun sendBatteryStatus(macAddress: String, batterylevel: Int) {
        monitorBatteryStatus[macAddress] = batterylevel
        monitorBatteryStatussubject.onNext(monitorBatteryStatus)
    }

    /**
     * Reuses the monitor's holder and disposes any previous battery subscription first, so
     * repeated service discovery does not stack subscriptions. The interactor returns a stream of
     * streams, and each inner stream goes to readBatteryNotification. If the interactor returns
     * null, null is stored as the disposable.
     */
    private fun enableBatteryNotification(macAddress: String) {
        var monitorNotifcations: MonitorNotifcations? = null

        if( monitorNotifications[macAddress] != null) {
            monitorNotifcations = monitorNotifications[macAddress]
            if( monitorNotifcations?.batteryNotificationDisposable != null) {
                monitorNotifcations?.batteryNotificationDisposable?.dispose()
                monitorNotifcations?.batteryNotificationDisposable = null
                Log.d(TAG, "Disposed batteryNotificationDisposable successfully "+macAddress)
            } else
                Log.w(TAG, " batteryNotificationDisposable is null/Disposed already "+macAddress)
        } else {
            monitorNotifcations = MonitorNotifcations()
        }
        var disposable = bleInteractor.enableBatteryNotification(macAddress)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError(EnableBatteryNotificationDoOnErrorHandler)
            ?.subscribe(Consumer { it: Observable<ByteArray>? ->
                readBatteryNotification(it, macAddress)
            }, EnableBatteryNotificationErrorHandler
            )

        monitorNotifcations?.batteryNotificationDisposable = disposable
        // Stored even when newly created, so the decommission path can find and dispose it.
        monitorNotifications[macAddress] = monitorNotifcations

    }

    //Ring my phone Notification
    private fun readAlertNotification(it: Observable<ByteArray>?, macAddress: String) {
        // Each alert event from the card is logged to Firebase Analytics as ring_phone. It is then
        // shown as a ring-my-phone alert unless the app rang a card within
        // SDMINI_RING_MONITOR_DURATION. The start time resets after every event, so only the first
        // event after ringMonitor can be dropped, and the server is told either way.
        it?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError(ReadAlertNotificationDoOnErrorConsumer)
            ?.subscribe(Consumer {
                val bundle = Bundle()
                bundle.putString("mac_address", macAddress)
                firebaseAnalytics.logEvent("ring_phone", bundle)

                // For example, with a duration of 10000 ms, an event 4000 ms after ringMonitor is
                // dropped and one 12000 ms after rings the phone; with a start time of zero the
                // alert always shows.
                if((System.currentTimeMillis() - ringMonitorStartTime) < Constants.SDMINI_RING_MONITOR_DURATION) {
                    Log.w(TAG, "ignore ring my phone Alert bcz monitor is ringing")
                } else {
                    showRingMyPhoneAlert( macAddress);
                }
                ringMonitorStartTime = 0
                updateConnectionStatustoServer(macAddress,
                    BLEListener.SAFEDOMESTATUS.CONNECTED, "",
                    "ACTION_RING_MY_PHONE_EVENT")
            }, ReadAlertNotificationErrorConsumer)
    }


    /**
     * Works as a toggle. While a ring plays, another press from the same card stops it and a press
     * from a different card is ignored. When nothing plays and no card is recorded, the card is
     * recorded and its record fetched for RingMyPhoneAlertConsumer; a null disposable counts as
     * disposed.
     */
    private fun showRingMyPhoneAlert(macAddress: String) {
        var isDisposed: Boolean = true

        mediaLoopPlayerDisposable?.let {
            isDisposed = it.isDisposed
        }
        if (!isDisposed) {
            if(currentRingingMonitor == macAddress) {
                mediaLoopPlayerDisposable!!.dispose()
                currentRingingMonitor = ""
            }else
                Log.w(TAG, "ringtoFind phone stop triggered by different monitor ")
        }else{
            if (currentRingingMonitor.isBlank()) {
                currentRingingMonitor = macAddress;
                dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(RingMyPhoneAlertConsumer(this), MonitorFetchErrorConsumer(macAddress))
            } else {
                Log.w(TAG, "Ignore, another monitor ringtofind phone at same time: " + currentRingingMonitor + ", " + macAddress)
            }
        }
    }

    /**
     * Follows the same pattern as enableBatteryNotification, with readAlertNotification handling
     * each inner stream. Here doOnError sits before observeOn, so it runs on the io thread.
     */
    private fun enableAlertNotification(macAddress: String) {
        var monitorNotifcations: MonitorNotifcations? = null

        if( monitorNotifications[macAddress] != null) {
            monitorNotifcations = monitorNotifications[macAddress]
            if( monitorNotifcations?.alertNotificationDisposable != null) {
                monitorNotifcations?.alertNotificationDisposable?.dispose()
                monitorNotifcations?.alertNotificationDisposable = null
                Log.d(TAG, "Disposed alertNotificationDisposable successfully "+macAddress)
            } else
                Log.w(TAG, " alertNotificationDisposable is null/Disposed already "+macAddress)
        } else {
            monitorNotifcations = MonitorNotifcations()
        }
        var disposable = bleInteractor.enableDeviceAlertNotification(macAddress)
            ?.subscribeOn(Schedulers.io())
            ?.doOnError(EnableAlertNotificationDoOnErrorHandler)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer { t: Observable<ByteArray>? ->
                readAlertNotification(t, macAddress)
            }, EnableAlertNotificationErrorHandler)
        monitorNotifcations?.alertNotificationDisposable  = disposable
        monitorNotifications[macAddress] =  monitorNotifcations
    }

    /**
     * Returns the live subject rather than a copy; a new subscriber gets the latest map at once.
     */
    fun enableConnectionNotification():
            Observable<HashMap<String, BLEListener.SafedomeConnectionStatus>> {
        return monitorConnectionStatussubject;
    }


    fun enableBatteryStatusNotification(): BehaviorSubject<HashMap<String, Int>> {
        return monitorBatteryStatussubject;
    }

    fun enableLocationStatusNotification(): BehaviorSubject<Location> {
        return locationSubject;
    }

    /**
     * Each call creates and returns a new subject, so only the most recent caller receives OTA
     * results. Earlier subscribers get nothing more, not even a completion.
     */
    fun enableOTAStatusNotification(): Observable<Boolean> {
        if( monitorOTAStatussubject != null)
            monitorOTAStatussubject = null
        monitorOTAStatussubject = BehaviorSubject.create<Boolean>()
        return monitorOTAStatussubject!!
    }

    override fun onPeriPheralCommissioned(macAddress: String, success: Boolean) {
        Log.d(TAG, "card " + macAddress + " : commissioned: " + success)
        // On success the monitor is marked connected, the linked count is refreshed, any
        // separation alert for it is cleared, and its firmware is checked for an update.
        if(success) {
            sendBroadCastEvent(macAddress, ACTION_B_COMMISSIONED);
            Log.w(TAG, "Do not enable rssi read for non QA build")
            updateConnectionStatus(macAddress, true, BLEListener.SAFEDOMESTATUS.CONNECTED)
            updateTotalMonitorsConnected()
            clearSeparationAlert(macAddress, true)
            checkFirmwareUpdate(macAddress)
        }else {
            // A failed commissioning only broadcasts a disconnect; the stored status is left
            // unchanged.
            sendBroadCastEvent( macAddress, ACTION_B_STATE_DISCONNECTED);
        }
    }

    /**
     * Stores the number of linked monitors, which connect compares with its cap. The old count is
     * read first: an old count of 0 starts location updates, and a new count of 0 removes all
     * alert-free zones. For example, old 0 with a list of 1 adds the listener and stores 1; old 1
     * with an empty list stores 0 and deletes the zones.
     */
    private fun updateTotalMonitorsConnected() {
        dataManager
            .fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                safedomeMonitorDataList ->
                safedomeMonitorDataList?.let {
                    val tempTotal = dataManager.getTotalMonitorsConnected();
                    if(tempTotal == 0) {
                        addlocationlistener(true)
                        Log.d(TAG, "Added location listener when very first montior connected")
                    }
                    dataManager.setTotalMonitorsConnected(safedomeMonitorDataList.size)
                    Log.i(TAG, "Total monitors linked:  " + dataManager.getTotalMonitorsConnected())

                    if(dataManager.getTotalMonitorsConnected() == 0) {
                        Log.d(TAG,
                            "No monitors connected so delete if any alertfreezones")
                        deleteAlertFreezones()
                    }
                }
            }, TotalMonitorsConnectedErrorConsumer)
    }

    /**
     * Fetches the stored record and hands it to ConnectionStatusUpdater with the new state.
     * turnedOFF defaults to false and is passed as true only from onDeviceTurnedOff.
     */
    internal fun updateConnectionStatus(
        macAddress: String,
        connected: Boolean,
        state: BLEListener.SAFEDOMESTATUS,
        turnedOFF: Boolean = false
    ) {
        dataManager
            .fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ConnectionStatusUpdater(this, macAddress, connected, state, turnedOFF),
                ConnectionStatusFetchErrorHandler(macAddress))
    }


    /**
     * Asks the fused manager for its last location through LastLocationAndAddressListener, which
     * is given the record, the MAC and the state for the follow-up update.
     */
    internal fun updateLastLocationAndAddress(macAddress: String, monitorData: SafedomeMonitorData, state: BLEListener.SAFEDOMESTATUS) {

        Log.w(TAG, "updateLastLocationAndAddress")
        locationManager.getLastKnownLocation(LastLocationAndAddressListener(this, monitorData, macAddress, state))

    }

    /**
     * Runs the separation check for each linked monitor that passes the filter below and has alert
     * data whose alert has not fired yet. Monitors without alert data are skipped with a warning.
     */
    private fun checkSeparationAlert_() {
        isTimedAlertThreadActive = true
        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ safedomeMonitorDataList ->
                safedomeMonitorDataList?.let {
                    // Only monitors that are disconnected, not turned off, not left behind and outside active zones
                    safedomeMonitorDataList.filter { data: SafedomeMonitorData -> !data.isConnected && !data.isTurnedOFF && !data.isLeftBehind && !data.isInActiveZone }.forEach { data ->
                        if (dataManager.getSeparationAlertData(data.macAddress) != null) {
                            if (!dataManager.getSeparationAlertData(data.macAddress)?.separationAlertTriggered!!) {
                                checkSeparationAlert(data.macAddress, data)
                            } else {
                                Log.w(TAG, "Separation alert already triggered for " + data.macAddress + ", " + data.name)
                            }

                        } else {
                            Log.w(TAG, "SepaRATION ALERT DATA IS NULL");
                        }
                    }
                }
            }, CheckSeparationAlertErrorHandler)

    }

    /**
     * Logs the message and reports it to the server as a disconnected event for the MAC.
     */
    private fun printerrorMsg(macAddress: String, msg: String) {
        Log.e(TAG, msg)
        updateConnectionStatustoServer(
            macAddress,
            BLEListener.SAFEDOMESTATUS.DISCONNECTED,
            "",
            msg
        )
    }


    /**
     * On first use for a linked monitor, creates alert data with a random request id and re-reads
     * it so the stored copy is used. An alert starts only when Bluetooth is on, the alert is
     * enabled, the card is not turned off, its battery is not expired, no alert has fired and
     * location permission is granted. If the alert is not yet scheduled, the zone check decides.
     */
    fun checkSeparationAlert(macAddress: String, monitorData: SafedomeMonitorData) {
        var separationAlertData = dataManager.getSeparationAlertData(macAddress)
        if (monitorData.isLinked && separationAlertData == null) {
            separationAlertData = SDMonitorNotifications()
            separationAlertData.macAddress = macAddress
            // nextInt(bound) yields 0 up to REQUEST_ID_BOUND minus one. A result of 0 counts as
            // unset in gettimedSeparationAlertPendingIntent, which then picks a new id.
            separationAlertData.requestId = Random().nextInt(Constants.REQUEST_ID_BOUND)
            dataManager.updateSeparationAlertData(separationAlertData)
            separationAlertData = dataManager.getSeparationAlertData(macAddress)
            Log.d(TAG, "Added Separation alert data for the monitor for first time: $macAddress")
        }

        if (separationAlertData != null) {
            var separationAlertEnabled = separationAlertData.separationAlertEnabled
            var separationAlertScheduled = separationAlertData.separationAlertScheduled
            // IF ALERT IS ENABLED AND NOT ALREADY TRIGGERED THEN START THE ALERT
            var batteryExpired = isBatteryExpired(monitorData.batteryLevel)
            if (SystemUtils.isBluetoothEnabled() && separationAlertEnabled && !monitorData.isTurnedOFF && !batteryExpired && !separationAlertData.separationAlertTriggered &&
                LocationUtils.isLocationPermGranted(baseContext)
            ) {
                // partially reset / initialize monitor separation alert data
                if (separationAlertData.duration == 0L) {
                    // Zero means no disconnection time is recorded. The first check stamps the
                    // current time, later checks keep it, and sendSeparationAlert measures elapsed
                    // time from it.
                    separationAlertData.duration = System.currentTimeMillis()
                }
                if (separationAlertData.name.isEmpty())
                    separationAlertData.name = monitorData.name
                dataManager.updateSeparationAlertData(separationAlertData)
                //start the alert
                if (!separationAlertScheduled) {
                    // The server-side timer setting becomes the timerON flag, which chooses
                    // between an alarm and an immediate alert in sendSeparationAlert_.
                    var areAlertNotificationsEnabledInServer = dataManager.isSeparationAlertTimerON()
                    // Proceed with the alert unless the monitor is inside an active alert zone
                    checkforZoneAndAlert(monitorData, areAlertNotificationsEnabledInServer)
                } else Log.d(
                    TAG, "Alert scheduled already for ${macAddress}, ${monitorData.name}"
                )
            } else Log.d(
                TAG, "ignore separation alert when BT OFF or alert not enabled: " +
                        "${macAddress}, $separationAlertEnabled, ${monitorData.isTurnedOFF}, " +
                        "${separationAlertData.separationAlertTriggered}, " +
                        "isLocationEnabled: ${LocationUtils.isLocationPermGranted(baseContext)} "
            )

        } else {
            Log.w(TAG, "Separtion Alert data is null: $macAddress")
        }
    }


    /**
     * Sends a timed separation alert once the reconnection time has passed
     */
    private fun useRxObservableForTimeAlert(
        macAddress: String,
        monitorName: String,
        timerON: Boolean
    ) {

        Observable.empty<Any>()
            .delay(Constants.SEPARATION_ALERT_RECONNECTION_TIME, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                Log.d(
                    TAG,
                    "Send Timed Separation Alert for ${macAddress}, $monitorName "
                )
                sendSeparationAlert(macAddress, monitorName, true)
            }.subscribe()
    }


    /**
     * Suppresses the alert only when the monitor's stored position lies strictly inside the active
     * zone's radius. With no zones, no active zone or a fetch error, the alert proceeds. For
     * example, with radius 200, a distance of 150 suppresses it, while a distance of 200 alerts
     * because the comparison is strict.
     */
    private fun checkforZoneAndAlert(monitor: SafedomeMonitorData, timerON: Boolean) {
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe({ alertzones ->
                if (alertzones != null) {
                    val activeZone = AlertZoneHelper.getActiveZone(alertzones, monitor.lat, monitor.lng)
                    if (activeZone != null) {
                        val monitorRadius = LocationUtils.getDistance(
                            activeZone!!.latitude, activeZone.longitude,
                            monitor.lat, monitor.lng
                        )
                        Log.d(TAG, "Disconnect Monitor Radius: $monitorRadius")
                        if (monitorRadius < activeZone.radius)
                            Log.d(
                                TAG,
                                "Monitor is inside the zone so ignore separation Alert: ${monitor.name}"
                            )
                        else
                            sendSeparationAlert_(monitor.macAddress, monitor.name, timerON)
                    } else sendSeparationAlert_(monitor.macAddress, monitor.name, timerON)
                } else sendSeparationAlert_(monitor.macAddress, monitor.name, timerON)
            }, { throwable ->
                Log.w(TAG, "fetchAlertZones_() error")
                //If the alert zones cannot be fetched then send the alert directly
                sendSeparationAlert_(monitor.macAddress, monitor.name, timerON)
            })
    }

    /**
     * Creates, but does not acquire, a partial wake lock, which keeps the CPU running while the
     * screen may be off. sendSeparationAlert_ acquires it with a timeout.
     */
    private fun initWakelock() {
        Log.d(TAG, "initWakelock")

        var pm = baseContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "SafedomeApp::AlertTrigger"
        )
    }

    /**
     * This method sends alert using an alarm manager that triggers a pending intent at a set duration
     *
     * @param macAddress
     * @param name
     * @param timeron
     */
    private fun sendSeparationAlert_(macAddress: String, name: String, timeron: Boolean) {
        // The scheduled flag makes the scheduling step run once per disconnection. The first call
        // sets and saves the flag, and later calls return at once until clearSeparationAlert
        // resets it. With no alert data the guard is skipped and the alert path still runs.
        var separationAlertData = dataManager.getSeparationAlertData(macAddress)
        if (separationAlertData != null) {
            if (separationAlertData.separationAlertScheduled) {
                Log.d(
                    TAG,
                    "alert scheduled already for $macAddress, $name : ${separationAlertData.separationAlertScheduled}"
                )
                return
            } else {
                separationAlertData.separationAlertScheduled = true
                dataManager.updateSeparationAlertData(separationAlertData)
                Log.d(
                    TAG,
                    "Update alert scheduled for $macAddress, $name : ${separationAlertData.separationAlertScheduled}"
                )
            }
        }
        // With the timer on, the phone is kept awake for twice the reconnection time and an alarm
        // is set for one reconnection time, so the alarm fires while the lock is still held. For
        // example, a 60000 ms reconnection time gives a 120000 ms lock and an alarm at 60000 ms.
        // Without the timer the alert is sent at once.
        if (timeron) {
            // acquire wakelock to check if the monitor is connected
            if (wakeLock != null) {
                if (!wakeLock!!.isHeld) {
                    Log.d(
                        TAG,
                        "Acquire a wakelock for ${Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2 / 1000} secs"
                    )
                    wakeLockTriggeredMonitor = macAddress
                    // Acquiring with a timeout releases the lock on its own when the time runs
                    // out, even if releaseWakeLock is never reached.
                    wakeLock!!.acquire((Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2))
                    updateConnectionStatustoServer(
                        macAddress,
                        BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                        "",
                        "Acquired wakelock for ${Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2 / 1000} secs: ${wakeLock!!.isHeld}"

                    )
                } else {
                    Log.d(
                        TAG,
                        "wakelock exists so release old and acquire a new one for ${Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2 / 1000} secs"
                    )
                    // A held lock belongs to another monitor's countdown. It is released and taken
                    // again so the new timeout starts now, and ownership moves to this MAC, so
                    // releaseWakeLock for the earlier monitor no longer releases it.
                    wakeLock!!.release()
                    wakeLock!!.acquire((Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2))
                    wakeLockTriggeredMonitor = macAddress
                    updateConnectionStatustoServer(
                        macAddress,
                        BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                        "",
                        "wakelock exists so release old and acquire a new one for ${Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2 / 1000} secs: ${wakeLock!!.isHeld}"
                    )

                }
            } else
                printerrorMsg(macAddress, "AcquireWakeLock is null")

            setSeparationAlertAlarm(macAddress, name, timeron)
        } else {
            sendSeparationAlert(macAddress, name, timeron)
        }

    }


    /**
     * Creates an alarm that is used to trigger a duration after disconnection of a monitor
     *
     * @param macAddress
     */
    private fun setSeparationAlertAlarm(
        macAddress: String, monitorName: String, timerON: Boolean
    ) {
        // Builds the PendingIntent only when none is stored, then sets an alarm-clock alarm for
        // the current time plus the reconnection time. AlarmManager fires setAlarmClock alarms
        // exactly, even in Doze; the same intent also serves as the alarm's show intent. Setting
        // an alarm again with the same PendingIntent replaces the earlier one.
        Log.d(TAG, "set SeparationAlertAlarm")
        if (timedAlertPendingIntent.get(macAddress) == null) {
            val pi = gettimedSeparationAlertPendingIntent(macAddress, monitorName, timerON)
            timedAlertPendingIntent.put(macAddress, pi)
        }
        val timetoStartService =
            (System.currentTimeMillis() + Constants.SEPARATION_ALERT_RECONNECTION_TIME)

        val info =
            AlarmManager.AlarmClockInfo(
                timetoStartService,
                timedAlertPendingIntent.get(macAddress)
            )
        alarmManager.setAlarmClock(info, timedAlertPendingIntent.get(macAddress))
    }


    /**
     * Cancels an alarm that is used to trigger a duration after disconnection of a monitor
     *
     * @param macAddress
     */
    private fun cancelSeparationAlertAlarm(macAddress: String) {
        // With no stored intent this only reports the fact. Otherwise it cancels both the alarm
        // and the PendingIntent, so a later getService with the same request id builds a new one.
        // It then stores null, so the next setSeparationAlertAlarm creates a fresh intent.
        if (timedAlertPendingIntent.get(macAddress) == null) {
            val emsg = "No pending intent avalibale to cancel alarm for ${macAddress}"
            Log.e(TAG, emsg)
            updateConnectionStatustoServer(
                macAddress,
                BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                "",
                emsg
            )

            return
        }
        val pi = timedAlertPendingIntent.get(macAddress)
        alarmManager.cancel(pi)
        pi?.cancel()
        timedAlertPendingIntent.put(macAddress, null)
        Log.d(TAG, "Canceled SeparationAlertAlarm for ${macAddress}")
        updateConnectionStatustoServer(
            macAddress,
            BLEListener.SAFEDOMESTATUS.DISCONNECTED,
            "",
            "Canceled SeparationAlertAlarm for ${macAddress}"
        )
    }

    /**
     * Method returns a pending intent carrying the macaddress, name and timer flag, using the stored request id
     *
     * @param macAddress
     * @param name
     * @return
     */
    private fun gettimedSeparationAlertPendingIntent(
        macAddress: String, name: String, timerON: Boolean
    ): PendingIntent {
        // Uses the stored request id when one is set, so a monitor's alarm keeps the same request
        // code; a zero id is replaced by a new random one and saved. Without alert data, a one-off
        // random id is used.
        var requestid = Random().nextInt(Constants.REQUEST_ID_BOUND)
        var monitorDevice = dataManager.getSeparationAlertData(macAddress)
        if (monitorDevice != null) {
            if (monitorDevice.requestId == 0) {//request id not set before
                monitorDevice.requestId = requestid
                dataManager.updateSeparationAlertData(monitorDevice)
                Log.d(TAG, "create request for id for ${macAddress} is ${requestid}")
            } else {
                requestid = monitorDevice.requestId
                Log.d(TAG, "request for id for ${macAddress} is ${requestid}")
            }
        }
        val intent = Intent(this, SafedomePeripheralService::class.java)
            .setAction(ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED)
            .putExtra(Constants.MONITOR_MACADDRESS, macAddress)
            .putExtra(Constants.MONITOR_NAME, name)
            .putExtra(Constants.ALERT_TIMER_ON, timerON)

        // With flag 0, a matching existing PendingIntent (same request code and an equal intent,
        // extras not compared) is returned unchanged, together with its original extras.
        return PendingIntent.getService(
            this, requestid, intent, 0
        )
    }

    /**
     * Final alert step, reached from the alarm or directly when the timer is off. It proceeds if
     * the last published status for the MAC is not CONNECTED, or if the timer is off; with no
     * status recorded and the timer on, it stops. It then skips monitors in an active zone, left
     * behind, turned off or with an expired battery, ignores timed alerts under one minute, and
     * posts a notification only when no alert id is stored.
     */
    private fun sendSeparationAlert(macAddress: String, monitorName: String, timerOn: Boolean) {
        val separationAlertData = dataManager.getSeparationAlertData(macAddress)
        if (separationAlertData == null) {
            Log.w(TAG, "sendSeparationAlert Separation alert data is null: " + macAddress)
            return
        }

        val separationAlertEnabled = separationAlertData.separationAlertEnabled
        if (SystemUtils.isBluetoothEnabled() && separationAlertEnabled) {
            Log.d(TAG, "sendSeparationAlert: " + macAddress)

            var notConnectedBack = false
            if (monitorConnectionStatus[macAddress] != null) {
                val status = monitorConnectionStatus[macAddress]
                val connected = status?.status?.equals(BLEListener.SAFEDOMESTATUS.CONNECTED)
                notConnectedBack = !connected!!
            }

            // Proceed if monitor not connected back or timer is expired
            val canProceed = notConnectedBack or !timerOn



            // For example, a status of CONNECTED with the timer on gives canProceed false, because
            // the monitor came back, and the wake lock is released; with the timer off the alert
            // proceeds whatever the status.
            if (canProceed) {
                dataManager.fetchSafedomeMonitor(macAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Consumer<SafedomeMonitorData> {
                        override fun accept(data: SafedomeMonitorData?) {
                            if (data != null) {
                                val monitorZoneStatus = (data.isInActiveZone) || (data.isLeftBehind)

                                if (!monitorZoneStatus) {
                                    val monitorDisconnected = data.isTurnedOFF || isBatteryExpired(data.batteryLevel)

                                    if (!monitorDisconnected) {
                                        val separationData = dataManager.getSeparationAlertData(macAddress)

                                        // Time elapsed since the disconnection stamp set in
                                        // checkSeparationAlert. For example, a stamp of 100000 and
                                        // a current time of 130000 give 30000 ms, under a minute,
                                        // so a timed alert is dropped.
                                        val duration = System.currentTimeMillis() - separationData?.duration!!

                                        if (duration < (TimeUnit.MINUTES.toMillis(1)) && timerOn) {
                                            Log.d(TAG, "Ignore the event fired before 1 minute: $duration")
                                            releaseWakeLock(macAddress)
                                        } else if (separationData != null && (separationData.separationAlertId == -1 || separationData.separationAlertId == 0)) {
                                            Log.d(TAG, "Duration: $duration")
                                            val deviceRingable = SystemUtils.isDeviceRingable(baseContext)
                                            val alertLargeId = Random().nextInt()
                                            separationData?.separationAlertId = alertLargeId
                                            separationData?.separationAlertTriggered = true
                                            separationData?.separationAlertCleared = false
                                            separationData?.playSound = false
                                            dataManager.updateSeparationAlertData(separationData!!)
                                            notificationManager.showSeparationAlert(
                                                macAddress,
                                                alertLargeId,
                                                getString(R.string.separation_alert_title),
                                                getString(R.string.separation_alert_msg, monitorName),
                                                dataManager.selectedAlertSoundIndex,
                                                deviceRingable
                                            )
                                            updateConnectionStatustoServer(
                                                macAddress,
                                                BLEListener.SAFEDOMESTATUS.DISCONNECTED, "",
                                                "Sent separation alert: released wakelock"
                                            )
                                            releaseWakeLock(macAddress)
                                        } else {
                                            Log.d(TAG, "Separation alert already present for $macAddress")
                                        }
                                    } else {
                                        Log.w(TAG, "Do not send separation alert for turned off/Battery expired monitors")
                                        releaseWakeLock(macAddress)
                                    }
                                } else {
                                    Log.w(TAG, "Do not send separation alert for zone alert enabled monitors")
                                    releaseWakeLock(macAddress)
                                }
                            }
                        }
                    } ,  SeparationAlertErrorConsumer )
            } else {
                Log.d(TAG, "Monitor $macAddress is connected back in ${Constants.SEPARATION_ALERT_RECONNECTION_TIME}")
                releaseWakeLock(macAddress)
            }
        } else {
            Log.d(TAG, "ignore SeparationAlert on BT OFF or alert disabled: $macAddress, $separationAlertEnabled")
            releaseWakeLock(macAddress)
        }
    }

    /**
     * Only the monitor that took the lock can release it; any other MAC leaves it held. In both
     * cases, and when the lock is not held at all, this MAC's alarm is cancelled. For example,
     * with the lock taken for A, a release for B keeps the lock and cancels B's alarm.
     */
    private fun releaseWakeLock(macAddress: String) {
        val logMsg: String

        if (wakeLock != null) {
            if (wakeLock!!.isHeld) {
                if(wakeLockTriggeredMonitor == macAddress) {
                    wakeLock!!.release()
                    logMsg = "releasedWakeLock by $macAddress: ${wakeLock!!.isHeld}"
                    Log.d(TAG, "releasedWakeLock")
                } else
                {
                    logMsg = "wakelock not released as it held by $wakeLockTriggeredMonitor and not by $macAddress: ${wakeLock!!.isHeld}"
                    Log.d(TAG, logMsg)
                }
                updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "", logMsg)
                cancelSeparationAlertAlarm(macAddress)
            }
            else {
                updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "", "releasedWakeLock already")
                cancelSeparationAlertAlarm(macAddress)
            }
        } else {
            printerrorMsg(macAddress, "releaseWakeLock is null")
        }
    }

    /**
     * With an alert showing, the notification is cancelled and marked cleared; clearTrigger true
     * also resets the id, start time, triggered flag and scheduled flag, so a later disconnection
     * starts over. Without an alert, every field is reset whatever clearTrigger is. Commission and
     * decommission pass true.
     */
    private fun clearSeparationAlert(macAddress: String, clearTrigger: Boolean) {
        val separationData = dataManager.getSeparationAlertData(macAddress)

        if (separationData != null) {
            val alertId = separationData.separationAlertId

            if (alertId != 0) { // separation alert present
                notificationManager.cancel(alertId)
                if (clearTrigger) {
                    separationData.separationAlertId = 0
                    separationData.duration = 0
                    separationData?.separationAlertTriggered = false
                    separationData?.separationAlertScheduled = false
                }
                separationData?.separationAlertCleared = true
                dataManager.updateSeparationAlertData(separationData)
                updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.CONNECTED, "", "Cleared separation alert")
            } else {
                separationData.separationAlertId = 0
                separationData.duration = 0
                separationData?.separationAlertTriggered = false
                separationData?.separationAlertCleared = true
                separationData?.separationAlertScheduled = false
                dataManager.updateSeparationAlertData(separationData)
                Log.d(TAG, "Separation alert is cleared or not present for $macAddress")
            }
        } else {
            Log.d(TAG, "clearSeparationAlert is null for $macAddress")
        }
    }

    /**
     * Left-behind notifications are shared by a group of monitors through leftBehindNotifyId,
     * where -1 marks a connected monitor. The notification is cleared when exactly one monitor
     * holds the id, or when every monitor is at -1. For example, ids 7, 7 and -1 keep it, while 7,
     * -1 and -1 clear it. The record refresh runs in either case.
     */
    internal fun checkAndClearLeftBehindNotifications_(macAddress: String, notifyId: Int) {
        Log.d(TAG, "LEFT_BEHIND_NOTIFICATION id: $notifyId")

        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<List<SafedomeMonitorData>> {
                override fun accept(monitorData: List<SafedomeMonitorData>?) {
                    if (monitorData != null) {
                        val sameNotifyIdMonitors = monitorData.filter { m ->
                            m.leftBehindNotifyId == notifyId
                        }

                        val connectedNotifyIds = monitorData.filter { m ->
                            m.leftBehindNotifyId == -1
                        }

                        if (sameNotifyIdMonitors.size == 1) {
                            // Only one left behind monitor with same alert ID
                            clearNotifications(macAddress, notifyId)
                        } else {
                            if (connectedNotifyIds.size == monitorData.size) {
                                Log.d(TAG, "All the monitors are connected so clear leftbehind notifications ")
                                clearNotifications(macAddress, notifyId)
                            } else {
                                Log.d(TAG, "Some monitors are still not connected back ")
                            }
                        }
                        updateMonitordata(macAddress)
                    }
                }
            } , CheckAndClearLeftBehindNotificationsErrorHandler )
    }

    /**
     * observeOn comes before subscribeOn here; in RxJava the order of these two calls does not
     * change where each one applies. MonitorDataConsumer receives this service and the MAC.
     */
    private fun updateMonitordata(macAddress: String) {
        Log.d(TAG, "updateMonitordata: $macAddress")
        dataManager.fetchSafedomeMonitor(macAddress)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(MonitorDataConsumer(this, macAddress), MonitorDataFetchErrorConsumer(macAddress))
    }

    /**
     * Cancels only an active notification, so one already dismissed only logs.
     */
    private fun clearNotifications(macAddress: String, notifyId: Int) {
        if (notificationManager.isNotificationActive(notifyId)) {
            notificationManager.cancel(notifyId)
            Log.d(TAG, "LEFT_BEHIND_NOTIFICATION " + notifyId + " is cleared for " + macAddress)
        } else {
            Log.d(TAG, "LEFT_BEHIND_NOTIFICATION " + notifyId + " is cleared already")
        }
    }

    /**
     * Looks up an address only when the record has no address lines yet, so a record that already
     * has them is left alone. Baidu or the fused manager is chosen by the map setting.
     */
    internal fun fetchAndUpdateDisconnectAddress(macAddress: String, monitorData: SafedomeMonitorData) {
        if (monitorData.disConnectedAddress.isEmpty()) {
            Log.d(TAG, "update disconnect address")

            if (dataManager.isBaiduMapSelected) {
                baiduLocationManager.lookupAddress(monitorData.lat, monitorData.lng, object: BaiduLocationManager.BaiduLocationLookupCallback {
                    override fun onLocationLookupComplete(locationLookupResponse : BaiduLocationManager.BaiduLocationLookupResponse) {
                        if (locationLookupResponse.isSuccess) {
                            val address = Constants.getFormattedBaiduAddress(locationLookupResponse.address!!, locationLookupResponse.formattedAddress)
                            updateBaiduAddress(macAddress, address)
                        } else {
                            Log.d(TAG, "Baidu Address is null")
                        }
                    }
                })

            } else {
                locationManager.lookupAddress(this, true, monitorData.lat, monitorData.lng, FetchAndUpdateDisconnectAddressCallback(this, macAddress))
            }


        }
    }

    /**
     * Internal entry to the private updateMonitor.
     */
    internal fun updateMonitorData(macAddress: String, monitorData: SafedomeMonitorData, state: BLEListener.SAFEDOMESTATUS) {
        updateMonitor(macAddress, monitorData, state)
    }

    /**
     * After the record is saved, zone info is refreshed and the state is published to connection
     * subscribers. Besides onDeviceTurnedOff, this is the only place in the class that sets
     * monitorConnectionStatus, which sendSeparationAlert and startRssiRead read. The RxJava 1
     * schedulers match the rx type that updateSafedomeMonitor returns.
     */
    private fun updateMonitor(macAddress: String, monitorData: SafedomeMonitorData, state: BLEListener.SAFEDOMESTATUS) {
        dataManager.updateSafedomeMonitor(monitorData).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object :Action1<SafedomeMonitorData> {
                override fun call(data: SafedomeMonitorData?) {
                    Log.d(TAG, "updateMonitor success: $macAddress")
                    updateMonitorZoneInfo(macAddress)
                    monitorConnectionStatus[macAddress] = BLEListener.SafedomeConnectionStatus(macAddress, state);
                    monitorConnectionStatussubject.onNext(monitorConnectionStatus)
                }
            }, UpdateMonitorFailedAction(macAddress))
    }

    /**
     * MonitorZoneInfoConsumer receives this service and the re-read record.
     */
    private fun updateMonitorZoneInfo(macAddress: String) {
        dataManager.fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MonitorZoneInfoConsumer(this), MonitorZoneInfoFailedConsumer)
    }

    /**
     * Saves the record; both outcomes go to fixed actions that take no reference to this service.
     */
    internal fun saveMonitorZoneStatusData(monitor: SafedomeMonitorData) {
        dataManager.updateSafedomeMonitor(monitor).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(DisconnectZoneUpdateSuccessAction, DisconnectZoneUpdateFailureAction)
    }

    /**
     * Appends the first three lines of the Baidu address. With a null list or fewer than three
     * lines, the record is saved unchanged.
     */
    private fun updateBaiduAddress(macAddress: String, address: ArrayList<String>?) {
        dataManager
            .fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<SafedomeMonitorData> {
                override fun accept(monitorData: SafedomeMonitorData?) {
                    if (monitorData != null) {
                        if (address != null && address!!.size >= 3) {
                            monitorData.disConnectedAddress.add(address[0])
                            monitorData.disConnectedAddress.add(address[1])
                            monitorData.disConnectedAddress.add(address[2])
                        }
                        dataManager.updateSafedomeMonitor(monitorData).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(DisconnectedAddressUpdatedAction, DisconnectedAddressFailedAction)
                    }
                }
            }, BaiduAddressFetchFailedHandler)
    }


    /**
     * Accepts the fused lookup only when it succeeded and the first formatted line does not
     * contain the text "null". It then appends two formatted lines and, when present, the raw
     * formatted address. Fetch and save errors are dropped silently. For example, a first line of
     * "null, Main St" is rejected.
     */
    fun updateDisconnectedAddress(
        macAddress: String,
        locationLookupResponse: LocationLookupResponse
    ) {
        if (locationLookupResponse.isSuccess and !Constants.getFormattedAddress(locationLookupResponse.address,
                locationLookupResponse.formattedAddress
            ).get(0).contains("null")
        ) {
            var addressLine1 = Constants.getFormattedAddress(
                locationLookupResponse.address,
                locationLookupResponse.formattedAddress
            ).get(0)
            var addressLine2 = Constants.getFormattedAddress(
                locationLookupResponse.address,
                locationLookupResponse.formattedAddress
            ).get(1)
            var addressLine3 = locationLookupResponse.formattedAddress
            dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SafedomeMonitorData?> {
                    @Throws(Exception::class)
                    override fun accept(safedomeMonitorData: SafedomeMonitorData?) {
                        if (safedomeMonitorData != null) {
                            safedomeMonitorData?.disConnectedAddress?.add(addressLine1)
                            safedomeMonitorData?.disConnectedAddress?.add(addressLine2)
                            locationLookupResponse.formattedAddress?.let {
                                safedomeMonitorData?.disConnectedAddress?.add(
                                    it
                                )
                            }
                            dataManager.updateSafedomeMonitor(safedomeMonitorData)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe({ }, { })
                        }
                    }
                }, Consumer<Throwable> { })
        }
    }

    /**
     * The defined callback method which runs after decommisioning the
     * monitor successfully
     */
    override fun onPeriPheralDeCommissioned(macAddress: String, success: Boolean) {
        // Runs only on success. It clears the in-memory maps, disposes both notification
        // subscriptions, cancels the battery, OTA and left-behind notifications, deletes the
        // record, resets and deletes the separation data, and removes the thing association. The
        // record delete is asynchronous, while clearSeparationAlert and deleteSeparationAlertData
        // run right away.
        if (success) {
            monitorConnectionStatus.remove(macAddress)
            monitorBatteryStatus.remove(macAddress)
            if (monitorNotifications.get(macAddress) != null) {
                var status =
                    monitorNotifications.get(macAddress)
                if (status?.batteryNotificationDisposable != null) {
                    status?.batteryNotificationDisposable?.dispose()
                    status?.batteryNotificationDisposable = null
                    Log.d(TAG, "Disposed batteryNotificationDisposable successfully $macAddress")
                } else {
                    Log.w(TAG, " batteryNotificationDisposable is null/Disposed already $macAddress")
                }

                if (status?.alertNotificationDisposable != null) {
                    status?.alertNotificationDisposable?.dispose()
                    status?.alertNotificationDisposable = null
                    Log.d(TAG, "Disposed alertNotificationDisposable successfully $macAddress")
                } else {
                    Log.w(TAG, " alertNotificationDisposable is null/Disposed already $macAddress")
                }

                monitorNotifications.remove(macAddress)
            }

            val batteryNotifyId = batteryNotificationID.get(macAddress)
            if (batteryNotifyId != null) {
                notificationManager.cancel(batteryNotifyId)
                batteryNotificationID.remove(macAddress)
            }

            val otaNotifyId = otaNotificationID.get(macAddress)
            if (otaNotifyId != null) {
                notificationManager.cancel(otaNotifyId)
                otaNotificationID.remove(macAddress)
            }

            dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : Consumer<SafedomeMonitorData?> {
                        @Throws(Exception::class)
                        override fun accept(safedomeMonitorData: SafedomeMonitorData?) {
                            if (safedomeMonitorData != null) {
                                if (notificationManager.isNotificationActive(safedomeMonitorData.leftBehindNotifyId)) {
                                    notificationManager.cancel(safedomeMonitorData.leftBehindNotifyId)
                                }
                                deleteMonitor(macAddress)
                            }
                        }
                    }, Consumer<Throwable> { }
                )
            clearSeparationAlert(macAddress, true)

            dataManager.deleteSeparationAlertData(macAddress)

            disassociateThing(macAddress)
        }
    }

    /**
     * After the delete, the linked count is recomputed, which removes alert-free zones when no
     * monitor is left.
     */
    private fun deleteMonitor(macAddress: String) {
        dataManager.deleteSafedomeMonitor(macAddress).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Boolean?> {
                @Throws(Exception::class)
                override fun accept(aBoolean: Boolean?) {
                    Log.d(TAG, "Monitor deleted:  $macAddress")
                    updateTotalMonitorsConnected()
                }
            }, Consumer<Throwable> { Log.e(TAG, "Monitor delete failed:  $macAddress") })
    }

    override fun onWeakSignalDetected(macAddress: String) {
        sendBroadCastEvent(macAddress, ACTION_B_SCAN_WEAK_SIGNAL)
    }

    private fun sendBroadCastEvent(macAddress: String, eventType: String) {
        val intent = Intent(eventType)
        intent.putExtra(Constants.MONITOR_MACADDRESS, macAddress)
        sendBroadcast(intent, broadcastPermission)
    }

    /**
     * Stores a new record for the MAC and connects after the bind animation delay. The insert
     * result is ignored, so the connect is not ordered after the insert.
     */
    override fun onStrongSignalDetected(macAddress: String) {
        sendBroadCastEvent(macAddress, ACTION_B_SCAN_WEAK_SIGNAL)

        val safedomeMonitor = SafedomeMonitorData(macAddress)
        dataManager.insertSafedomeMonitor(safedomeMonitor)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ }, { })

        // Connect once the card bind animation has finished
        Handler(baseContext.mainLooper).postDelayed(object : Runnable {
            override fun run() {
                connect(macAddress, autoConnect)
            }
        }, Constants.CARD_BIND_ANIMATION_DEALY)
    }

    /**
     * Location is dropped before the service stops; stopForeground(true) also removes the
     * notification.
     */
    private fun actionStopService() {
        Log.d(TAG, "actionStopService")

        removeLocationListener()

        stopSelf()
        stopForeground(true)

        bleInteractor.stopBackgroundSan()
    }

    /**
     * Full reset: it also drops lastLocation and any pending locationListener post, so the next
     * addlocationlistener starts updates even without force.
     */
    private fun removeLocationListener() {
        Log.d(TAG, "removeLocationListener")

        locationManager.stopUpdates()

        if (locationDisposable != null) {
            locationDisposable!!.dispose()
        }
        locationDisposable = null

        lastLocation = null

        handler.removeCallbacks(locationListener)
    }

    @SuppressLint("CheckResult")
    fun updateFirmware(macAddress: String) {
        // Reports the target version and file path, logs the start event, then starts OTA with the
        // stored values. A missing record or a fetch error goes to onOTAUpdateFailed, which emits
        // false to the OTA subject.
        dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SafedomeMonitorData?> {
                @Throws(Exception::class)
                override fun accept(safedomeMonitorData: SafedomeMonitorData?) {
                    if (safedomeMonitorData != null) {
                        val stateInfo = ("PerformOTA : FirmwareVersion/path: "
                                + safedomeMonitorData.updateFirmwareversion + ", " + safedomeMonitorData.updateFrimwareFilePath)

                        updateConnectionStatustoServer(
                            macAddress,
                            BLEListener.SAFEDOMESTATUS.CONNECTED,
                            stateInfo,
                            stateInfo
                        )
                        copilotAPI.logFirmwareUpgradeStartEvent()

                        bleInteractor.performOTA(
                            macAddress,
                            safedomeMonitorData.updateFirmwareversion,
                            safedomeMonitorData.updateFrimwareFilePath
                        )
                    } else {
                        onOTAUpdateFailed(macAddress)
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable?) {
                    onOTAUpdateFailed(macAddress)
                }
            })
    }


    /**
     * Logs failure events to copilotAPI and reports to the server; false is emitted only if a
     * client has registered an OTA subject.
     */
    override fun onOTAUpdateFailed(macAddress: String) {
        copilotAPI.logFirmwareUpgradeEndEvent(false)
        copilotAPI.logCustomerUserEvent("OTAUpdateFailed", true)
        copilotAPI.logCustomThingEvent(macAddress, "OTAUpdateFailed", true)

        updateConnectionStatustoServer(
            macAddress,
            BLEListener.SAFEDOMESTATUS.CONNECTED,
            "onOTAUpdateFailed",
            "onOTAUpdateFailed"
        )
        if (monitorOTAStatussubject != null) {
            monitorOTAStatussubject!!.onNext(false)
        }
    }

    override fun onOTAUpdateSuccess(macAddress: String) {
        copilotAPI.logFirmwareUpgradeEndEvent(true)

        updateConnectionStatustoServer(
            macAddress,
            BLEListener.SAFEDOMESTATUS.CONNECTED,
            "onOTAUpdateSuccess",
            "onOTAUpdateSuccess"
        )
        if (monitorOTAStatussubject != null) {
            monitorOTAStatussubject!!.onNext(true)
        }
    }


    /**
     * The map entry is set to DISCONNECTED at once, before the stored update, so
     * sendSeparationAlert sees the card as not connected; the map is not republished here.
     */
    override fun onDeviceTurnedOff(macAddress: String) {
        Log.d(TAG, "onDeviceTurnedOff")
        monitorConnectionStatus.put(
            macAddress,
            BLEListener.SafedomeConnectionStatus(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED)
        )

        if (isBaiduMapSelected()) {
            updateLastKnownLocation(
                macAddress,
                false,
                BLEListener.SAFEDOMESTATUS.DISCONNECTED,
                false
            )
        } else {
            var turnedOFF: Boolean = true
            updateConnectionStatus(macAddress , false , BLEListener.SAFEDOMESTATUS.DISCONNECTED,turnedOFF)
        }
    }

    /**
     * Skips startForeground when the SAFEDOME_ON notification is already showing.
     */
    fun startForeGroundNotification() {
        if (!notificationManager.isNotificationActive(AbstractNotificationManager.SAFEDOME_ON)) {
            startForeground(
                AbstractNotificationManager.SAFEDOME_ON,
                notificationManager.foregroundNotification()
            )
        }
    }


    /**
     * Sends each battery warning level once per record, because LOW, CRITICAL_LOW and EXPIRED each
     * have their own notified flag. The message depends on the card type from the PnP ID, and
     * other types leave it empty. A stored notification id above zero is reused so later warnings
     * replace the earlier one. For example, LOW with id 0 gets a new random id, and a later
     * CRITICAL_LOW reuses it.
     */
    fun sendBatteryNotification(macAddress: String, batteryState: BatteryState) {
        dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SafedomeMonitorData> {
                    override fun accept(data: SafedomeMonitorData?) {
                        if (data != null) {
                            var notificationTitle: String
                            var notificationMessage = ""
                            when (batteryState) {
                                BatteryState.LOW -> {
                                    notificationTitle = getString(R.string.notification_battery_getting_low, data.name)
                                    if (!data.isBatteryLowNotified) {
                                        data.isBatteryLowNotified = true

                                        when (SafedomePeripheral.getCardType_(data.pnpId)) {
                                            SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC -> {
                                                notificationMessage = getString(R.string.notification_battery_low_classic)
                                            }
                                            SafedomePeripheral.SAFEDOMECARDTYPE.RECHARGE -> {
                                                notificationMessage = getString(R.string.notification_battery_low_recharge)

                                            }
                                            SafedomePeripheral.SAFEDOMECARDTYPE.PEBBLE -> {
                                                notificationMessage = getString(R.string.notification_battery_low_fob)
                                            }
                                            else -> {
                                            }
                                        }
                                        var notifyID = java.util.Random().nextInt()
                                        notifyID = if (data.batteryNotificationID > 0) data.batteryNotificationID else notifyID
                                        data.batteryNotificationID = notifyID
                                        data.timeStamp = System.currentTimeMillis()

                                        lastLocation?.run {
                                            data.lat = lastLocation!!.latitude
                                            data.lng = lastLocation!!.longitude
                                        } ?: run {
                                            Log.w(TAG, "Last location is null sendBatteryNotification")
                                        }
                                        batteryNotificationID[macAddress] = notifyID
                                        updateMonitorAndSendNotification(macAddress, data, notifyID, notificationTitle, notificationMessage)
                                    }
                                }
                                BatteryState.CRITICAL_LOW -> {
                                    notificationTitle = getString(R.string.notification_battery_critically_low, data.name)
                                    if (!data.isBatteryCriticalNotified) {
                                        data.isBatteryCriticalNotified = true
                                        when (SafedomePeripheral.getCardType_(data.pnpId)) {
                                            SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC -> {
                                                notificationMessage = getString(R.string.notification_battery_expired_classic)
                                            }
                                            SafedomePeripheral.SAFEDOMECARDTYPE.RECHARGE -> {
                                                notificationMessage = getString(R.string.notification_battery_expired_recharge)

                                            }
                                            SafedomePeripheral.SAFEDOMECARDTYPE.PEBBLE -> {
                                                notificationMessage = getString(R.string.notification_battery_expired_fob)
                                            }
                                            else -> {
                                            }
                                        }
                                        var notifyID = java.util.Random().nextInt()
                                        notifyID = if (data.batteryNotificationID > 0) data.batteryNotificationID else notifyID
                                        data.batteryNotificationID = notifyID
                                        batteryNotificationID[macAddress] = notifyID

                                        data.timeStamp = System.currentTimeMillis()

                                        lastLocation?.run {
                                            data.lat = lastLocation!!.latitude
                                            data.lng = lastLocation!!.longitude
                                        } ?: run {
                                            Log.w(TAG, "Last location is null sendBatteryNotification")
                                        }
                                        updateMonitorAndSendNotification(macAddress, data, notifyID, notificationTitle, notificationMessage)
                                    }

                                }
                                BatteryState.EXPIRED -> {
                                    notificationTitle = getString(R.string.notification_battery_expired, data.name)
                                    if (!data.isBatteryExpiredNotified) {
                                        data.isBatteryExpiredNotified = true

                                        when (SafedomePeripheral.getCardType_(data.pnpId)) {
                                            SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC -> {
                                                notificationMessage = getString(R.string.notification_battery_expired_classic)
                                            }
                                            SafedomePeripheral.SAFEDOMECARDTYPE.RECHARGE -> {
                                                notificationMessage = getString(R.string.notification_battery_expired_recharge)

                                            }
                                            SafedomePeripheral.SAFEDOMECARDTYPE.PEBBLE -> {
                                                notificationMessage = getString(R.string.notification_battery_expired_fob)
                                            }
                                            else -> {
                                            }
                                        }
                                        var notifyID = java.util.Random().nextInt()
                                        notifyID = if (data.batteryNotificationID > 0) data.batteryNotificationID else notifyID
                                        data.batteryNotificationID = notifyID
                                        batteryNotificationID[macAddress] = notifyID
                                        data.timeStamp = System.currentTimeMillis()

                                        lastLocation?.run {
                                            data.lat = lastLocation!!.latitude
                                            data.lng = lastLocation!!.longitude
                                        } ?: run {
                                            Log.w(TAG, "Last location is null sendBatteryNotification")
                                        }
                                        updateMonitorAndSendNotification(macAddress, data, notifyID, notificationTitle, notificationMessage)
                                    }
                                }
                                else -> {
                                    Log.d(TAG, "Ignore notification for other states")
                                }
                            }
                        }
                    }
                }, Consumer<Throwable> { t ->
                    Log.e(TAG, t.toString())
                })
    }

    /**
     * The notification is posted only after the record with its notified flag is saved, so a
     * failed save shows nothing and leaves the stored flag unset.
     */
    private fun updateMonitorAndSendNotification(macAddress: String, monitorData: SafedomeMonitorData, notificationid: Int, title: String, contentText: String) {
        dataManager.updateSafedomeMonitor(monitorData)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Action1<SafedomeMonitorData> {
                    Log.d(TAG, "updateMonitorAndSendNotification success: $macAddress")
                    notificationManager.showBatteryNotification(notificationid, macAddress, title, contentText)
                }, UpdateSafedomeMonitorFailedAction)
    }

    /**
     * Remembers the id so that decommissioning can cancel the notification.
     */
    fun sendOTANotification(notifyId: Int, macAddress: String, title: String, titlemsg: String) {
        otaNotificationID[macAddress] = notifyId
        notificationManager.showOTANotification(notifyId, macAddress, title, titlemsg)
    }

    /**
     * Records the disconnect and reports the timeout. When asked, it deletes and reconnects after
     * BLE_GATTTIMEOUT_RECONNECT milliseconds on a handler for the calling thread's looper.
     */
    override fun onBLEGATTimeoutException(macAddress: String, reconnect: Boolean, pnpid: String) {
        Log.w(TAG, "onBLEGATTimeoutException: $macAddress , reconnect: $reconnect")
        if (isBaiduMapSelected()) {
            updateLastKnownLocation(macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED, false)
        } else {
            updateConnectionStatus(macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED)
        }
        updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "onBLEGATTimeoutException")
        if (reconnect) {
            Log.d(TAG, "Reconnect after " + Constants.BLE_GATTTIMEOUT_RECONNECT + " ms : " + macAddress)
            Handler().postDelayed({
                bleInteractor?.deleteandReconnect(macAddress, true, pnpid)
            }, Constants.BLE_GATTTIMEOUT_RECONNECT)
        }
    }

    /**
     * All monitors in one left-behind event share one random notification id, which
     * checkAndClearLeftBehindNotifications_ later compares. Each record goes to
     * LeftBehindAlertUpdate with the id and its own latch. The notification is posted at once
     * without waiting, using the first MAC, so an empty list makes monitorIds[0] throw.
     */
    internal fun updateAndNotiyLeftBehindAlert_(monitorIds: ArrayList<String>, monitorNames: ArrayList<String>, leftBehindMsg: String, zoneName: String) {
        val notificationID = java.util.Random().nextInt()
        monitorIds.forEach { monitorId ->
            val latch = CountDownLatch(1)
            dataManager.fetchSafedomeMonitor(monitorId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LeftBehindAlertUpdate(this, notificationID, latch), LeftBehindMonitorFetchErrorConsumer(latch))
        }
        val completion = monitorIds[0]
        val notificationTitle = getString(R.string.zone_reminder)
        notificationManager.showLeftBehindNotification(notificationID, completion, notificationTitle, leftBehindMsg, dataManager.getSelectedAlertSoundIndex())
        // Zones are fetched last; LeftBehindZoneHandler receives the zone name, the ids and the
        // message.
        dataManager.fetchAlertZones_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LeftBehindZoneHandler(this, zoneName, monitorIds, leftBehindMsg), AlertZonesFetchErrorHandler)
    }


    /**
     * Called from onLocationUpdated on each processed round; MonitorZoneStatusConsumer receives
     * all linked monitors.
     */
    private fun updateMonitorZoneStatus_() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MonitorZoneStatusConsumer(this), MonitorZoneStatusErrorConsumer)
    }

    private fun sendLeftBehindAlerts(zone: AlertZoneHelper) {
        // Ref.ObjectRef gives the consumer a mutable slot that starts as null.
        val leftBehindMsg = Ref.ObjectRef<String?>()
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LeftBehindAlertConsumer(this, zone, leftBehindMsg), LeftBehindFetchErrorConsumer)
    }

    /**
     * The left-behind alert is sent only after the record is saved, so its own fetch sees the new
     * state.
     */
    internal fun saveMonitordata(monitorData: SafedomeMonitorData, sendLeftBehindAlert: Boolean, zone: AlertZoneHelper) {
        dataManager.updateSafedomeMonitor(monitorData)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Action1<SafedomeMonitorData> {
                    override fun call(data: SafedomeMonitorData?) {
                        Log.d(TAG, "saveMonitordata success: $sendLeftBehindAlert")
                        if (sendLeftBehindAlert) {
                            sendLeftBehindAlerts(zone)
                        }
                    }
                }, Action1<Throwable> { t ->
                    Log.e(TAG, t.toString())
                })
    }

    /*
    * Stops the alert notification and reports the disconnected state to the server
    * */
    fun stopAlertNotification() {
        // The same stop serves both the left-behind and the separation-alert stop intents from
        // onStartCommand.
        notificationManager.stopAlertNotification()
        updateConnectionStatustoServer("", BLEListener.SAFEDOMESTATUS.DISCONNECTED, "stopAlertNotification")
    }

    fun getScheduleRestartService(): Runnable {
        return scheduleRestartService
    }

    /**
     * Waits one second before reconnecting, on a handler for the calling thread's looper.
     */
    private fun reconnectMonitor(macAddress: String, pnpid: String) {
        Log.d(TAG, "reconnectMonitor: $macAddress")
        Handler().postDelayed({
            bleInteractor.reconnect(macAddress, autoConnect, true, pnpid)
        }, 1000)
    }

    /**
     * Forwards the error message to the server report with the state given.
     */
    override fun onMonitorConnectionError(macAddress: String, state: BLEListener.SAFEDOMESTATUS, msg: String) {
        updateConnectionStatustoServer(macAddress, state, msg)
    }

    fun getDeviceid(): String {
        return SystemUtils.getAndroidDeviceId(baseContext)
    }



    /*
    * Process RSSI and update Monitor Connection status to server
    * */
    override fun onRssiReceived(macAddress: String, rssi: Int?, isConnected: Boolean) {
        // A null rssi is stored as a key with a null value.
        monitorRssiInfo.put(macAddress, rssi)
        // Republishes the whole map, so clients can read every monitor's last RSSI.
        monitorRssiInfoSubject.onNext(monitorRssiInfo)

        // A reading from a card that is not connected means it is in range, so it is reported as
        // disconnected with a note to try connecting.
        if (isConnected) {
            updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.CONNECTED, "Connected")
        } else {
            updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "Connecting", "Monitor is in Range, Try connect")
        }
    }


    override fun onAppStateChanged(state: Constants.AppState) {

        // Stores the state name in lower case; for example, TASK_REMOVED becomes "task_removed".
        dataManager.setAppCurrentState(state.name.toLowerCase())
        Log.d(TAG, "updateAppState: " + dataManager.getAppCurrentState())

    }



    override fun onOTAWriteStatus(
        macAddress: String,
        updatedPercent: Int,
        msg: String,
        writeFailed: Boolean
    ) {
        Log.d(
            TAG,
            "onOTAWriteStatus : $macAddress, $updatedPercent, $msg, $writeFailed"
        )
    }

    /**
     * Turns the alert-free zone flag on when at least one zone is stored, and off when the list is
     * empty or null.
     */
    private fun updateAlertFreezones() {
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<AlertZoneHelper>> {
                override fun accept(t: List<AlertZoneHelper>?) {
                    enableLocationListener(t != null && t.size>0)

                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }
    
    /**
     * Only a change from no zones to some zones starts location updates, and the reverse only
     * drops a pending locationListener while current updates keep running. For example, calling
     * with true twice starts updates once and then only logs.
     */
    fun enableLocationListener(enable : Boolean) {
        Log.d(TAG,"enableLocationListener: $enable")
        if(enable) {
            if (!isAlertFreeZoneExists) {
                isAlertFreeZoneExists = enable
                // A queued locationListener would later add the listener again, so it is dropped
                // before the direct add.
                handler.removeCallbacks(locationListener)
                addlocationlistener(true)
                Log.d(TAG, "Alertfreezone add first time: $isAlertFreeZoneExists so add locationlistener")
            } else {
                Log.d(TAG, "LocationListener exists already: $isAlertFreeZoneExists ")
            }
        } else {
            if (isAlertFreeZoneExists) {
                isAlertFreeZoneExists = enable
                Log.d(TAG,"isAlertFreeZoneExists: $isAlertFreeZoneExists so remove locationlistener")
                handler.removeCallbacks(locationListener)
            } else {
                isAlertFreeZoneExists = enable
                Log.d(TAG, "LocationListener not exists: $isAlertFreeZoneExists ")
            }
        }
    }

    /**
     * The zone flag is turned off before DeleteAlertFreezonesConsumer gets the list.
     */
    private fun deleteAlertFreezones() {
        Log.d(TAG, "deleteAlertFreezones")
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<List<AlertZoneHelper>> { enableLocationListener(false); DeleteAlertFreezonesConsumer(this).accept(it) },
                DeleteAlertFreezonesErrorHandler
            )
    }

    internal fun deleteSubscription(zoneId: String) {
        // Ends the zone's subscription and forgets it; an unknown id does nothing.
        if (deleteZoneSubscription[zoneId] != null) {
            val zoneSubscription = deleteZoneSubscription[zoneId]
            zoneSubscription?.unsubscribe()
            deleteZoneSubscription.remove(zoneId)
            Log.d(TAG, "unsubscribed for zoneId: $zoneId")
        }
    }

    /**
     * Method to start the RSSI read
     * macAddress - MAC Address of the monitor for which RSSI read is initiated
     */
    fun startRssiRead(macAddress: String, inLoop: Boolean): Observable<HashMap<String, Int?>> {
        Log.d(
            TAG,
            "startRssiRead for $macAddress"
        )
        // Reads only while the last published status is CONNECTED; any other status publishes the
        // error value instead, and a MAC with no status does neither. The subject is returned in
        // every case, so the caller subscribes and receives readings as they arrive.
        val connectionStatus = monitorConnectionStatus[macAddress]
        if (connectionStatus != null) {
            if (connectionStatus.status == BLEListener.SAFEDOMESTATUS.CONNECTED) {
                bleInteractor.readRssi(macAddress, inLoop)
            } else {
                Log.w(
                    TAG,
                    "Monitor is in not connected state so cannot initiate rssi read"
                )
                onRssiReadError(macAddress)
            }
        }
        return monitorRssiInfoSubject
    }

    /**
     * Method to stop the RSSI read
     * macAddress - MAC address of the monitor for which RSSI read is stopped
     */
    fun stopRssiRead(macAddress: String) {
        Log.d(
            TAG,
            "Stop Read rssi for $macAddress"
        )
        bleInteractor.stopRssiRead(macAddress)
    }

    /**
     * Method to publish the RSSI read error value for the monitor
     */
    override fun onRssiReadError(macAddress: String) {
        // RSSI_READ_ERROR replaces the reading, so clients can tell a failed read apart from a
        // real value.
        monitorRssiInfo[macAddress] =
            Constants.RSSI_READ_ERROR
        monitorRssiInfoSubject.onNext(monitorRssiInfo)
    }

    /**
     * Method to add linked (exists in db) monitors to copilot
     */
    private fun addLinkedMonitorsToCopilot() {
        // Associates every linked monitor with copilotAPI; reached through
        // ACTION_S_ASSOCIATE_THING.
        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<List<SafedomeMonitorData>> {
                override fun accept(t: List<SafedomeMonitorData>?) {
                    if (t != null) {
                        for (i in t.indices) {
                            associateThing(t[i].macAddress, t[i].type, t[i].firmwareversion)
                        }
                    }
                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Method to associate the monitor with copilot and log its connected event
     */
    private fun associateThing(monitorId: String, model: String, firmwareVersion: String) {
        Log.d(
            TAG,
            "associateThing: $monitorId"
        )
        // The connected event and its server report are sent right away, not after the association
        // result; each callback adds a report of its own.
        copilotAPI.associateThing(monitorId, model, firmwareVersion, object :
            RequestListener<ThingModel, AssociateThingError> {
            override fun success(response: ThingModel?) {
                Log.i(
                    TAG,
                    "Associate thing success for ${response?.thingInfo?.physicalId}"
                )
                updateConnectionStatustoServer(
                    monitorId, BLEListener.SAFEDOMESTATUS.CONNECTED, "",
                    "Trigger thing connected event after singup for already connected thing: $monitorId"
                )
            }

            override fun error(error: AssociateThingError?) {
                val errorMessage = "Associate thing failed for $monitorId with error: ${error?.name}"
                Log.w(
                    TAG, errorMessage
                )
                updateConnectionStatustoServer(
                    monitorId,
                    BLEListener.SAFEDOMESTATUS.CONNECTED,
                    "",
                    errorMessage
                )
            }
        })
        copilotAPI.logThingConnectedEvent(monitorId, "Singup")
        updateConnectionStatustoServer(
            monitorId, BLEListener.SAFEDOMESTATUS.CONNECTED, "",
            "Triggered thing connected event for already connected montior: $monitorId"
        )
    }

    /**
     * Method to disassociate the monitor from copilot
     */
    private fun disassociateThing(monitorId: String) {
        Log.d(
            TAG,
            "disassociateThing: $monitorId"
        )
        copilotAPI.disassociateThing(monitorId, object :
            RequestListener<Void, DisassociateThingError> {
            override fun success(response: Void?) {
                Log.i(TAG, "Disassociate thing success for $monitorId")
            }

            override fun error(error: DisassociateThingError?) {
                Log.w(TAG, "Disassociate thing failed for $monitorId with error: ${error?.name}")
            }
        })
    }

    /**
     * Reports and clears the ringing monitor, then disposes the player. With no ringing monitor
     * recorded, nothing is disposed.
     */
    fun stopRingMyPhoneAlert() {
        if (currentRingingMonitor.isNotEmpty()) {
            Log.i(
                TAG,
                "stopRingMyPhoneAlert initiated by $currentRingingMonitor"
            )
            updateConnectionStatustoServer(
                currentRingingMonitor,
                BLEListener.SAFEDOMESTATUS.CONNECTED,
                "",
                "ACTION_S_STOP_FIND_MY_PHONE_EVENT"
            )
            currentRingingMonitor = ""
            if(mediaLoopPlayerDisposable!=null) {
                mediaLoopPlayerDisposable!!.dispose()
            }
        } else {
            Log.i(TAG, "No monitor has initiated the ring my phone event")
        }
    }

    fun enableSDMINFeature(enable : Boolean) {
        Log.d(TAG,"enableSDMINFeature: $enable")
        // Passes the remote-config flag to the interactor; onStartCommand calls this on every
        // ACTION_S_SETUP.
        bleInteractor.enableSDMINI(enable)
    }

    internal fun isBaiduMapSelected(): Boolean {
        return dataManager.isBaiduMapSelected
    }

    private fun isBatteryExpired(batterylevel: Int): Boolean {
        // Levels 1 to 3 count as expired, and 0 does not, so a zero reading alone does not block
        // an alert. For example, 3 gives true, while 0 and 4 give false.
        return batterylevel > 0 && batterylevel <= 3
    }

    internal fun updateConnectionStatustoServer(
        macAddress: String,
        state: BLEListener.SAFEDOMESTATUS,
        msg: String,
        notes : String = ""
    ) {
        // Every server report goes through this fetch, so each call costs one record read before
        // ConnectionStatusToServerUpdater runs; fetch failures go to
        // FetchSafedomeMonitorFailedConsumer.
        dataManager.fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConnectionStatusToServerUpdater(this, state, msg, macAddress, notes), FetchSafedomeMonitorFailedConsumer)
    }

    override fun addBLEScanResult(macAddress: String) {
    }
}
