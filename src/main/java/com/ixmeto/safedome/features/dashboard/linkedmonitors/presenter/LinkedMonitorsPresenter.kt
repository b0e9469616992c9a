/*
 * Drives the linked-monitors dashboard screen. It bridges the data layer, the bound Bluetooth
 * peripheral service and the view. onAttach stores the context, registers for Bluetooth and
 * location broadcasts, and loads the help URLs from remote config. bindService then wires up the
 * service, which sets a feature flag and subscribes to connection updates. getLinkedMonitorStatus
 * fetches the monitors and hands them to updateView, which refreshes the view, sends
 * firmware-update notifications and may start a five-minute countdown. On each tick that countdown
 * recomputes the nearest separation alert from the shared monitorlist and the two timer flags.
 * onDetach must run to unregister the receiver and cancel pending timers.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.google.gson.Gson
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig
import com.ixmeto.safedome.utils.system.SystemUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Implements StateChangeListener so CommonStateReceiver can forward Bluetooth and location
 * broadcasts to onStateChanged.
 */
class LinkedMonitorsPresenter <V : LinkedMonitorsMVPView> @Inject constructor(): BasePresenter<V>(),LinkedMonitorsMVPPresenter<V>, StateChangeListener {

    /**
     * Guards against starting alertTimerCountDown twice. It is set true when a start is scheduled
     * or on each live tick, and false on finish, cancel or detach.
     */
    private var isAlertTimerActive: Boolean  = false
    /**
     * Key used by updateState to pick one entry out of the connection-status map. It stays empty
     * unless set from outside.
     */
    var macAddress = ""
    /**
     * Written by checkSeparationAlertTimer when no monitor qualifies for a countdown. The next
     * onTick reads it and cancels the timer.
     */
    private var stopAlertCountdowntimer: Boolean = false
    /**
     * Starts as a string resource in onAttach and may be replaced by a remote-config value. The
     * contact-us URL below has no such fallback and stays empty until remote config answers.
     */
    private var localizableFAQsUrl: String = ""
    private var localizableContactusUrl: String = ""
    /**
     * Set in onAttach. The `!!` dereferences elsewhere throw if they run before attach.
     */
    var context: Context? = null

