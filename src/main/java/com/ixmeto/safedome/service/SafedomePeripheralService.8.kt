package com.ixmeto.safedome.service

import android.app.Service
import android.location.Location
import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.BatteryState
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.system.SystemUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import rx.functions.Action1

class SafedomePeripheralService : Service(), BLEListener, StateChangeListener,
        AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var bleInteractor: BLEInteractor

    @Inject
    lateinit var dataManager: DataManager

    var lastLocation: Location? = null

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    /**
     * Keyed by MAC address. Each entry holds the last battery notification ID issued for that
     * monitor.
     */
    private val batteryNotificationID = HashMap<String, Int>()

    private val otaNotificationID = HashMap<String, Int>()

    lateinit var monitorRssiInfo: HashMap<String, Int?>

    private lateinit var monitorRssiInfoSubject: BehaviorSubject<HashMap<String, Int?>>

    /**
     * This is a single instance so that a caller can post it with a Handler and later cancel it
     * with removeCallbacks on the same reference.
     */
    private val scheduleRestartService: Runnable = Runnable { restartService() }

    fun sendBatteryNotification(macAddress: String, batteryState: BatteryState) {
        // The fetch runs on the IO scheduler and the result is handled on the main thread. A null
        // result is ignored.
        dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SafedomeMonitorData> {
                    override fun accept(data: SafedomeMonitorData?) {
                        if (data != null) {
                            var notificationTitle: String
                            // Stays empty when getCardType_ returns a type other than CLASSIC,
                            // RECHARGE or PEBBLE. The notification is then sent with a title only.
                            var notificationMessage = ""
                            when (batteryState) {
                                BatteryState.LOW -> {
                                    notificationTitle = getString(R.string.notification_battery_getting_low, data.name)
                                    // The flag is checked, then set and saved through
                                    // updateMonitorAndSendNotification. A later LOW report for the
                                    // same monitor is skipped while the saved flag stays true.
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
                                        // The stored ID is reused once it is positive, so every
                                        // battery notice for this monitor keeps one ID. A random
                                        // value of zero or below is still stored, but the next
                                        // call draws a fresh one.
                                        notifyID = if (data.batteryNotificationID > 0) data.batteryNotificationID else notifyID
                                        data.batteryNotificationID = notifyID
                                        data.timeStamp = System.currentTimeMillis()

                                        // With no fix yet, lat and lng keep their stored values
                                        // and only the timestamp moves.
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
                                // CRITICAL_LOW uses the same message text as EXPIRED; only the
                                // title and the notified flag differ.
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
                                    // Only LOW, CRITICAL_LOW and EXPIRED produce a notification.
                                    Log.d(TAG, "Ignore notification for other states")
                                }
                            }
                        }
                    }
                }, Consumer<Throwable> { t ->
                    Log.e(TAG, t.toString())
                })
    }

    private fun updateMonitorAndSendNotification(macAddress: String, monitorData: SafedomeMonitorData, notificationid: Int, title: String, contentText: String) {
        // updateSafedomeMonitor returns an RxJava 1 Observable, so the rx.* schedulers are used
        // here rather than the io.reactivex ones.
        dataManager.updateSafedomeMonitor(monitorData)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Action1<SafedomeMonitorData> {
                    Log.d(TAG, "updateMonitorAndSendNotification success: $macAddress")
                })
    }

    fun sendOTANotification(notifyId: Int, macAddress: String, title: String, titlemsg: String) {
        // The ID is recorded per MAC address before showing, and a newer OTA notice for the same
        // monitor replaces the stored entry.
        otaNotificationID[macAddress] = notifyId
        notificationManager.showOTANotification(notifyId, macAddress, title, titlemsg)
    }

    override fun onBLEGATTimeoutException(macAddress: String, reconnect: Boolean, pnpid: String) {
        Log.w(TAG, "onBLEGATTimeoutException: $macAddress , reconnect: $reconnect")
        // The Baidu map path also updates the last known location. The other path updates only the
        // connection status.
        if (isBaiduMapSelected()) {
            updateLastKnownLocation(macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED, false)
        } else {
            updateConnectionStatus(macAddress, false, BLEListener.SAFEDOMESTATUS.DISCONNECTED)
        }
        // The server is told about the disconnect whether or not a reconnect follows.
        updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "onBLEGATTimeoutException")
        if (reconnect) {
            Log.d(TAG, "Reconnect after " + Constants.BLE_GATTTIMEOUT_RECONNECT + " ms : " + macAddress)
            // Handler() binds to the calling thread's Looper, so this callback must arrive on a
            // thread that has one.
            Handler().postDelayed({
                bleInteractor?.deleteandReconnect(macAddress, true, pnpid)
            }, Constants.BLE_GATTTIMEOUT_RECONNECT)
        }
    }

    internal fun updateAndNotiyLeftBehindAlert_(monitorIds: ArrayList<String>, monitorNames: ArrayList<String>, leftBehindMsg: String, zoneName: String) {
        // One ID is shared by every monitor in this alert, so the whole group gets a single
        // notification.
        val notificationID = java.util.Random().nextInt()
        monitorIds.forEach { monitorId ->
            val latch = CountDownLatch(1)
            dataManager.fetchSafedomeMonitor(monitorId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        Log.d(TAG, "left behind monitor: ${data.name}, notification: $notificationID")
                        latch.countDown()
                    }, { t ->
                        Log.e(TAG, t.toString())
                        latch.countDown()
                    })
        }
        // monitorIds must not be empty, or this throws IndexOutOfBoundsException. The first ID is
        // passed on as the notification's monitor.
        val completion = monitorIds[0]
        val notificationTitle = getString(R.string.zone_reminder)
        notificationManager.showLeftBehindNotification(notificationID, completion, notificationTitle, leftBehindMsg, dataManager.getSelectedAlertSoundIndex())
    }


    private fun updateMonitorZoneStatus_() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ monitors ->
                    Log.d(TAG, "updateMonitorZoneStatus_: $monitors")
                }, { t ->
                    Log.e(TAG, t.toString())
                })
    }

    private fun sendLeftBehindAlerts(zone: AlertZoneHelper) {
        var leftBehindMsg = ""
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ monitors ->
                    leftBehindMsg = monitors.toString()
                    Log.d(TAG, "sendLeftBehindAlerts: $zone, $leftBehindMsg")
                }, { t ->
                    Log.e(TAG, t.toString())
                })
    }

    internal fun saveMonitordata(monitorData: SafedomeMonitorData, sendLeftBehindAlert: Boolean, zone: AlertZoneHelper) {
        dataManager.updateSafedomeMonitor(monitorData)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Action1<SafedomeMonitorData> {
                    override fun call(data: SafedomeMonitorData?) {
                        Log.d(TAG, "saveMonitordata success: $sendLeftBehindAlert")
                        // Left-behind alerts go out only after the monitor update has been saved.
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
        notificationManager.stopAlertNotification()
        // No single monitor applies here, so an empty MAC address is reported.
        updateConnectionStatustoServer("", BLEListener.SAFEDOMESTATUS.DISCONNECTED, "stopAlertNotification")
    }

    /**
     * Returns the same Runnable every time, which removeCallbacks needs to match it.
     */
    fun getScheduleRestartService(): Runnable {
        return scheduleRestartService
    }

    private fun reconnectMonitor(macAddress: String, pnpid: String) {
        Log.d(TAG, "reconnectMonitor: $macAddress")
        // Waits 1000 ms before reconnecting instead of reconnecting right away.
        Handler().postDelayed({
            bleInteractor.reconnect(macAddress, autoConnect, true, pnpid)
        }, 1000)
    }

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
        // monitorRssiInfo must be assigned before the first RSSI callback, or this throws
        // UninitializedPropertyAccessException. A null rssi is stored as a key with a null value.
        monitorRssiInfo.put(macAddress, rssi)
        // The same map instance is emitted each time, so subscribers see it change after later
        // puts.
        monitorRssiInfoSubject.onNext(monitorRssiInfo)

        if (isConnected) {
            updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.CONNECTED, "Connected")
        } else {
            // An RSSI reading while unconnected means the monitor is in range, so it is reported
            // as DISCONNECTED with a "Connecting" reason.
            updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "Connecting", "Monitor is in Range, Try connect")
        }
    }


    override fun onAppStateChanged(state: Constants.AppState) {

        // The state is stored as the lower-cased enum name. toLowerCase() uses the default locale.
        dataManager.setAppCurrentState(state.name.toLowerCase())
        Log.d(TAG, "updateAppState: " + dataManager.getAppCurrentState())

    }


}
