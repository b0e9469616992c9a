package com.ixmeto.safedome.service

import android.app.Service
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.util.Log
import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.thing.model.ThingModel
import com.cyvotia.thing.model.enums.AssociateThingError
import com.cyvotia.thing.model.enums.DisassociateThingError
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap
import javax.inject.Inject
import rx.Subscription

class SafedomePeripheralService : Service(), BLEListener, StateChangeListener, AppLifecycleTracker.AppStateListener {

    @Inject
    lateinit var bleInteractor: BLEInteractor

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var dataManager: DataManager

    internal var mediaLoopPlayerDisposable: Disposable? = null

    /**
     * Connection status per monitor, keyed by MAC address. It is read to decide whether an RSSI
     * read may start.
     */
    private var monitorConnectionStatus: HashMap<String, BLEListener.SafedomeConnectionStatus> =
        HashMap()

    internal var currentRingingMonitor: String = ""

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, so posted
     * runnables run there.
     */
    internal var handler: Handler = Handler()

    internal var monitorRssiInfo: HashMap<String, Int> = HashMap()

    private var monitorRssiInfoSubject: BehaviorSubject<HashMap<String, Int>> = BehaviorSubject.create()

    private var isAlertFreeZoneExists = false
    internal var deleteZoneSubscription: HashMap<String, Subscription> = HashMap()
    /**
     * When run from the handler, this calls addlocationlistener with false. The direct first-time
     * add passes true.
     */
    internal val locationListener: Runnable = Runnable { addlocationlistener(false) }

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

