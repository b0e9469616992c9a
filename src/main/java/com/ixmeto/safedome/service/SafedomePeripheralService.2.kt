package com.ixmeto.safedome.service

import android.app.Service
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

// Service start commands, reconnecting linked devices, and location listener setup and updates.
// Members used here but declared elsewhere in the class:
//   companion object (TAG and the ACTION_S_* / EXTRA_* names)
//   private fun addAppLifecycleListener()
//   private fun isLocationListenerScheduleNeeded(): Boolean
//   fun stopLocationListener()
//   private fun updateDisconnecToAllMonitors()
//   private fun initWakelock()
//   private fun sendSeparationAlert(macAddress: String, monitorName: String, timerON: Boolean)
//   private fun actionStopService()
//   fun startForeGroundNotification()
//   private fun updateMonitorZoneStatus_()
//   fun stopAlertNotification()
//   private fun updateAlertFreezones()
//   private fun addLinkedMonitorsToCopilot()
//   fun stopRingMyPhoneAlert()
//   fun updateConnectionStatustoServer(macAddress: String, state: BLEListener.SAFEDOMESTATUS, msg: String, notes: String)
class SafedomePeripheralService : Service(),
        BLEListener, StateChangeListener, AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var bleInteractor: BLEInteractor

    @Inject
    lateinit var dataManager: DataManager

    var lastLocation: Location? = null

    /**
     * Wall-clock milliseconds of the last non-null fix; 0 until one arrives.
     */
    var lastLocationUpdateTs: Long = 0

    @Inject
    lateinit var locationManager: FusedLocationProviderManager

    /**
     * Must be assigned before a retry is posted or a location arrives; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var handler: Handler

    // Retries adding the location listener
    val locationListener: Runnable = Runnable { addlocationlistener(true) }

    private var LOCATION_LISTENER_RECONNECT: Long = 30000

    private var isLocationCallbackIssued: Boolean = false

    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver

    var locationDisposable: Disposable? = null

    /**
     * Must be initialized before the first non-null location is received.
     */
    private lateinit var locationSubject: BehaviorSubject<Location>

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d(TAG, "onStartCommand : "+intent?.action)
        if (intent?.action.equals(ACTION_S_SETUP)){
            bleInteractor.startBLEscan()
        }else if (intent?.action.equals(ACTION_S_UNREGISTER)){
            val macAddress = intent?.getStringExtra( Constants.MONITOR_MACADDRESS)
            // The MONITOR_MACADDRESS extra is required; a missing extra throws
            // NullPointerException. The same applies to the stop-scan action.
            bleInteractor.disconnect(macAddress!!)
        }else if (intent?.action.equals(ACTION_S_STOP_SCAN)){
            val macAddress = intent?.getStringExtra( Constants.MONITOR_MACADDRESS)
            bleInteractor.stopBLEScan()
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
            dataManager.fetchLinkedMonitors_()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                Log.d(TAG, "fetchLinkedMonitors: "+it.size)
                if (it.size == 0){
                    stopSelf()
                    stopForeground(true)
                }
            },{
                Log.e(TAG, "fetchLinkedMonitors error: "+it)

            })
            // For the boot action the service is not recreated after being killed. This returns
            // before the fetch completes; the service stops itself if no monitors are linked.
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
            // When both flags are set, entry takes precedence. Zone events are only logged here.
            if (intent?.getBooleanExtra(ACTION_S_ENTER_ALERTFREE_ZONE, false)!!){
                Log.d(TAG, "ENTER_ALERTFREE_ZONE: "+intent?.getStringExtra(EXTRA_DISCONNECTED_ZONE_ID))

            } else if (intent?.getBooleanExtra(ACTION_S_EXIT_ALERTFREE_ZONE, false)!!){
                Log.d(TAG, "EXIT_ALERTFREE_ZONE: "+intent?.getStringExtra(EXTRA_DISCONNECTED_ZONE_ID))

            }else{
                Log.d(TAG, "Not an Entry/Exit event")
            }

        }else if (intent?.action.equals(ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED)){
            Log.d(TAG, "ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED")
            val macAddress = intent?.getStringExtra(Constants.MONITOR_MACADDRESS)
            val monitorName = intent?.getStringExtra(Constants.MONITOR_NAME)
            // When the extra is absent, the timer is treated as on.
            var timerON = intent?.getBooleanExtra(Constants.ALERT_TIMER_ON, true)
            // The alert is sent only when both the address and the name are present. The server
            // status is updated before the alert.
            if (macAddress != null && monitorName != null && timerON != null) {
                Log.w(TAG, "ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED for $macAddress, $monitorName, $timerON")
                updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "", "Received Alarm event")
                sendSeparationAlert(macAddress, monitorName, timerON)
            }else{
                Log.w(TAG, "ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED but monitor data is null")
            }

        }else if (intent?.action.equals(ACTION_S_ASSOCIATE_THING)){
            Log.d(TAG, "ACTION_S_ASSOCIATE_THING")
            addLinkedMonitorsToCopilot()

        }

        // All other actions are sticky. A null intent, as on a sticky restart, matches no branch
        // and lands here.
        return START_STICKY

    }

    private fun reconnectLinkedDevices(forceReconnect : Boolean){
        // Location counts as on only when permission is granted and location is enabled.
        // forceReconnect bypasses this check.
        val locationSettingsON = if (LocationUtils.isLocationPermGranted(baseContext)) { SystemUtils.isLocationEnabled(baseContext)} else false
        if (locationSettingsON || forceReconnect) {
            Log.d(TAG, "reconnectLinkedDevices ")
            dataManager.fetchLinkedMonitors_()?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({linkedDeviceList ->
                        if (linkedDeviceList != null) {
                            var bluetoothManager = applicationContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
                            for (savedMonitor in linkedDeviceList) {
                                var macAddress = savedMonitor.macAddress
                                Log.d(TAG, "reconnectLinkedDevices macAddress $savedMonitor")
                                // getRemoteDevice throws IllegalArgumentException for a malformed
                                // address. The device is null when there is no Bluetooth adapter
                                // and is passed on as is.
                                var savedDevice = bluetoothManager?.adapter?.getRemoteDevice(macAddress)
                                bleInteractor.reconnectLinkedDevices(savedDevice, forceReconnect)
                            }
                        }
                    },{
                        Log.e(TAG, "fetchLinkedMonitors error: "+it)

                    })

        }else{
            if (SystemUtils.isBluetoothEnabled() && LocationUtils.isLocationPermGranted(baseContext) &&SystemUtils.isLocationEnabled(baseContext)){
                bleInteractor.startBackgroundScan()
            }
            Log.w(TAG, "Ignore reconnect linked devices when location service is off")
        }
    }

    private fun checkAndReconnectLinkedDevices(){
        Log.d(TAG, "checkAndReconnectLinkedDevices: ")
        // This only starts a background scan. It requires permission, location and Bluetooth all
        // to be on.
        if (LocationUtils.isLocationPermGranted(baseContext) && SystemUtils.isLocationEnabled(baseContext) && SystemUtils.isBluetoothEnabled()){
            bleInteractor.startBackgroundScan()
        }else{
            Log.w(TAG, "Ignore reconnectLinkedDevices_ when location service/BT is off")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must come first because every @Inject field below is lateinit.
        AndroidInjection.inject(this)
        startForeGroundNotification()
        // The listener is set before reconnecting so connection callbacks reach this service.
        bleInteractor.setBLEListener(this)
        stateChangeReciever.addListener(this)
        stateChangeReciever.register(this)
        updateDisconnecToAllMonitors()
        // Forced, so linked devices are reconnected at creation even with location off.
        reconnectLinkedDevices(true)
        // Location tracking and alert-free zones start only when at least one monitor is
        // connected.
        if (dataManager.getTotalMonitorsConnected() > 0) {
            addlocationlistener(true)
            updateAlertFreezones()
        }
        addAppLifecycleListener()
        initWakelock()

    }


    private fun addlocationlistener(forceAddListener : Boolean = false){
        Log.d(TAG, "addlocationlistener")
        // When Bluetooth or location is off, no retry is posted. The listener is added again only
        // by a later call.
        if (SystemUtils.isBluetoothEnabled() && SystemUtils.isLocationEnabled(baseContext)) {
            if(LocationUtils.isLocationPermGranted(baseContext)){
                Log.e(TAG, "Location permission status ${LocationUtils.isLocationPermGranted(baseContext)} , ${locationManager.getCurrentState().name}")
                // When a location is already known, a new registration happens only if forced.
                if ((lastLocation == null) || forceAddListener) {
                    Log.d(TAG, "addlocationlistener")
                    // Any earlier registration is stopped before a new one starts, so updates do
                    // not arrive twice.
                    if (locationDisposable != null) {
                        Log.w(TAG, "clear the previous location callbacks")
                        locationManager.stopUpdates()
                        locationDisposable?.dispose()
                        locationDisposable = null
                    } else {
                        Log.w(TAG, "locationDisposable is null")
                    }
                    locationManager.startUpdates(this, object : AbstractLocationManager.Listener {
                        override fun onLocationUpdated(location: Location?, updated: Boolean) {
                            this@SafedomePeripheralService.onLocationUpdated(location, updated)
                        }
                    }, 100)
                }
            }else{
                Log.e(TAG, "Location permission not enabled try after ${LOCATION_LISTENER_RECONNECT} secs: ${LocationUtils.isLocationPermGranted(baseContext)} , ${locationManager.getCurrentState().name}")
                // Removing before posting keeps at most one retry pending. It repeats every 30000
                // ms (30 s) until permission is granted.
                handler.removeCallbacks(locationListener)
                handler.postDelayed(locationListener, LOCATION_LISTENER_RECONNECT)
            }
        }else {
            Log.w(TAG, "Do not enable locationlistener: BT status: "+SystemUtils.isBluetoothEnabled()+",Location: "+SystemUtils.isLocationEnabled(baseContext))
        }
    }

    internal fun onLocationUpdated(location: Location?, updated: Boolean) {
        Log.d(TAG, "onLocationUpdated: ${location?.latitude} , ${location?.longitude}")
        // While Bluetooth is off or the location state is RESOLUTION_REQUIRED, updates are dropped
        // entirely and the callback flag is not toggled.
        if (SystemUtils.isBluetoothEnabled() && !(locationManager.getCurrentState() == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED)) {
            if (location != null) {
                lastLocation = location
                locationSubject.onNext(lastLocation!!)
                Log.d(TAG, "Removed location listener callbacks")
                // A fix arrived, so any pending retry of addlocationlistener is cancelled.
                handler.removeCallbacks(locationListener)
                lastLocationUpdateTs = System.currentTimeMillis()
            }
            // The flag toggles on each accepted callback, so only every second one updates zone
            // status, stops the listener and may schedule a retry. A null location still counts
            // toward the pair.
            if (isLocationCallbackIssued) {
                updateMonitorZoneStatus_()
                stopLocationListener()
                if (isLocationListenerScheduleNeeded()) {
                    Log.d(TAG, "Added location listener callbacks")
                    // Re-adding runs through locationListener, which always forces a new
                    // registration.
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

}