    companion object {
        val TAG = "LinkedMonitorsPresenter"
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. Every `?.` call through
     * it is silently skipped otherwise.
     */
    private var safedomeService: SafedomePeripheralService? = null


    /**
     * Kept so onDetach can dispose the connection-notification stream.
     */
    private var connectionDisposable: Disposable? = null
    /**
     * Last list passed to updateView. The countdown reads it on every tick, so it can lag behind
     * the stored monitor state until the next refresh.
     */
    private var monitorlist: ArrayList<SafedomeMonitorData> = arrayListOf()
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the presenter.
     * onDetach clears its pending posts.
     */
    private val handler: Handler = Handler()



    override fun onAttach(view: V, context : Context) {
        super.onAttach(view)

        // The listener is added before the receiver is registered, so no broadcast arrives before
        // this presenter can handle it.
        stateChangeReciever.addListener(this)
        this.context = context
        stateChangeReciever.register(context!!)
        // Only the failure is observed here; the fetched list itself is discarded.
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }
                ) {
                    Log.d(TAG, "fetchLinkedMonitors_ failed")
                }
        copilotAPI.logScreenLoadingEvent("ItemsTabView")
        // Must run after context is assigned, because it reads a string resource through it.
        getLocalizableFAQsUrl()
        getLocalizableContactusUrl()
    }

    override fun onDetach() {
        super.onDetach()

        try {
            // Wrapped because context may be null or the receiver may not be registered. Either
            // failure is logged instead of crashing detach.
            stateChangeReciever.unRegister(context!!)
        }catch (e: KotlinNullPointerException){
            Log.e(TAG,"KotlinNullPointerException")
        }catch (e: Exception){
            Log.e(TAG,"Exception onDetach: ${e}")
        }

        connectionDisposable?.dispose()
        connectionDisposable = null

        // Drops a delayed alertTimerCountDown.start() still waiting from updateView, so the timer
        // cannot start after detach.
        handler.removeCallbacksAndMessages(null)
        alertTimerCountDown.cancel()
        isAlertTimerActive = false
    }

     override fun bindService(activity: Activity) {
        val serviceintent = Intent(activity, SafedomePeripheralService::class.java)
        // With flags 0 (no BIND_AUTO_CREATE), Android does not create the service.
        // onServiceConnected fires only while the service is running.
        activity.bindService(serviceintent,serviceConnection, 0)
    }

     /**
      * Pairs with bindService. Android throws if this connection was never bound.
      */
     override fun unbindServie(activity: Activity) {
        activity.unbindService(serviceConnection)
     }

    private fun updateState(monitorStatus: HashMap<String, BLEListener.SafedomeConnectionStatus>) {
       // A missing key yields null, and then nothing is read.
       val safedomeConnectionStatus = monitorStatus[macAddress]
        if(safedomeConnectionStatus !=  null) {
            when (safedomeConnectionStatus.status) {
            }
        }
    }

    /**
     * Receives the in-process LocalBinder. The feature flag is pushed to the service before
     * connection notifications are subscribed.
     */
    val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {

            Log.d(LinkedMonitorsFragment.TAG, "onServiceConnected")
            val binder = iBinder as SafedomePeripheralService.LocalBinder
            safedomeService = binder.service
            setSDMINIFeatureFlag()
            addConnectionListener()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the reference is cleared here. connectionDisposable is left for onDetach to
            // dispose.
            safedomeService = null
            Log.d(LinkedMonitorsFragment.TAG, "onServiceDisconnected")
        }
    }

    private fun addConnectionListener() {
        // If the service is null, the whole chain yields null and connectionDisposable becomes
        // null.
        connectionDisposable = safedomeService?.enableConnectionNotification()
                ?.subscribeOn(Schedulers.io())
                ?.doOnError {
                    Log.d(TAG, "enableConnectionNotification doOnError")
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        {
                            map ->
                            updateState(map)
                        },
                        {
                            error ->
                            Log.d(TAG, "enableConnectionNotification error")
                        }
                )
    }

    override fun getLinkedMonitorStatus() {

        // Uses RxJava 1 schedulers (rx.*), unlike fetchLinkedMonitors_ which uses RxJava 2. A
        // failure falls back to an empty list, so the view is still refreshed.
        dataManager.fetchLinkedMonitors()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { monitorList ->
                            Log.d(TAG, "getLinkedMonitorStatus fetchlinked monitors success")
                            updateView(ArrayList(monitorList))
                        }
                ) {
                    Log.d(TAG, "getLinkedMonitorStatus onError fetchlinked monitors")
                        updateView(ArrayList<SafedomeMonitorData>())
                }
    }
    /**
     * Stores the list for the timer logic, then refreshes monitor, Bluetooth and location state in
     * the view. It also starts the foreground notification and checks each monitor for a firmware
     * notification.
     */
    private fun updateView(monitorList : ArrayList<SafedomeMonitorData>){
        monitorlist = monitorList
        view?.updateMonitorDataStatus(monitorList)
        //  Bluetooth
        view?.enableBluetooth(!SystemUtils.isBluetoothEnabled())
        //  Location permission
        view?.updateLocationServices()
        enableForeGroundNotification()
        checkandEnableMonitorNotifications(monitorList)

        val nonConnectedMonitors = monitorList.filter { !it.isConnected }
        // The countdown is considered only if at least one monitor is disconnected. Example: with
        // three monitors, one disconnected, a scheduled untriggered alert and no active timer, a
        // start is posted one second later.
        if(nonConnectedMonitors.size > 0 ){
            view?.updateLastSeen()
            //Separation alert
            if(needAlertCountDownTimer()){
                Log.d(TAG, "needAlertCountDownTimer so start it")
                // Set before the delayed post, so a second updateView within that second does not
                // schedule another start.
                isAlertTimerActive = true
                stopAlertCountdowntimer = false
                handler.postDelayed({
                    alertTimerCountDown.start()
                },1000 )
            }else{
                Log.d(TAG, "needAlertCountDownTimer not needed, exists already or all monitors are connected: $isAlertTimerActive")
            }
        }

    }

    override fun onStateChanged(context: Context, intent: Intent) {
        when {
            // EXTRA_STATE defaults to -1. Intents without it, such as location provider changes,
            // fall through to the action check. STATE_OFF asks the view to prompt for enabling
            // Bluetooth; STATE_ON clears the prompt.
            BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) -> view?.enableBluetooth(true)
            BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) -> view?.enableBluetooth(false)
            LocationManager.PROVIDERS_CHANGED_ACTION == intent.action -> {

                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager;
                val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.d(TAG, "isGpsEnabled: $isGpsEnabled")
                // GPS state is only logged; the view is told to re-check location itself.
                view?.onLocationPermissionChanged()
            }else -> Log.d(TAG, "ignore other Bluetooth state callbacks")
        }
    }



    override fun enableForeGroundNotification(){
        safedomeService?.startForeGroundNotification()
    }
    /**
     * Does nothing while no service is bound. The `!!` on context throws if called before
     * onAttach.
     */
    private fun checkandEnableMonitorNotifications(monitorList : ArrayList<SafedomeMonitorData> ) {
        val service = safedomeService
        if(service != null) {
            for (monitor in monitorList) {

                // Qualifies when an update exists, no notification was sent yet, and the battery
                // is above the OTA minimum.
                if (monitor.isUpdateAvailable and !monitor.isOTANotified && monitor.batteryLevel > Constants.MINIMUM_BATTERYLEVEL_FOR_OTA) {
                        // Marked notified in memory before persisting, so a later updateView over
                        // the same list will not notify again.
                        monitor.isOTANotified = true
                        // Any Int, negative included, is used as the notification ID and stored on
                        // the monitor.
                        val notificationID = Random().nextInt()
                        monitor.OTANotificationID = notificationID
                        service.sendOTANotification(notificationID, monitor.macAddress, context?.getString(R.string.update_firmware_title)!! ,context?.getString(R.string.update_firmware_msg)!!)
                        dataManager.updateSafedomeMonitor(monitor)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe({
                                    Log.d(TAG, "Monoitor OTANotification updated")
                                }) {
                                    Log.d(TAG, "Monoitor OTANotification update failed")
                                }
                }else{
                    Log.d(TAG,"No OTA update available")
                }
            }
        }

    }



    override fun getActiveZones(list: List<AlertZoneHelper>, lat: Double, lng: Double): AlertZoneHelper?{
        // Delegates zone matching entirely to AlertZoneHelper.getActiveZone.
        return AlertZoneHelper.getActiveZone(list, lat,lng)
    }

    override fun resetSeparationAlerts() {
        Log.d(TAG, "resetSeparationAlerts")
        // For every stored monitor whose separation-alert data has playSound false, sets it back
        // to true and writes it. Records already true are not rewritten, and monitors without
        // alert data are skipped.
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { monitorList ->
                            monitorList.map { monitor ->

                                val alertData = dataManager.getSeparationAlertData(monitor.macAddress)
                                if(alertData != null){

                                    if(!alertData.playSound) {
                                        alertData.playSound = true
                                        dataManager.updateSeparationAlertData(alertData)
                                    }
                                }
                            }
                        },
                        {
                            Log.d(TAG,"resetSeparationAlerts fetchLinkedMonitors_ error")
                        }
                )
    }

    override fun isLanguageTranslationPresent(): Boolean {
        // Only French, Japanese and the zh-rCN code count as translated; any other
        // selectedLanguage returns false.
        return if (dataManager.selectedLanguage == "fr" || dataManager.selectedLanguage == "ja" || dataManager.selectedLanguage == "zh-rCN"){
             true
        }else{
            false
        }
    }


    /**
     * Returns true only when no countdown is active and at least one monitor in monitorlist has an
     * alert that is enabled, scheduled and not yet triggered. Connected monitors count too.
     */
    private fun  needAlertCountDownTimer(): Boolean{
        var alertTimer = false

        monitorlist.map { monitor ->
            val separationalertdata = dataManager.getSeparationAlertData(monitor.macAddress)
            if (separationalertdata != null) {
                // The result accumulates with `or`, so one qualifying monitor is enough.
                alertTimer = alertTimer or (separationalertdata.separationAlertEnabled && separationalertdata.separationAlertScheduled && !separationalertdata.separationAlertTriggered)
            }
        }
        return !isAlertTimerActive and alertTimer
    }

    /**
     * Runs at most 300000 ms (five minutes), ticking every 1000 ms. A stop requested during one
     * tick takes effect on the following tick.
     */
    val alertTimerCountDown = object: CountDownTimer(300000L, 1000){
        override fun onTick(millisUntilFinished: Long) {
            if(stopAlertCountdowntimer){
                isAlertTimerActive = false
                this.cancel()
                Log.d(TAG,"alertTimerCountDown canceled: $stopAlertCountdowntimer")
            }else{
                isAlertTimerActive = true
                checkSeparationAlertTimer()
            }
        }

        // Reaching the end only clears the active flag. A new start needs another updateView.
        override fun onFinish() {
            isAlertTimerActive = false
        }
    }

    /**
     * Collects alert data for monitors that are disconnected, not left behind, not turned off and
     * outside any active zone. It then shows the countdown for the earliest-started alert, or
     * hides it when none qualify.
     */
    fun checkSeparationAlertTimer(){
        Log.d(TAG,"checkSeparationAlertTimer")
        val separationAlerts = ArrayList<SDMonitorNotifications>()
        monitorlist.forEach {monitor ->
            if (!monitor.isConnected && !monitor.isLeftBehind && !monitor.isTurnedOFF && !monitor.isInActiveZone) {
                val alertdata = dataManager.getSeparationAlertData(monitor.macAddress)
                if(alertdata != null){
                    // Remaining seconds equal the reconnection window in seconds minus the seconds
                    // since duration, treated as a millisecond timestamp. Example: for a 60000 ms
                    // window started 20 s ago, 60 − 20 = 40 qualifies; started 70 s ago gives −10,
                    // which is excluded.
                    val alertTime = Constants.SEPARATION_ALERT_RECONNECTION_TIME.toInt()/1000 - TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - (alertdata.duration)).toLong()).toInt()

                    if(alertdata.separationAlertEnabled && alertdata.separationAlertScheduled && !alertdata.separationAlertTriggered && alertTime <= Constants.SEPARATION_ALERT_RECONNECTION_TIME.toInt()/1000 && alertTime > 0) {
                        separationAlerts.add(alertdata)
                    }
                }
            }else{
                Log.d(TAG, "Monitor does not need separation alert : ${monitor.isConnected} ${monitor.isLeftBehind}, ${monitor.isInActiveZone}, ${monitor.isTurnedOFF}")
            }
        }
        // Ascending duration puts the oldest alert first, which is the one with the least time
        // remaining.
        val sortedlist = separationAlerts.sortedBy { it.duration }
        if(sortedlist.size != 0){
            val timervalue = Constants.SEPARATION_ALERT_RECONNECTION_TIME.toInt()/1000 - TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - (sortedlist[0].duration)).toLong()).toInt()
            view?.updateAlertTimerCountdownView(sortedlist[0].name, timervalue, true)
            stopAlertCountdowntimer = false
        }else{
            // Tells the next onTick to cancel the timer, and blanks the countdown view now.
            stopAlertCountdowntimer = true
            Log.d(TAG,"stopAlertCountdowntimer: $stopAlertCountdowntimer")
            view?.updateAlertTimerCountdownView("",0, false)
        }
    }

    override fun getFAQSUrl(): String {
        // May return the resource fallback until the remote-config callback replaces it.
        return localizableFAQsUrl
    }

    override fun getContactusUrl(): String {
        // Returns an empty string until the contact-us callback supplies a value.
        return localizableContactusUrl
    }

    private fun getLocalizableFAQsUrl() {
        // The resource value is set first, so a missing or unmatched remote entry keeps it.
        localizableFAQsUrl = context?.getString(R.string.faqs_landing_url)!!
        firebaseRemoteConfig.getLocalizableFAQs(object : FirebaseRemoteConfig.UpdateRemoteCofigResult {
            override fun updateStringObject(value : String) {
                Log.i(TAG, "connectingHelpUrls: $value")
                // Parses a JSON object of language code to URL. Gson throws on malformed JSON, and
                // the Map cast is unchecked.
                var urlMap : Map<String,String>? = value.let { Gson().fromJson(it, Map::class.java) as Map<String,String>? }
                if(urlMap != null) {
                    val locale = urlMap[dataManager.selectedLanguage]
                    // Only an exact selectedLanguage key replaces the URL.
                    if (locale != null) {
                        localizableFAQsUrl = locale
                        Log.d(TAG, "Locale HelpUrl: $localizableFAQsUrl")
                    }
                }
            }

            override fun updateBooleanObject(value: Boolean) {

            }
        })

    }

    private fun getLocalizableContactusUrl() {
        firebaseRemoteConfig.getLocalizableContactus(object : FirebaseRemoteConfig.UpdateRemoteCofigResult {
            override fun updateStringObject(value: String) {
                Log.i(TAG, "ContactusString: $value")
                var urlMap : Map<String,String>? = value.let { Gson().fromJson(it, Map::class.java) as Map<String,String>? }
                if(urlMap != null) {
                    val locale = urlMap[dataManager.selectedLanguage]
                    if (locale != null) {
                        localizableContactusUrl = locale
                        Log.d(TAG, "Locale Contactusurl: $localizableContactusUrl")
                    }
                }
            }

            override fun updateBooleanObject(value: Boolean) {

            }
        })
        // Logs whatever value is held when getLocalizableContactus returns.
        Log.d(TAG, "localizableContactusUrl: $localizableContactusUrl")

    }



    private fun setSDMINIFeatureFlag() {
        // Passes the remote-config flag to the service on each new service connection.
        safedomeService?.enableSDMINFeature(firebaseRemoteConfig.isSDMINIEnabled())
    }
}
