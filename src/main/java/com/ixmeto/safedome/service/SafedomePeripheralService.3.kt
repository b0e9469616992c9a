package com.ixmeto.safedome.service

import android.app.Service
import android.arch.lifecycle.ProcessLifecycleOwner
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.util.Log
import com.baidu.location.BDLocation
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.system.SystemUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject

// Service that keeps linked BLE monitors connected, reacts to Bluetooth, GPS and locale changes,
// and updates monitor state, battery and firmware.
class SafedomePeripheralService : Service(), BLEListener, StateChangeListener, AppLifecycleTracker.AppStateListener {
    /**
     * Both are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException; onStateChanged uses them on every Bluetooth ON and GPS
     * change.
     */
    lateinit var handler: Handler
    lateinit var locationListener: Runnable

    private var isAlertFreeZoneExists: Boolean = false
    private var ringMonitorStartTime: Long = 0

    private var locationDisposable: Disposable? = null

    /**
     * These are lateinit too and must be assigned before the first log call or broadcast, or the
     * access throws.
     */
    companion object {
        lateinit var TAG: String
        private lateinit var ACTION_B_CONNECTING: String
        private lateinit var ACTION_B_STATE_DISCONNECTED: String
    }

    var lastLocation: Location? = null

    @Inject
    lateinit var locationManager: FusedLocationProviderManager

    @Inject
    lateinit var baiduLocationManager: BaiduLocationManager

    @Inject
    lateinit var bleInteractor: BLEInteractor

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    @Inject
    lateinit var lifecycleTracker: AppLifecycleTracker

    private var isGPSEnabled = false

