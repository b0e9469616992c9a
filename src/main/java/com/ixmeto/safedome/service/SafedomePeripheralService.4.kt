package com.ixmeto.safedome.service

import android.app.Service
import android.location.Location
import android.os.Bundle
import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.data.remote.ApiHelperImpl
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import io.reactivex.Observable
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
    lateinit var locationManager: FusedLocationProviderManager

    @Inject
    lateinit var dataManager: DataManager

    private var isTimedAlertThreadActive = false

    private val monitorBatteryStatus = HashMap<String, Int>()
    private var monitorOTAStatussubject: BehaviorSubject<Boolean>? = null
    private lateinit var monitorConnectionStatussubject: BehaviorSubject<HashMap<String, BLEListener.SafedomeConnectionStatus>>
    private lateinit var monitorBatteryStatussubject: BehaviorSubject<HashMap<String, Int>>
    private lateinit var locationSubject: BehaviorSubject<Location>
    /**
     * One entry per MAC, holding that monitor's battery and alert notification subscriptions.
     */
    private lateinit var monitorNotifications: HashMap<String, MonitorNotifcations?>
    inner class MonitorNotifcations {
        var batteryNotificationDisposable: Disposable? = null
        var alertNotificationDisposable: Disposable? = null
    }
    /**
     * While not disposed, the ring-my-phone sound is treated as playing.
     */
    internal var mediaLoopPlayerDisposable: Disposable? = null
    override fun onPnPIdRead(macAddress: String, pnpid: String) {
        Log.d(TAG, "card " + macAddress + " : pnpid: " + pnpid + " : ");
        // An empty PnP ID means the read failed, so the monitor is reconnected and nothing is
        // stored.
        if(pnpid.length == 0){
            Log.d(TAG, "card " + macAddress + " : pnpid read failed");
            reconnectMonitor(macAddress, pnpid) ;
        } else{
            bleInteractor.writeConnectionParams(macAddress)
            // The firmware check runs only after the PnP ID is stored, because checkFirmwareUpdate
            // reads the stored record and passes its pnpId.
            dataManager
                .updateMonitorPnPId(macAddress, pnpid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.d(TAG, "updateMonitorPnPId success: " + macAddress)
                    /// Upon successful update of PnPId,
                    /// perform monitorFirmware update check
                    checkFirmwareUpdate(macAddress)
                }, onPnPIdReadFailure(macAddress))

            // The card type is derived from the same PnP ID and stored independently. It is not
            // ordered against the PnP ID update.
            dataManager
                .updateMonitorType(macAddress, SafedomePeripheral().getCardType(pnpid).name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onPnPIdReadTypeSuccess(macAddress), onPnPIdReadTypeFailure(macAddress))

        }
    }

    private fun checkFirmwareUpdate(macAddress: String) {
        dataManager
            .fetchSafedomeMonitor(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { safedomeMonitorData ->
                Log.d(TAG, "fetchSafedomeMonitor success:")
                val apiHelper = ApiHelperImpl(baseContext)
                // Requires the stored monitor and its firmware version to be non-null, otherwise
                // the !! throws.
                apiHelper.checkMonitorFirmwareUpdate(
                    macAddress, safedomeMonitorData!!.firmwareversion!!,
                    safedomeMonitorData.pnpId, dataManager)},
            checkFirmwareUpdateFailure(macAddress))
    }

    private fun readBatteryNotification(it: Observable<ByteArray>?, macAddress: String) {
        it?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError(readBatteryNotificationError())
            ?.subscribe(readBatteryNotificationSubscriber(this, macAddress),
                readBatteryNotificationFailure()
            )
    }

    /**
     * The same shared map is emitted every time, keyed by MAC, with the latest level per monitor.
     * BehaviorSubject replays it to late subscribers, so they get every known level at once.
     */
    internal fun sendBatteryStatus(macAddress: String, batterylevel: Int) {
        monitorBatteryStatus[macAddress] = batterylevel
        monitorBatteryStatussubject.onNext(monitorBatteryStatus)
    }

    private fun enableBatteryNotification(macAddress: String) {
        var monitorNotifcations: MonitorNotifcations? = null

        // Re-enabling disposes the previous battery subscription, so each MAC has at most one. An
        // existing entry is reused because it also holds the alert subscription.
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
        // If the interactor returns null, null is stored as the battery disposable.
        var disposable = bleInteractor.enableBatteryNotification(macAddress)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError(batteryDisposableError())
            ?.subscribe(Consumer { it: Observable<ByteArray>? ->
                readBatteryNotification(it, macAddress)
            }, batteryDisposableFailure()
            )

        monitorNotifcations?.batteryNotificationDisposable = disposable
        monitorNotifications[macAddress] = monitorNotifcations

    }

    //Ring my phone Notification
    private fun readAlertNotification(it: Observable<ByteArray>?, macAddress: String) {
        it?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError(readAlertNotificationError())
            ?.subscribe(Consumer {
                val bundle = Bundle()
                bundle.putString("mac_address", macAddress)
                firebaseAnalytics.logEvent("ring_phone", bundle)

                // A press within SDMINI_RING_MONITOR_DURATION of ringMonitorStartTime is ignored.
                // The start time is reset to 0 after every notification, so only the first press
                // in that window is dropped and later presses are handled.
                if((System.currentTimeMillis() - ringMonitorStartTime) < Constants.SDMINI_RING_MONITOR_DURATION) {
                    Log.w(TAG, "ignore ring my phone Alert bcz monitor is ringing")
                } else {
                    showRingMyPhoneAlert( macAddress);
                }
                ringMonitorStartTime = 0
                // Reports currentRingingMonitor as left by showRingMyPhoneAlert, which is blank
                // after a stop.
                updateConnectionStatustoServer(currentRingingMonitor,
                    BLEListener.SAFEDOMESTATUS.CONNECTED, "",
                    "ACTION_RING_MY_PHONE_EVENT")
            }, readAlertNotificationFailure())
    }

    private var ringMonitorStartTime : Long = 0
    internal var currentRingingMonitor : String = ""
    /**
     * Toggles phone ringing. If the player is running, only the monitor that started it can stop
     * it. If it is idle, a monitor can start it only when no other monitor holds
     * currentRingingMonitor.
     */
    private fun showRingMyPhoneAlert(macAddress: String) {
        // A null player disposable counts as disposed, meaning nothing is ringing.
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
                // The monitor is claimed before the async fetch starts, so a press from another
                // monitor during the fetch is ignored.
                currentRingingMonitor = macAddress;
                dataManager.fetchSafedomeMonitor(macAddress).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(showRingMyPhoneAlertSuccess(this), showRingMyPhoneAlertFailure(macAddress))
            } else {
                Log.w(TAG, "Ignore, another monitor ringtofind phone at same time: " + currentRingingMonitor + ", " + macAddress)
            }
        }
    }

    private fun enableAlertNotification(macAddress: String) {
        var monitorNotifcations: MonitorNotifcations? = null

        // Mirrors enableBatteryNotification: one alert subscription per MAC, with the battery
        // subscription in the same entry kept.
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
            ?.doOnError(alertDisposableError())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer { t: Observable<ByteArray>? ->
                readAlertNotification(t, macAddress)
            }, alertDisposableFailure())
        monitorNotifcations?.alertNotificationDisposable  = disposable
        monitorNotifications[macAddress] =  monitorNotifcations
    }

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
     * Each call replaces the subject, so subscribers from an earlier call stop receiving OTA
     * status.
     */
    fun enableOTAStatusNotification(): Observable<Boolean> {
        if( monitorOTAStatussubject != null)
            monitorOTAStatussubject = null
        monitorOTAStatussubject = BehaviorSubject.create<Boolean>()
        return monitorOTAStatussubject!!
    }

    override fun onPeriPheralCommissioned(macAddress: String, success: Boolean) {
        Log.d(TAG, "card " + macAddress + " : commissioned: " + success)
        // On success the monitor is marked connected, the linked count is refreshed, and any
        // separation alert for it is cleared.
        if(success) {
            sendBroadCastEvent(macAddress, ACTION_B_COMMISSIONED);
            Log.w(TAG, "Do not enable rssi read for non QA build")
            updateConnectionStatus(macAddress, true, BLEListener.SAFEDOMESTATUS.CONNECTED)
            updateTotalMonitorsConnected()
            clearSeparationAlert(macAddress, true)
        }else {
            sendBroadCastEvent( macAddress, ACTION_B_STATE_DISCONNECTED);
        }
    }

    private fun updateTotalMonitorsConnected() {
        dataManager
            .fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                safedomeMonitorDataList ->
                safedomeMonitorDataList?.let {
                    val tempTotal = dataManager.getTotalMonitorsConnected();
                    // A stored count of 0 before this update means this is the first monitor, so
                    // the location listener is added only then.
                    if(tempTotal == 0) {
                        addlocationlistener(true)
                        Log.d(TAG, "Added location listener when very first montior connected")
                    }
                    // The count stored is the size of the linked monitor list returned above.
                    dataManager.setTotalMonitorsConnected(safedomeMonitorDataList.size)
                    Log.i(TAG, "Total monitors linked:  " + dataManager.getTotalMonitorsConnected())

                    // When the linked list is empty, any alert free zones are removed.
                    if(dataManager.getTotalMonitorsConnected() == 0) {
                        Log.d(TAG,
                            "No monitors connected so delete if any alertfreezones")
                        deleteAlertFreezones()
                    }
                }
            }, updateTotalMonitorsConnectedFailure())
    }

    private fun updateConnectionStatus(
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
                updateConnectionStatusSuccess(this, macAddress, connected, state, turnedOFF),
                updateConnectionStatusFailure(macAddress))
    }


    internal fun updateLastLocationAndAddress(macAddress: String, monitorData: SafedomeMonitorData?, state: BLEListener.SAFEDOMESTATUS) {

        Log.w(TAG, "updateLastLocationAndAddress")
        locationManager.getLastKnownLocation(updateLastLocationAndAddressListener(this, monitorData, macAddress, state))

    }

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
                            // Null alert data is handled by the outer branch. Monitors whose alert
                            // has already triggered are not checked again.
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
            }, checkSeparationAlertFailure())

    }
}
