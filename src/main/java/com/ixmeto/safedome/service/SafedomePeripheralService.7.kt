package com.ixmeto.safedome.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.location.LocationLookupResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class SafedomePeripheralService : Service(), BLEListener, StateChangeListener,
    AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var bleInteractor: BLEInteractor

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var locationManager: FusedLocationProviderManager

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    private var monitorOTAStatussubject: BehaviorSubject<Boolean>? = null

    private var lastLocation: Location? = null

    private var locationDisposable: Disposable? = null

    /**
     * All per-monitor maps are keyed by MAC address, and a successful decommission removes that
     * address from every one of them.
     */
    private var monitorConnectionStatus = HashMap<String, BLEListener.SafedomeConnectionStatus>()
    private var monitorBatteryStatus = HashMap<String, Int>()
    private var batteryNotificationID = HashMap<String, Int>()
    private var otaNotificationID = HashMap<String, Int>()
    private var monitorNotifications = HashMap<String, MonitorNotifcations>()

    private var handler: Handler
    private var broadcastPermission: String? = null

    private val locationListener: Runnable

    /**
     * Holds one monitor's battery and alert notification subscriptions so that decommissioning can
     * dispose both of them.
     */
    inner class MonitorNotifcations {
        var batteryNotificationDisposable: Disposable? = null
        var alertNotificationDisposable: Disposable? = null
    }

    fun updateDisconnectedAddress(
        macAddress: String,
        locationLookupResponse: LocationLookupResponse
    ) {
        // An address is stored only when the lookup succeeded and the first formatted line does
        // not contain the text "null". The formatted result must have at least two entries,
        // because indexes 0 and 1 are read.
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
            // The record is read on the IO scheduler and handled on the main thread. A read error
            // is ignored, and a missing record stores nothing.
            dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SafedomeMonitorData?> {
                    @Throws(Exception::class)
                    override fun accept(safedomeMonitorData: SafedomeMonitorData?) {
                        if (safedomeMonitorData != null) {
                            safedomeMonitorData?.disConnectedAddress?.add(addressLine1)
                            safedomeMonitorData?.disConnectedAddress?.add(addressLine2)
                            safedomeMonitorData?.disConnectedAddress?.add(addressLine3!!)
                            locationLookupResponse.formattedAddress?.let {
                                safedomeMonitorData?.disConnectedAddress?.add(
                                    it
                                )
                            }
                            // The outcome of the update is ignored, so a failed save is neither
                            // logged nor retried.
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
        // A failed decommission leaves all cached status, notifications and stored data for this
        // monitor unchanged.
        if (success) {
            monitorConnectionStatus.remove(macAddress)
            monitorBatteryStatus.remove(macAddress)
            // Disposing both subscriptions stops further battery and alert notifications for a
            // monitor that is being removed.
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

            // A monitor with no stored ID has no notification to cancel. The ID is dropped only
            // after its notification is cancelled.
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

            // The record is read and deleted asynchronously, with the callback on the main thread.
            // The calls after this block may run before the monitor row is gone.
            dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : Consumer<SafedomeMonitorData?> {
                        @Throws(Exception::class)
                        override fun accept(safedomeMonitorData: SafedomeMonitorData?) {
                            if (safedomeMonitorData != null) {
                                // The left-behind notification is cancelled only while it is still
                                // showing.
                                if (notificationManager.isNotificationActive(safedomeMonitorData.leftBehindNotifyId)) {
                                    notificationManager.cancel(safedomeMonitorData.leftBehindNotifyId)
                                }
                                // The row is deleted only when it exists, so a missing record
                                // skips the delete and the count refresh.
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
     * The connected-monitor count is refreshed only after a successful delete. A failed delete is
     * only logged.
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
        // A null permission means any receiver can get the broadcast.
        sendBroadcast(intent, broadcastPermission)
    }

    override fun onStrongSignalDetected(macAddress: String) {
        sendBroadCastEvent(macAddress, ACTION_B_SCAN_WEAK_SIGNAL)

        val safedomeMonitor = SafedomeMonitorData(macAddress)
        // A new record is created for this address, and the result of the insert is ignored.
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
     * Location updates are detached before the service stops, so no location callback arrives
     * afterwards. Passing true to stopForeground also removes the foreground notification.
     */
    private fun actionStopService() {
        Log.d(TAG, "actionStopService")

        removeLocationListener()

        stopSelf()
        stopForeground(true)

        bleInteractor.stopBackgroundSan()
    }

    /**
     * This can run more than once: a later call finds locationDisposable already null and has no
     * pending locationListener posts to remove.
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

    /**
     * The subscription is not kept, so a firmware update cannot be cancelled once it has started.
     */
    @SuppressLint("CheckResult")
    fun updateFirmware(macAddress: String) {
        dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SafedomeMonitorData?> {
                @Throws(Exception::class)
                override fun accept(safedomeMonitorData: SafedomeMonitorData?) {
                    // A missing record is reported as a failed update, the same as a read error.
                    if (safedomeMonitorData != null) {
                        val stateInfo = ("PerformOTA : FirmwareVersion/path: "
                                + safedomeMonitorData.updateFirmwareversion + ", " + safedomeMonitorData.updateFrimwareFilePath)

                        // The target version and file path are reported with a CONNECTED status
                        // before the update begins.
                        updateConnectionStatustoServer(
                            macAddress,
                            BLEListener.SAFEDOMESTATUS.CONNECTED,
                            stateInfo,
                            stateInfo
                        )
                        // This start event is paired with the end event logged in
                        // onOTAUpdateSuccess or onOTAUpdateFailed.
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
        // The subject exists only while someone is tracking the update. Being a BehaviorSubject,
        // it hands the last result to later subscribers.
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


    override fun onDeviceTurnedOff(macAddress: String) {
        Log.d(TAG, "onDeviceTurnedOff")
        // The cached status becomes DISCONNECTED before any location or status update is sent.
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
            // Marks this disconnect as the device being switched off rather than going out of
            // range.
            var turnedOFF: Boolean = true
            updateConnectionStatus(macAddress , false , BLEListener.SAFEDOMESTATUS.DISCONNECTED,turnedOFF)
        }
    }

    fun startForeGroundNotification() {
        // The foreground notification is started only when it is not already showing, so repeated
        // calls post it once.
        if (!notificationManager.isNotificationActive(AbstractNotificationManager.SAFEDOME_ON)) {
            startForeground(
                AbstractNotificationManager.SAFEDOME_ON,
                notificationManager.foregroundNotification()
            )
        }
    }

}