    /**
     * Marks every linked monitor that is still connected as DISCONNECTED, but only on the Baidu
     * path; otherwise this does nothing. The Baidu callback calls it once a fix has arrived.
     */
    private fun updateLocationForConnectedMonitors() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (null != it) {
                        it.forEach {
                            // Kotlin's infix and evaluates both sides, so the Baidu flag is read
                            // for every monitor.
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
     * On the Baidu path the status update is deferred until the first location callback, so the
     * recorded location comes before the state change. On the other path only lastLocation is
     * refreshed, and the caller updates the status itself.
     */
    fun updateLastKnownLocation(macAddress: String, connected: Boolean, state: BLEListener.SAFEDOMESTATUS, allConnectedMonitors: Boolean) {
        Log.d(TAG, "dataManager.isBaiduMapSelected: " + dataManager.isBaiduMapSelected)
        if (dataManager.isBaiduMapSelected) {
            Log.d(TAG, "baiduLocationManager startUpdates")
            baiduLocationManager.startUpdates(object : BaiduLocationManager.BDLocationListener {
                override fun onLocationChanged(location: BDLocation?) {
                    if (null != location) {
                        Log.d(TAG, "onBaidu LocationChanged: " + location.latitude + "," + location.longitude)
                        // One Location object is created lazily and then reused, so each Baidu fix
                        // overwrites the previous coordinates in place.
                        if (null == lastLocation) {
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
                    // Updates stop after the first callback, including a null one, so each call
                    // gets at most one fix. If the callback never fires, the status is never
                    // updated.
                    baiduLocationManager.stopUpdates()
                    // When allConnectedMonitors is true, macAddress is ignored and every connected
                    // monitor is updated. Otherwise an empty address skips the update.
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
            lastLocation = locationManager.lastKnownLocation
            Log.d(TAG, "LastKnownLocation: " + lastLocation)
        }
    }

    private fun addAppLifecycleListener() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleTracker)
        lifecycleTracker.setListener(this)
    }

    private fun isLocationListenerScheduleNeeded(): Boolean {
        // Scheduling needs an alert-free zone and at least one connected monitor. With zero
        // connected monitors this is always false.
        return isAlertFreeZoneExists and (dataManager.totalMonitorsConnected > 0)
    }

    fun stopLocationListener() {
        Log.d(TAG, "stopLocationListener")
        locationManager.stopUpdates()
        if (null != locationDisposable) {
            locationDisposable?.dispose()
        }
        locationDisposable = null
    }

    /**
     * Bluetooth intents are matched first by EXTRA_STATE. Locale and provider intents carry no
     * such extra, so the -1 default makes them fall through to the action checks.
     */
    override fun onStateChanged(context: Context, intent: Intent) {
        if (BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
            notificationManager.cancelEnableBluetoothAlert()
            // Pending runs of locationListener are removed first, so re-arming here does not leave
            // an earlier post queued as well.
            handler.removeCallbacks(locationListener)
            addlocationlistener(true)
            reconnectLinkedDevices(false)
        } else if (BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
            notificationManager.showEnableBluetoothAlert()
            // Disconnect states are recorded before the location listener is removed.
            updateDisconnecToAllMonitors()
            removeLocationListener()
        } else if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            updateLocalePrefs()
        } else if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            Log.d(TAG, "isGpsEnabled: " + isGpsEnabled)
            if (isGpsEnabled) {
                // PROVIDERS_CHANGED fires for any provider change, so only a false-to-true GPS
                // transition re-arms. Repeated broadcasts while GPS stays on are ignored.
                if (false == isGPSEnabled) {
                    isGPSEnabled = isGpsEnabled
                    handler.removeCallbacks(locationListener)
                    addlocationlistener(true)
                    reconnectLinkedDevices(false)
                } else {
                    Log.d(TAG, "Location Lsitener callback scheduled already")
                }
            } else {
                // With GPS off, only the pending callback is cancelled; location updates are not
                // stopped here.
                Log.w(TAG, "Removed location listener")
                isGPSEnabled = isGpsEnabled
                handler.removeCallbacks(locationListener)
            }

        }
    }

    private fun updateLocalePrefs() {
        val language = SystemUtils.getLanguage()
        // The map choice is recomputed only when the language actually changes. The Chinese tags
        // are "zh", "zh-CN" and "zh-TW", so for example "en-US" or "zh-HK" turn the Baidu map off.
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

    private fun updateDisconnecToAllMonitors() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (null != it) {
                        it.forEach {
                            // The separation alert is cleared for each monitor before any status
                            // change, on both map paths.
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

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no state broadcast reaches a
        // destroyed service.
        stateChangeReciever.unRegister(this)
        super.onDestroy()
        Log.w(TAG, "SafedomePheripheral service destroyed")
    }

    private fun connect(macAddress: String, autoConnect: Boolean) {
        // Requests beyond Constants.MAX_MONITORS_COUNT are dropped with a log, not queued. The
        // caller has to retry once a monitor disconnects.
        if (dataManager.totalMonitorsConnected < Constants.MAX_MONITORS_COUNT) {
            bleInteractor.connect(macAddress, autoConnect)
        } else {
            Log.w(TAG, "Cannot connect more than ${Constants.MAX_MONITORS_COUNT} Monitors")
        }
    }

    fun turnOFFMonitor(macAddress: String): Single<ByteArray> {
        return bleInteractor.turnOFFDevice(macAddress)
    }

    fun unlinkMonitor(macAddress: String): Single<ByteArray> {
        return bleInteractor.unLinkDevice(macAddress)
    }

    fun ringMonitor(macAddress: String): Single<ByteArray> {
        ringMonitorStartTime = System.currentTimeMillis()
        return bleInteractor.ringDevice(macAddress)
    }

    fun stopRingDevice(macAddress: String):  Single<ByteArray> {
        // The value is reset to 0 on stop, so a nonzero value means a ring was started by
        // ringMonitor and not yet stopped.
        ringMonitorStartTime = 0
        return bleInteractor.stopRingDevice(macAddress)
    }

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
                // The broadcast goes out immediately, while the Baidu path stores DISCONNECTED
                // only after a fix. Listeners may therefore see the event before the stored status
                // changes.
                sendBroadCastEvent(macAddress, ACTION_B_STATE_DISCONNECTED)
            }
            else -> {
            }
        }
    }

    override fun onBatteryRead(macAddress: String, batterylevel: Int) {
        Log.d(TAG, "card " + macAddress + " : battery: " + batterylevel)
        // Levels from 0 to 100 inclusive are stored and broadcast. Anything else, such as -1 or
        // 255, is only logged.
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
        // The firmware read is requested even when the battery value was rejected, so the read
        // chain continues either way.
        bleInteractor.readFirmwareVersion(macAddress)
    }

    override fun onFirmwareRead(macAddress: String, fwver: String) {
        Log.d(TAG, "card " + macAddress + " : firmware: " + fwver)
        // An empty version counts as a failed read: nothing is stored and the PnP ID read is
        // skipped, which ends the chain.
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
     * This starts the per-device read chain: battery, then firmware, then PnP ID, each requested
     * from the previous callback.
     */
    override fun onServiceDiscovered(macAddress: String) {
        bleInteractor.readBatteryLevel(macAddress)
        enableBatteryNotification(macAddress)
        enableAlertNotification(macAddress)

    }
}
