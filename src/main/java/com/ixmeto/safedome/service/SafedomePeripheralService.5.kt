package com.ixmeto.safedome.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.support.v4.util.ArrayMap
import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SafedomePeripheralService : Service(), BLEListener, StateChangeListener, AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var alarmManager: AlarmManager
    @Inject
    lateinit var dataManager: DataManager
    private var timedAlertPendingIntent = ArrayMap<String, PendingIntent?>()
    private var wakeLock: PowerManager.WakeLock? = null // Keeps the CPU awake while waiting for a disconnected monitor to reconnect
    private var wakeLockTriggeredMonitor: String? = null


    /**
     * Errors are both logged and reported to the server as a DISCONNECTED status.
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


    fun checkSeparationAlert(macAddress: String, monitorData: SafedomeMonitorData) {
        var separationAlertData = dataManager.getSeparationAlertData(macAddress)
        if (monitorData.isLinked && separationAlertData == null) {
            separationAlertData = SDMonitorNotifications()
            separationAlertData.macAddress = macAddress
            // Random ids fall in [0, REQUEST_ID_BOUND).
            separationAlertData.requestId = Random().nextInt(Constants.REQUEST_ID_BOUND)
            dataManager.updateSeparationAlertData(separationAlertData)
            // The row is re-read after the insert so the rest of the method works on the stored
            // copy.
            separationAlertData = dataManager.getSeparationAlertData(macAddress)
            Log.d(TAG, "Added Separation alert data for the monitor for first time: $macAddress")
        }

        if (separationAlertData != null) {
            var separationAlertEnabled = separationAlertData.separationAlertEnabled
            var separationAlertScheduled = separationAlertData.separationAlertScheduled
            // IF ALERT IS ENABLED AND NOT ALREADY TRIGGERED THEN START THE ALERT
            var batteryExpired = isBatteryExpired(monitorData.batteryLevel)
            // An alert starts only if Bluetooth is on, the alert is enabled, the monitor is on
            // with usable battery, it has not already triggered, and location permission is
            // granted.
            if (SystemUtils.isBluetoothEnabled() && separationAlertEnabled && !monitorData.isTurnedOFF && !batteryExpired && !separationAlertData.separationAlertTriggered &&
                LocationUtils.isLocationPermGranted(baseContext)
            ) {
                // partially reset / initialize monitor separation alert data
                if (separationAlertData.duration == 0L) {
                    // duration is set only while it is 0, so it keeps the time of the first
                    // qualifying disconnect rather than the latest one.
                    separationAlertData.duration = System.currentTimeMillis()
                }
                if (separationAlertData.name.isEmpty())
                    separationAlertData.name = monitorData.name
                dataManager.updateSeparationAlertData(separationAlertData)
                //start the alert
                if (!separationAlertScheduled) {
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

        // The empty observable completes only after the delay, so doOnComplete sends the alert
        // once, on the main thread.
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


    private fun checkforZoneAndAlert(monitor: SafedomeMonitorData, timerON: Boolean) {
        // Zones are fetched on the io scheduler, and the alert decision runs on the main thread.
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
                        // Strictly less than the radius counts as inside. A monitor exactly on the
                        // boundary still alerts.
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

    private fun initWakelock() {
        Log.d(TAG, "initWakelock")

        var pm = baseContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wakelock keeps only the CPU running. It is created here but acquired only when
        // a timed alert is scheduled.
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
        var separationAlertData = dataManager.getSeparationAlertData(macAddress)
        if (separationAlertData != null) {
            if (separationAlertData.separationAlertScheduled) {
                Log.d(
                    TAG,
                    "alert scheduled already for $macAddress, $name : ${separationAlertData.separationAlertScheduled}"
                )
                return
            } else {
                // The scheduled flag is persisted before any alarm or alert is started, so
                // repeated disconnect callbacks return early above. Without alert data there is no
                // such guard.
                separationAlertData.separationAlertScheduled = true
                dataManager.updateSeparationAlertData(separationAlertData)
                Log.d(
                    TAG,
                    "Update alert scheduled for $macAddress, $name : ${separationAlertData.separationAlertScheduled}"
                )
            }
        }
        // With the timer off the alert is sent at once, and no wakelock or alarm is used.
        if (timeron) {
            // acquire wakelock to check if the monitor is connected
            if (wakeLock != null) {
                if (!wakeLock!!.isHeld) {
                    Log.d(
                        TAG,
                        "Acquire a wakelock for ${Constants.SEPARATION_ALERT_RECONNECTION_TIME * 2 / 1000} secs"
                    )
                    wakeLockTriggeredMonitor = macAddress
                    // The lock is held for twice the reconnection time so the CPU stays awake past
                    // the alarm. For example, 30000 ms gives a 60000 ms hold, logged as 60 secs.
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
                    // Releasing and re-acquiring restarts the full timeout. Only the latest
                    // monitor is recorded as the trigger, so an earlier one is overwritten.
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
        Log.d(TAG, "set SeparationAlertAlarm")
        // The cached intent is reused. After cancelSeparationAlertAlarm stores null, a fresh one
        // is built here.
        if (timedAlertPendingIntent.get(macAddress) == null) {
            val pi = gettimedSeparationAlertPendingIntent(macAddress, monitorName, timerON)
            timedAlertPendingIntent.put(macAddress, pi)
        }
        val timetoStartService =
            (System.currentTimeMillis() + Constants.SEPARATION_ALERT_RECONNECTION_TIME)

        // setAlarmClock fires at the exact time even while the device is idle. The same intent
        // also serves as the alarm's show intent.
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
        // With no cached intent there is no alarm to cancel. The case is only reported.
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
        // The alarm and the PendingIntent are both cancelled, so the next getService call with
        // this request code creates a new intent with current extras.
        alarmManager.cancel(pi)
        pi?.cancel()
        // Storing null rather than removing the entry behaves the same for get(), which returns
        // null either way.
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
        // The request code is what keeps each monitor's PendingIntent distinct, because extras do
        // not count when Android matches PendingIntents. The stored id is reused so the same
        // monitor always maps to the same intent. A random id is used only when no alert data
        // exists, and it is not saved.
        var requestid = Random().nextInt(Constants.REQUEST_ID_BOUND)
        var monitorDevice = dataManager.getSeparationAlertData(macAddress)
        if (monitorDevice != null) {
            // A stored id of 0 counts as unset. The random draw in checkSeparationAlert can itself
            // yield 0, and such an id gets replaced here.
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

        // With flags 0, an existing matching PendingIntent is returned unchanged, so its original
        // name and timer extras stay in place until it is cancelled.
        return PendingIntent.getService(
            this, requestid, intent, 0
        )
    }

}
