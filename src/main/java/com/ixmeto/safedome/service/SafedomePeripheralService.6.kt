package com.ixmeto.safedome.service

import android.app.Service
import android.os.PowerManager
import android.util.Log
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.system.SystemUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.functions.Action1

class SafedomePeripheralService : Service(), BLEListener, StateChangeListener, AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    @Inject
    lateinit var locationManager: FusedLocationProviderManager

    @Inject
    lateinit var baiduLocationManager: BaiduLocationManager

    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Keyed by monitor MAC address. The latest state from updateMonitor replaces any earlier entry
     * for that address.
     */
    private var monitorConnectionStatus = HashMap<String, BLEListener.SafedomeConnectionStatus>()

    private lateinit var monitorConnectionStatussubject: BehaviorSubject<HashMap<String, BLEListener.SafedomeConnectionStatus>>

    private lateinit var wakeLockTriggeredMonitor: String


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



            if (canProceed) {
                dataManager.fetchSafedomeMonitor(macAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Consumer<SafedomeMonitorData> {
                        override fun accept(data: SafedomeMonitorData?) {
                            if (data != null) {
                                // Monitors that are in an active zone or already left behind are
                                // handled by zone alerts, so no separation alert is sent for them.
                                val monitorZoneStatus = (data.isInActiveZone) || (data.isLeftBehind)

                                if (!monitorZoneStatus) {
                                    // A monitor that is turned off or has an expired battery
                                    // counts as disconnected on purpose, so no separation alert is
                                    // sent for it.
                                    val monitorDisconnected = data.isTurnedOFF || isBatteryExpired(data.batteryLevel)

                                    if (!monitorDisconnected) {
                                        val separationData = dataManager.getSeparationAlertData(macAddress)

                                        // The stored duration is read as a start timestamp in
                                        // milliseconds. For example, a start of 1,000,000 and a
                                        // current time of 1,045,000 gives 45,000 ms, which is
                                        // under a minute. The `!!` throws if the record has
                                        // disappeared since the first lookup.
                                        val duration = System.currentTimeMillis() - separationData?.duration!!

                                        // This only drops events that fire within one minute of
                                        // the start while the timer is running. The wake lock is
                                        // still released, so an early event does not keep the
                                        // device awake.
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
                                            // The new id is saved before the notification is
                                            // shown. Once saved, later calls see a nonzero id and
                                            // skip the alert.
                                            dataManager.updateSeparationAlertData(separationData!!)
                                            notificationManager.showSeparationAlert(
                                                macAddress,
                                                alertLargeId,
                                                getString(R.string.separation_alert_title),
                                                getString(R.string.separation_alert_msg, monitorName),
                                                dataManager.selectedAlertSoundIndex,
                                                deviceRingable
                                            )
                                            // releaseWakeLock sends its own DISCONNECTED report
                                            // afterwards, so the server gets two reports for one
                                            // alert.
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
                    } ,  sendSeparationAlertErrorConsumer )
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
     * Only the monitor recorded in wakeLockTriggeredMonitor releases the lock. Other monitors only
     * report status. Whether the lock is held or not, the report is sent and the alarm for this
     * address is cancelled.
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
            // With no wake lock at all, neither a status report nor an alarm cancel happens.
            printerrorMsg(macAddress, "releaseWakeLock is null")
        }
    }

    /**
     * If clearTrigger is false, the id, duration and flags are kept and only the cleared flag is
     * set. This means a later sendSeparationAlert still sees a nonzero id and does not alert
     * again.
     */
    private fun clearSeparationAlert(macAddress: String, clearTrigger: Boolean) {
        val separationData = dataManager.getSeparationAlertData(macAddress)

        if (separationData != null) {
            val alertId = separationData.separationAlertId

            // Any nonzero id is passed to cancel, including -1.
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
                // With no alert present, the full state is reset no matter what clearTrigger says.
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
     * The notification is cleared when exactly one monitor uses this id, or when every linked
     * monitor has id -1. An empty list meets the second rule (0 == 0), so the notification is
     * cleared.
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
                        // The monitor is refreshed whenever a list arrives, even when nothing was
                        // cleared.
                        updateMonitordata(macAddress)
                    }
                }
            } , checkAndClearLeftBehindErrorConsumer )
    }

    private fun updateMonitordata(macAddress: String) {
        Log.d(TAG, "updateMonitordata: $macAddress")
        // In RxJava, the position of subscribeOn does not matter. The fetch still runs on the io
        // scheduler, and results still arrive on the main thread.
        dataManager.fetchSafedomeMonitor(macAddress)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(updateMonitordataConsumer(this, macAddress), updateMonitordataErrorConsumer(macAddress))
    }

    private fun clearNotifications(macAddress: String, notifyId: Int) {
        if (notificationManager.isNotificationActive(notifyId)) {
            notificationManager.cancel(notifyId)
            Log.d(TAG, "LEFT_BEHIND_NOTIFICATION " + notifyId + " is cleared for " + macAddress)
        } else {
            Log.d(TAG, "LEFT_BEHIND_NOTIFICATION " + notifyId + " is cleared already")
        }
    }

    internal fun fetchAndUpdateDisconnectAddress(macAddress: String, monitorData: SafedomeMonitorData) {
        // The lookup runs only while no disconnect address is stored, so an address already saved
        // is never replaced.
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
                locationManager.lookupAddress(this, true, monitorData.lat, monitorData.lng, fetchAndUpdateDisconnectAddressCallback(this, macAddress))
            }


        }
    }

    internal fun updateMonitorData(macAddress: String, monitorData: SafedomeMonitorData, state: BLEListener.SAFEDOMESTATUS) {
        updateMonitor(macAddress, monitorData, state)
    }

    private fun updateMonitor(macAddress: String, monitorData: SafedomeMonitorData, state: BLEListener.SAFEDOMESTATUS) {
        // updateSafedomeMonitor is used with RxJava 1 schedulers and Action1, while the fetch
        // calls here use RxJava 2. The two must not be mixed.
        dataManager.updateSafedomeMonitor(monitorData).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object :Action1<SafedomeMonitorData> {
                override fun call(data: SafedomeMonitorData?) {
                    Log.d(TAG, "updateMonitor success: $macAddress")
                    updateMonitorZoneInfo(macAddress)
                    // The status is recorded only after the database write succeeds. A failed
                    // write leaves the previous status in place.
                    monitorConnectionStatus[macAddress] = BLEListener.SafedomeConnectionStatus(macAddress, state);
                    // The same mutable map instance is emitted every time. Subscribers holding it
                    // will see later changes.
                    monitorConnectionStatussubject.onNext(monitorConnectionStatus)
                }
            }, updateMonitorErrorAction(macAddress))
    }

    private fun updateMonitorZoneInfo(macAddress: String) {
        dataManager.fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(updateMonitorZoneInfoConsumer(this), updateMonitorZoneInfoErrorConsumer)
    }

    internal fun saveMonitorZoneStatusData(monitor: SafedomeMonitorData) {
        dataManager.updateSafedomeMonitor(monitor).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(saveMonitorZoneStatusSuccessAction, saveMonitorZoneStatusErrorAction)
    }

    private fun updateBaiduAddress(macAddress: String, address: ArrayList<String>?) {
        dataManager
            .fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<SafedomeMonitorData> {
                override fun accept(monitorData: SafedomeMonitorData?) {
                    if (monitorData != null) {
                        // Only the first three entries are stored. With fewer than three, nothing
                        // is added, but the monitor is still saved.
                        if (address != null && address!!.size >= 3) {
                            monitorData.disConnectedAddress.add(address[0])
                            monitorData.disConnectedAddress.add(address[1])
                            monitorData.disConnectedAddress.add(address[2])
                        }
                        dataManager.updateSafedomeMonitor(monitorData).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(updateBaiduAddressSuccessAction, updateBaiduAddressErrorAction)
                    }
                }
            }, updateBaiduAddressErrorConsumer)
    }


    companion object {

        var TAG: String = SafedomePeripheralService::class.java.simpleName
    }

}