    private fun updateAlertFreezones() {
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<AlertZoneHelper>> {
                override fun accept(t: List<AlertZoneHelper>?) {
                    // A null or empty zone list counts as no zones and disables the listener. One
                    // or more zones enables it.
                    enableLocationListener(t != null && t.size>0)

                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }
    
    /**
     * The flag records whether a location listener is active, so repeated enable calls add it only
     * once. Enabling from false clears any pending posted run before adding it with true.
     * Disabling only removes pending posted runs and resets the flag.
     */
    fun enableLocationListener(enable : Boolean) {
        Log.d(TAG,"enableLocationListener: $enable")
        if(enable) {
            if (!isAlertFreeZoneExists) {
                isAlertFreeZoneExists = enable
                // A queued locationListener would later call addlocationlistener(false), so it is
                // dropped before the direct add.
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

    private fun deleteAlertFreezones() {
        Log.d(TAG, "deleteAlertFreezones")
        dataManager.fetchAlertZones_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<List<AlertZoneHelper>> { enableLocationListener(false) },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    internal fun deleteSubscription(zoneId: String) {
        // Unsubscribes before removing the entry. An unknown zone id does nothing.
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
    fun startRssiRead(macAddress: String, inLoop: Boolean): Observable<HashMap<String, Int>> {
        Log.d(
            TAG,
            "startRssiRead for $macAddress"
        )
        // With no status recorded for this address, nothing is read and no error value is
        // published. The caller still gets the subject.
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
        // A BehaviorSubject replays the latest map to each new subscriber. Every emission is the
        // same map instance, keyed by MAC address, so it carries the last value of every monitor.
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
        // Stopping is passed on to the interactor without checking connection status.
        bleInteractor.stopRssiRead(macAddress)
    }

    /**
     * Method to publish the RSSI read error value for the monitor
     */
    override fun onRssiReadError(macAddress: String) {
        // The error constant takes the monitor's slot in the shared map, replacing its last RSSI
        // until a new value is written.
        monitorRssiInfo[macAddress] =
            Constants.RSSI_READ_ERROR
        monitorRssiInfoSubject.onNext(monitorRssiInfo)
    }

    /**
     * Method to add linked (exists in db) monitors to copilot
     */
    private fun addLinkedMonitorsToCopilot() {
        dataManager.fetchLinkedMonitors_()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<List<SafedomeMonitorData>> {
                override fun accept(t: List<SafedomeMonitorData>?) {
                    if (t != null) {
                        // Each monitor's association request is sent in list order without waiting
                        // for earlier ones. A null list sends none.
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
        // These two calls run right after the request is sent, without waiting for its result. The
        // callbacks above report again, with CONNECTED on both success and failure.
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

    fun stopRingMyPhoneAlert() {
        // An empty string means no monitor is ringing. It is cleared before disposal, so a
        // repeated call only logs.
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

    /**
     * Holds the alert and battery notification disposables of a monitor
     */
    inner class MonitorNotifcations {
        var alertNotificationDisposable: Disposable? = null

        var batteryNotificationDisposable: Disposable? = null

    }

    fun enableSDMINFeature(enable : Boolean) {
        Log.d(TAG,"enableSDMINFeature: $enable")
        bleInteractor.enableSDMINI(enable)
    }

    internal fun isBaiduMapSelected(): Boolean {
        return false
    }

    private fun isBatteryExpired(batterylevel: Int): Boolean {
        // Only levels 1 to 3 inclusive count as expired. For example, 3 gives true, while 4 and 0
        // give false.
        return batterylevel > 0 && batterylevel <= 3
    }

    internal fun updateConnectionStatustoServer(
        macAddress: String,
        state: BLEListener.SAFEDOMESTATUS,
        msg: String,
        notes : String
    ) {
    }

    override fun addBLEScanResult(macAddress: String) {
    }

    /**
     * Bound clients get the running service instance itself and call its methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: SafedomePeripheralService
            get() = this@SafedomePeripheralService
    }

    companion object {

        val autoConnect = false

        /**
         * Reading any of these lateinit values before it is assigned throws
         * UninitializedPropertyAccessException. TAG is read by every log call, and
         * broadcastIntentFilter reads the ACTION_B values.
         */
        lateinit var TAG: String

        lateinit var ACTION_S_SETUP: String

        lateinit var ACTION_S_RECONNECT: String

        lateinit var ACTION_S_UNREGISTER: String
        lateinit var ACTION_S_SCAN: String
        lateinit var ACTION_S_STOP_SCAN: String
        lateinit var ACTION_S_RESTART_SERVICE: String
        lateinit var ACTION_S_STOP_SERVICE: String
        lateinit var ACTION_S_PHONE_BOOTUP: String

        lateinit var ACTION_B_BLUETOOTH_NOT_AVAILABLE: String

        lateinit var ACTION_B_SCAN_RESULT: String

        lateinit var ACTION_B_SCAN_FAILED: String

        lateinit var ACTION_B_SCAN_WEAK_SIGNAL: String
        lateinit var ACTION_B_CONNECTING: String
        lateinit var ACTION_B_COMMISSIONED: String

        lateinit var ACTION_B_STATE_CONNECTED: String

        lateinit var ACTION_B_STATE_DISCONNECTED: String

        lateinit var ACTION_B_UNREGISTERED: String

        lateinit var ACTION_B_CHARACTERISTIC_READ: String

        lateinit var EXTRA_DISCONNECTED_ZONE_ID: String

        lateinit var ACTION_S_FIRMWARE_UPDATE_NOT_NOW: String

        lateinit var ACTION_S_APP_UPDATE_NOT_NOW: String

        lateinit var ACTION_S_FIRMWARE_AVAILABLE : String

        lateinit var ACTION_S_CHECK_APP_UPDATE: String

        lateinit var ACTION_S_CHECK_BATTERY: String

        lateinit var ACTION_S_CHECK_FIRMWARE_UPDATE: String


        lateinit var ACTION_S_GEOFENCE_EVENT: String

        lateinit var ACTION_S_ENTER_ALERTFREE_ZONE: String
        lateinit var ACTION_S_EXIT_ALERTFREE_ZONE: String

        lateinit var ACTION_S_STOP_FIND_MY_PHONE_EVENT: String

        lateinit var ACTION_S_STOP_LEFT_BEHIND_EVENT: String

        lateinit var ACTION_S_STOP_SEPARATION_ALERT_EVENT: String

        lateinit var ACTION_S_TIMED_DISCONNECT_ALERT_RECEIVED: String
        lateinit var ACTION_S_ASSOCIATE_THING: String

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
}
