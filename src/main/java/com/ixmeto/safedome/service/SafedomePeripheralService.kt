package com.ixmeto.safedome.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.util.ArrayMap
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap
import javax.inject.Inject
import rx.Subscription

/**
 * Bound service that receives BLE events, system state changes and app lifecycle changes in one
 * place, so per-monitor state lives here rather than in any screen.
 */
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
     * Null whenever no wake lock is held.
     */
    private var wakeLock: PowerManager.WakeLock?=null

    internal var lastLocationUpdateTs = 0L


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
     * BehaviorSubject replays its latest map to each new subscriber, so late observers get the
     * current state at once.
     */
    private var monitorConnectionStatussubject:BehaviorSubject<HashMap<String, BLEListener.SafedomeConnectionStatus>>  = BehaviorSubject.create()
    private var monitorBatteryStatussubject:BehaviorSubject<HashMap<String,Int>>  = BehaviorSubject.create()
    /**
     * Null until something assigns it, unlike the other subjects, which exist from construction.
     */
    private var monitorOTAStatussubject:BehaviorSubject<Boolean>?  = null

    internal var locationDisposable: Disposable? = null
    internal var mediaLoopPlayerDisposable:Disposable?=null
    internal var currentRingingMonitor:String = ""
    private var locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()
    private var ringMonitorStartTime = 0L

    /**
     * Keyed by the same String used in the other per-monitor maps.
     */
    private var monitorNotifications = HashMap<String, MonitorNotifcations>()


    /**
     * A no-argument Handler binds to the looper of the thread that creates it. Services are
     * created on the main thread, so posted runnables run there.
     */
    internal var handler = Handler()

    private var restartService = false

    private var LOCATION_LISTENER_RECONNECT = 5000L

    internal var locationListenerState =  AbstractLocationManager.LocationState.DISCONNECTED

    var broadcastPermission = "com.ixmeto.safedome.permission.broadcast"
        set(value) {
            field = value
        }


    internal var monitorErrorInfo = HashMap<String,String>()

    internal var monitorRssiInfo = HashMap<String,Int>()

    private var monitorRssiInfoSubject:BehaviorSubject<HashMap<String, Int>>  = BehaviorSubject.create()

    enum class MonitorCardStatus {WEAK_SIGNAL,TIMED_ALERT,NORMAL}

    private var isGPSEnabled = false

    private var isLocationCallbackIssued = false

    private var isAlertFreeZoneExists = true

    private var isTimedAlertThreadActive = false


    internal var deleteZoneSubscription = HashMap<String, Subscription>()

    // Monitor that triggered the wake lock
    private var wakeLockTriggeredMonitor: String = ""

    private var timedAlertPendingIntent = ArrayMap<String, PendingIntent>()

    /**
     * Gives in-process clients the service instance itself, so they call its members directly
     * instead of sending intents.
     */
    inner class LocalBinder : Binder() {
        val service: SafedomePeripheralService
            get() = this@SafedomePeripheralService
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * A single binder instance serves every client; onBind hands out the same object each time.
     */
    protected val binder = LocalBinder()


    companion object {

        private val autoConnect = false

        private var TAG = "SafedomeService"

        // Service actions

        private val ACTION_S_SETUP = Constants.actionName("SETUP")

        private val ACTION_S_RECONNECT = Constants.actionName("RECONNECT")

        private val ACTION_S_UNREGISTER = Constants.actionName("UNREGISTER")

        private val ACTION_S_SCAN = Constants.actionName("SCAN")

        private val ACTION_S_STOP_SCAN = Constants.actionName("STOP_SCAN")

        private val ACTION_S_RESTART_SERVICE = Constants.actionName("RESTART_SERVICE")

        private val ACTION_S_STOP_SERVICE = Constants.actionName("STOP_SERVICE")

        private val ACTION_S_PHONE_BOOTUP = Constants.actionName("PHONE_BOOTUP")

        // Service Broadcasts
        private val ACTION_B_BLUETOOTH_NOT_AVAILABLE = Constants.actionName("BLUETOOTH_NOT_AVAILABLE")

        private val ACTION_B_SCAN_RESULT = Constants.actionName("SCAN_RESULT")

        private val ACTION_B_SCAN_FAILED = Constants.actionName("SCAN_FAILED")

        private val ACTION_B_SCAN_WEAK_SIGNAL = Constants.actionName("SCAN_WEAK_SIGNAL")

        private val ACTION_B_CONNECTING = Constants.actionName("CONNECTING")

        private val ACTION_B_COMMISSIONED = Constants.actionName("COMMISSIONED")

        private val ACTION_B_STATE_CONNECTED = Constants.actionName("STATE_CONNECTED")

        private val ACTION_B_STATE_DISCONNECTED = Constants.actionName("STATE_DISCONNECTED")

        private val ACTION_B_UNREGISTERED = Constants.actionName("UNREGISTERED")

        private val ACTION_B_CHARACTERISTIC_READ = Constants.actionName("CHARACTERISTIC_READ")

        private val EXTRA_DISCONNECTED_ZONE_ID = Constants.extraName("DISCONNECTED_ZONE_ID")

        private val ACTION_S_FIRMWARE_UPDATE_NOT_NOW = Constants.actionName("FIRMWARE_UPDATE_NOT_NOW")

        private val ACTION_S_APP_UPDATE_NOT_NOW = Constants.actionName("ACTION_S_APP_UPDATE_NOT_NOW")

        private val ACTION_S_FIRMWARE_AVAILABLE = Constants.actionName("FIRMWARE_AVAILABLE")

        private val ACTION_S_CHECK_APP_UPDATE = Constants.actionName("CHECK_APP_UPDATE")

        private val ACTION_S_CHECK_BATTERY = Constants.actionName("CHECK_BATTERY")

        private val ACTION_S_CHECK_FIRMWARE_UPDATE = Constants.actionName("CHECK_FIRMWARE_UPDATE")

        private val ACTION_S_GEOFENCE_EVENT = Constants.actionName("GEOFENCE_EVENT")

        private val ACTION_S_ENTER_ALERTFREE_ZONE = Constants.actionName("ENTER_ALERTFREE_ZONE")

        private val ACTION_S_EXIT_ALERTFREE_ZONE = Constants.actionName("EXIT_ALERTFREE_ZONE")

        private val ACTION_S_STOP_FIND_MY_PHONE_EVENT = Constants.actionName("STOP_FIND_MY_PHONE_EVENT")

        private val ACTION_S_STOP_LEFT_BEHIND_EVENT = Constants.actionName("STOP_LEFT_BEHIND_EVENT")

        private val ACTION_S_STOP_SEPARATION_ALERT_EVENT = Constants.actionName("STOP_SEPARATION_ALERT_EVENT")

        private val ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED = Constants.actionName("TIMED_DISCONNECT_ALERT_RECEIVED")

        private val ACTION_S_ASSOCIATE_THING = Constants.actionName("ASSOCIATE_THING")

    }



    /**
     * Wrapped in a Runnable so re-adding the location listener can be posted to the handler. It
     * always passes true.
     */
    internal val locationListener: Runnable = object : Runnable {
        override fun run() {
            addlocationlistener(true)
        }
    }

    /**
     * Clears the active flag before running the check, so the check can schedule this runnable
     * again without seeing it as still pending.
     */
    private val timedSeparationAlertThread = object : Runnable{
        override fun run() {
            isTimedAlertThreadActive = false
            checkSeparationAlert_()
        }
    }

    /*
        Restarts the service by stopping it with the restart flag set.
         */
    private val scheduleRestartService = object : Runnable{
        override fun run() {
            restartService = true
            actionStopService()
        }

    }

    /**
     * Runs when the app's task is swiped away. The scan is stopped first, and then the rest of the
     * code is told the task was removed, through the same path as other app state changes.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.w(TAG, "onTask removed")
        bleInteractor.stopBLEScan()
        onAppStateChanged(Constants.AppState.TASK_REMOVED)
    }

    /**
     * Holds the battery and alert notification disposables separately, so one can be disposed
     * without touching the other.
     */
    inner class MonitorNotifcations{
        var batteryNotificationDisposable: Disposable? = null
        var alertNotificationDisposable: Disposable? = null
    }

}
