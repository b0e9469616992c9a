/*
 * Runs the screen that pairs a nearby monitor. It listens to peripheral broadcast events and keeps
 * only those whose MAC address matches the one taken from the first accepted weak-signal event. It
 * moves a bind state machine from DISCONNECTED through WEAKSIGNAL, CONNECTING, CONNECTED and
 * NAMESELECT to COMPLETE, or to BIND_FAILED on timeout or disconnect, and tells the attached view
 * which animation or page to show at each step. Partial progress can be saved to DataManager as a
 * pending flag, a state name and a MAC address, and onAttach and showCurrentMonitorState restore
 * it. On completion the stored monitor record gets the chosen name and icon, a default separation
 * alert is added, and the monitor is associated through the copilot API.
 */
package com.ixmeto.safedome.features.enrollment.binding.presenter

import android.content.Context
import android.os.Handler
import android.util.Log
import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.thing.model.ThingModel
import com.cyvotia.thing.model.enums.AssociateThingError
import com.google.gson.Gson
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView
import com.ixmeto.safedome.receiver.PeripheralEventListener
import com.ixmeto.safedome.receiver.PeripheralEventReceiver
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import rx.functions.Action1
import java.util.Random
import javax.inject.Inject

/**
 * The constructor-injected Context is used to register and unregister the peripheral receiver and
 * to read the help-URL string resource. The lateinit fields below must be injected before
 * onAttach, which uses dataManager and copilotAPI at once.
 */
class BindPresenter<V : BindMVPView> @Inject constructor(private val context: Context) : BasePresenter<V>(),
        BindMVPPresenter<V>, PeripheralEventListener {

    /**
     * Created and registered in clearPendingStateandAddListener and unregistered in onDetach. It
     * stays null on a restored pending bind unless showCurrentMonitorState falls back to the
     * power-button path.
     */
    private var listener: PeripheralEventReceiver? = null

    /**
     * 0 means no icon was chosen, and saveMonitorData then builds the custom icon from the first
     * letter of the name.
     */
    private var monitorIcon = 0
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the presenter,
     * so the timeout runnable runs on that thread.
     */
    private var handler = Handler()
    /**
     * Stays empty until a weak-signal event or a restored pending bind sets it. Every peripheral
     * callback compares its argument to this value with ==.
     */
    private var monitormacaddress = ""
    private var monitorType = ""
    /**
     * Defaults used until the user picks a name and icon on the name-select page.
     */
    private var monitorName = "Safedome"
    private var monitorCustomIconId = "S"

    private val primaryKey = Constants.MONITOR_MACADDRESS

    /**
     * Starts at DISCONNECTED, the only state in which onPeripheralWeakSignal accepts a new device.
     */
    private var monitorState = MONITOR_BINDSTATE.MONITOR_DISCONNECTED

    @Inject lateinit var copilotAPI: CopilotAPI
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var firebaseRemoteConfig: FirebaseRemoteConfig


    /**
     * Only the constant names are saved, through setMonitorBindState, and they are compared back
     * as strings on restore, so renaming a constant stops saved progress from matching. The ids
     * are not read here.
     */
    enum class MONITOR_BINDSTATE(val id: Int) {
        MONITOR_DISCONNECTED(0),
        MONITOR_WEAKSIGNAL(1),
        MONITOR_CONNECTING(2),
        MONITOR_CONNECTED(3),
        MONITOR_NAMESELECT(4),
        MONITOR_COMPLETE(5),
        MONITOR_BIND_FAILED(6)
    }


    private var localizableHelpUrl= ""

    /**
     * Posted when a weak signal is accepted and removed on commissioning or detach. If it fires,
     * pairing has not reached the commissioned step within Constants.MONITOR_BIND_TIMEOUT
     * milliseconds, so the bind is marked failed.
     */
    val timeout = Runnable {

        monitorState = MONITOR_BINDSTATE.MONITOR_BIND_FAILED
        getView()?.showLinkFailed()
    }

    /**
     * Restores saved progress only when the pending flag is set and a MAC address is stored. In
     * every other case the saved state is wiped and the receiver is registered. In the restore
     * branch no receiver is registered here.
     */
    override fun onAttach(mvpView: V) {
        super.onAttach(mvpView)

        if (dataManager.isMonitorBindPending) {

            if (!dataManager.monitorMacAddress.isNullOrBlank()) {

                dataManager
                        .fetchSafedomeMonitor(dataManager.monitorMacAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // A null record leaves the state and the MAC address unchanged, so the
                            // screen behaves as a fresh bind.
                            it?.let {


                                // Saved names with no branch here, such as an empty string left by
                                // clearMonitorBindPendingStatus, leave monitorState unchanged.
                                when (dataManager.monitorBindState) {
                                    MONITOR_BINDSTATE.MONITOR_BIND_FAILED.name -> {
                                        monitorState = MONITOR_BINDSTATE.MONITOR_BIND_FAILED
                                    }

                                    MONITOR_BINDSTATE.MONITOR_DISCONNECTED.name -> {
                                        monitorState = MONITOR_BINDSTATE.MONITOR_DISCONNECTED
                                    }

                                    MONITOR_BINDSTATE.MONITOR_CONNECTED.name -> {
                                        monitorState = MONITOR_BINDSTATE.MONITOR_CONNECTED
                                    }

                                    MONITOR_BINDSTATE.MONITOR_NAMESELECT.name -> {
                                        monitorState = MONITOR_BINDSTATE.MONITOR_NAMESELECT
                                    }

                                    MONITOR_BINDSTATE.MONITOR_COMPLETE.name -> {
                                        monitorState = MONITOR_BINDSTATE.MONITOR_COMPLETE
                                    }
                                }

                                Log.d(TAG, "monitorstate: " + monitorState.toString())
                                // Restoring the address makes later peripheral events for this
                                // monitor pass the MAC filter.
                                monitormacaddress = dataManager.monitorMacAddress
                            }
                        }, Consumer { e ->
                            Log.d(TAG, "fetchSafedomeMonitor failed: " + dataManager.monitorMacAddress)

                        })



            } else {
                clearPendingStateandAddListener()
            }

        } else {
            clearPendingStateandAddListener()
        }

        //copilot
        copilotAPI.logThingInitiateLinkEvent()

        // Sets the resource default at once and may replace it when remote config answers.
        getLocalizableHelpUrl()
    }


    private fun showPressPowerButtonAnimation() {
        clearPendingStateandAddListener()
    }

    /**
     * Clearing the saved state before registering means a later onAttach will not try to restore
     * this attempt.
     */
    private fun clearPendingStateandAddListener() {
        clearMonitorBindPendingStatus()
        Log.d(TAG, "create peripheral listener")

        listener = PeripheralEventReceiver(this)
        listener?.register(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops a pending timeout from firing after the view has gone.
        handler.removeCallbacks(timeout)
        listener?.unregister(context)
    }

    /**
     * The callback carries no Bluetooth state, so any change counts as a failure, but only while
     * the device is in WEAKSIGNAL or CONNECTING. monitorState itself is not changed.
     */
    override fun onBluetoothStateChanged() {
        if ((monitorState == MONITOR_BINDSTATE.MONITOR_WEAKSIGNAL) ||
                (monitorState == MONITOR_BINDSTATE.MONITOR_CONNECTING)) {

            copilotAPI.logThinErrorEvent("No Bluetooth", "Binding Screen")

            getView()?.showLinkFailed()
        }
    }

    /**
     * Commissioning is the step that cancels the timeout and sets CONNECTED. That happens before
     * the fetch, so the state stays CONNECTED even when a null record or an error shows the
     * failure page.
     */
    override fun onPeripheralCommissioned(macaddress: String) {

        if (monitormacaddress == macaddress) {
            Log.d(TAG, "onPeripheralCommissioned : " + macaddress)

            handler.removeCallbacks(timeout)
            monitorState = MONITOR_BINDSTATE.MONITOR_CONNECTED

            //get the type of the monitor
            dataManager.fetchSafedomeMonitor(macaddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        it?.let {

                            // Kept for getMonitorType, which the view reads after the card is
                            // shown.
                            monitorType = it.type

                            getView()?.showCardConnected()
                        } ?: getView()?.showLinkFailed()
                    }, Consumer { e ->
                        Log.d(TAG, "Failed to fetchSafedomeMonitor: " + macaddress + " ")

                        getView()?.showLinkFailed()
                    })
        } else {
            Log.d(TAG, "Ignore onPeripheralCommissioned : " + macaddress)
        }
    }

    /**
     * These callbacks take no action during binding.
     */
    override fun onPeripheralTurnedOff(macAddress: String) {

    }

    override fun onPeripheralTurnOffFailed(macAddress: String) {

    }

    /**
     * Shows failure only for the tracked MAC address and does not change monitorState.
     */
    override fun onPeripheralScanFailed(macAddress: String) {

        if (monitormacaddress == macAddress) {

            Log.d(TAG, "onPeripheralScanFailed: " + monitormacaddress + " ")

            copilotAPI.logThinErrorEvent("Timeout", "Binding Screen")

            getView()?.showLinkFailed()
        } else {
            Log.d(TAG, "Ignore onPeripheralScanFailed: " + macAddress + " ")
        }
    }

    /**
     * Only records the state and shows nothing. The view switches on onPeripheralCommissioned.
     */
    override fun onPeripheralConnected(macAddress: String) {

        if (monitormacaddress == macAddress) {

            copilotAPI.logThingConnectedEvent(macAddress, "Binding Screen")
            Log.d(TAG, "onPeripheralConnected: " + monitormacaddress + " ")
            monitorState = MONITOR_BINDSTATE.MONITOR_CONNECTED
        } else {
            Log.d(TAG, "Ignore onPeripheralConnected: " + macAddress + " ")
        }
    }

    /**
     * A disconnect fails the bind only in CONNECTING. In the later states it is logged and left to
     * the dashboard to show.
     */
    override fun onPeripheralDisconnected(macAddress: String) {
        if (monitormacaddress == macAddress) {
            Log.d(TAG, "onPeripheralDisconnected: " + monitormacaddress + " ")

            copilotAPI.logThingConnectionFaileddEvent("Monitor disconnected")
            when (monitorState) {
                MONITOR_BINDSTATE.MONITOR_CONNECTING ->
                {
                    monitorState = MONITOR_BINDSTATE.MONITOR_BIND_FAILED
                    getView()?.showLinkFailed()
                }
                else -> Log.d(TAG, "ignore onPeripheralDisconnected and update in dashboard: " + monitormacaddress + " ")
            }

        } else {
            Log.d(TAG, "Igonore onPeripheralDisconnected for: " + macAddress + " ")
        }
    }

    /**
     * WEAKSIGNAL to CONNECTING is the only transition here. Repeated connecting events in any
     * other state are only logged.
     */
    override fun onPeripheralConnecting(macAddress: String) {
        if (monitormacaddress == macAddress) {

            Log.d(TAG, "onPeripheralConnecting: " + monitormacaddress + " ")
            when (monitorState) {
                MONITOR_BINDSTATE.MONITOR_WEAKSIGNAL ->
                {
                    monitorState = MONITOR_BINDSTATE.MONITOR_CONNECTING
                    getView()?.showConnectingAnimation()
                }
                else -> Log.d(TAG, "ignore onPeripheralConnecting: " + monitormacaddress + " ")
            }

        } else {
            Log.d(TAG, "Igonore onPeripheralConnecting for: " + macAddress + " ")
        }
    }

    /**
     * The discovered event is logged for every weak signal, including signals from addresses that
     * are then ignored.
     */
    override fun onPeripheralWeakSignal(macAddress: String) {

            Log.d(TAG, "onPeripheralWeakSignal: " + macAddress + " ")

        copilotAPI.logThingDiscoveredEvent(macAddress)

            // The address is taken only from a weak-signal event that arrives while the state is
            // DISCONNECTED. All later peripheral events are filtered against that address.
            if (monitorState == MONITOR_BINDSTATE.MONITOR_DISCONNECTED) {
                monitormacaddress = macAddress
                monitorState = MONITOR_BINDSTATE.MONITOR_WEAKSIGNAL
                getView()?.showMoveCardcloserAnimation()

                //start scheduled timer
                handler.removeCallbacks(timeout)
                handler.postDelayed(timeout, Constants.MONITOR_BIND_TIMEOUT)

            } else {
                Log.d(TAG, "Ignore weak signal notification")
            }
    }

    override fun onPeripheralFirmwareKnown(macAddress: String) {

    }

    override fun onPeripheralUnregistered(macAddress: String) {

    }

    /**
     * The button advances one step per click: CONNECTED shows name selection, NAMESELECT saves the
     * record, COMPLETE leaves the screen, and BIND_FAILED shows the failure page again. Earlier
     * states ignore the click.
     */
    override fun onNextButtonClicked() {

        Log.d(TAG, "onNextButtonClicked: " + monitorState + " ")
        when (monitorState) {
            MONITOR_BINDSTATE.MONITOR_CONNECTED ->
            {
                monitorState = MONITOR_BINDSTATE.MONITOR_NAMESELECT
                getView()?.showSelectMonitorName()
            }
            MONITOR_BINDSTATE.MONITOR_NAMESELECT ->
            {
                monitorState = MONITOR_BINDSTATE.MONITOR_COMPLETE
                // COMPLETE is set before the asynchronous save finishes, so a quick second click
                // already runs the COMPLETE branch.
                saveMonitorData()
            }
            MONITOR_BINDSTATE.MONITOR_COMPLETE ->
            {
                // Marks onboarding as seen and wipes the saved state so the next attach starts
                // fresh.
                dataManager.setFirstTime(false)
                clearMonitorBindPendingStatus()

                // Needs an attached view, because each !! throws on null. The infix and evaluates
                // both checks. The detail view is chosen only when location permission is granted
                // and Bluetooth is on.
                if (getView()?.isLocationPermissionGranted()!! and
                        getView()?.isBluetoothEnabled()!!) {

                    getView()?.gotoDetailView()
                }
                else {
                    getView()?.gotoDashboard()
                }
            }
            MONITOR_BINDSTATE.MONITOR_BIND_FAILED ->
            {
                getView()?.showLinkFailed()
            }
            else -> Log.d(TAG, "Ignore Button click")

        }
    }

    /**
     * Like the restore in onAttach, but it also drives the view for the saved state. A missing
     * record or a failed fetch falls back to the power-button path, which wipes the saved state
     * and registers the receiver.
     */
    override fun showCurrentMonitorState() {

        Log.d(TAG, "showCurrentMonitorState: " + monitorState + " ")

        dataManager
                .fetchSafedomeMonitor(dataManager.monitorMacAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    Log.d(TAG, "monitorstate: " + it?.macAddress)

                    it?.let {
                        when (dataManager.monitorBindState) {
                            // Only the DISCONNECTED branch registers the receiver. The other
                            // restored states show their page without one.
                            MONITOR_BINDSTATE.MONITOR_DISCONNECTED.name -> {
                                monitorState = MONITOR_BINDSTATE.MONITOR_DISCONNECTED
                                showPressPowerButtonAnimation()
                            }
                            MONITOR_BINDSTATE.MONITOR_CONNECTED.name -> {
                                monitorState = MONITOR_BINDSTATE.MONITOR_CONNECTED
                                getView()?.showCardConnected()

                            }
                            MONITOR_BINDSTATE.MONITOR_NAMESELECT.name -> {
                                monitorState = MONITOR_BINDSTATE.MONITOR_NAMESELECT
                                getView()?.showSelectMonitorName()

                            }
                            MONITOR_BINDSTATE.MONITOR_BIND_FAILED.name -> {
                                monitorState = MONITOR_BINDSTATE.MONITOR_BIND_FAILED
                                getView()?.showLinkFailed()
                            }
                            MONITOR_BINDSTATE.MONITOR_COMPLETE.name -> {
                                monitorState = MONITOR_BINDSTATE.MONITOR_COMPLETE
                                getView()?.showMonitorSetupComplete()
                            }
                        }

                        Log.d(TAG, "monitorstate: " + monitorState.toString())
                        monitormacaddress = dataManager.monitorMacAddress
                    } ?:
                            run {
                                // No stored record means there is nothing to resume, so binding
                                // starts over.
                                showPressPowerButtonAnimation()
                            }


                }, Consumer { e ->
                    Log.d(TAG, "fetchSafedomeMonitor failed: " + dataManager.monitorMacAddress)
                    showPressPowerButtonAnimation()
                })

    }

    /**
     * Returns an empty string until an address has been captured or restored.
     */
    override fun getMontiorMACAddress(): String {

        return monitormacaddress
    }

    override fun getMonitorState(): MONITOR_BINDSTATE {
        return monitorState
    }

    override fun getMonitorname(): String {
        return monitorName
    }

    override fun getMonitorIconId(): Int {

        return monitorIcon
    }

    override fun getMonitorCustomIconId(): String {

        return monitorCustomIconId
    }

    override fun getMonitorType(): String {

        return monitorType
    }

    override fun onMonitorNameSelected(monitorname: String) {

        monitorName = monitorname
    }

    override fun onMonitorIconSelected(iconId: Int, selectedname: String) {

        monitorIcon = iconId
        monitorCustomIconId = selectedname
    }

    /**
     * Back is allowed only before connecting starts. Once CONNECTING or later is reached, the user
     * must finish through the flow.
     */
    override fun allowBackPress(): Boolean {

        when (monitorState) {
            MONITOR_BINDSTATE.MONITOR_DISCONNECTED, MONITOR_BINDSTATE.MONITOR_WEAKSIGNAL -> return true
            else -> return false
        }

    }

    /**
     * Saves only states that can be resumed: CONNECTED, NAMESELECT and BIND_FAILED. The connected
     * event is logged whatever the state is.
     */
    override fun saveMonitorBindStatus() {

        Log.d(TAG, "saveMonitorBindStatus: " + monitorState)

        copilotAPI.logThingConnectedEvent(monitormacaddress, "Binding Completed")

        when (monitorState) {
            MONITOR_BINDSTATE.MONITOR_CONNECTED, MONITOR_BINDSTATE.MONITOR_NAMESELECT, MONITOR_BINDSTATE.MONITOR_BIND_FAILED ->
            {
                // onAttach reads these three values back, and the pending flag gates the restore.
                dataManager.setMonitorBindPending(true)
                dataManager.setMonitorBindState(monitorState.name)
                dataManager.setMonitorMacAddress(monitormacaddress)
            }
            else -> Log.d(TAG, "ignore saveMonitorBindStatus")
        }
    }

    override fun isMonitorBindPending(): Boolean {
        return dataManager.isMonitorBindPending
    }

    /**
     * Uses the same rule as allowBackPress: the power-button animation applies only before
     * connecting.
     */
    override fun showPowerButtonPressAnimation(): Boolean {
        when (monitorState) {

            MONITOR_BINDSTATE.MONITOR_DISCONNECTED, MONITOR_BINDSTATE.MONITOR_WEAKSIGNAL -> return true
            else -> return false
        }

    }

    /**
     * The empty state name matches no branch in either restore, and the empty MAC makes onAttach
     * skip the restore.
     */
    override fun clearMonitorBindPendingStatus() {
        dataManager.setMonitorBindPending(false)
        dataManager.setMonitorMacAddress("")
        dataManager.setMonitorBindState("")
    }

    /**
     * Fetches with RxJava 2 and updates with RxJava 1 (the rx.* types). The completion page is
     * shown after a successful update and also when the fetch or the update fails. Nothing is
     * shown when the fetched record is null.
     */
    private fun saveMonitorData () {

        dataManager.fetchSafedomeMonitor(monitormacaddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    it?.let {

                        val monitordata = it

                        monitordata.name = monitorName
                        monitordata.icon = monitorIcon

                        // Example: with no icon chosen and the name "Safedome", customtIcon
                        // becomes "S". This branch needs a non-empty monitorName, because get(0)
                        // reads its first character.
                        if (monitorIcon != 0) {
                            monitordata.customtIcon = monitorCustomIconId
                        } else {
                            monitordata.customtIcon = monitorName.get(0).toString().toUpperCase()
                        }

                        dataManager
                                .updateSafedomeMonitor(monitordata)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(Action1 {
                                    getView()?.showMonitorSetupComplete()
                                    enableSeparationAlertByDefault(monitormacaddress, monitordata.name)

                                    // Here it is the record passed to the update callback, which
                                    // supplies the firmware version, type and MAC address for
                                    // logging and association.
                                    copilotAPI.logThingAddInfo(it.firmwareversion, it.type, it.macAddress)
                                    associateThing(it.macAddress, it.type, it.firmwareversion)

                                }, Action1<Throwable> {
                                    Log.d(TAG, "update monitor failed")
                                    getView()?.showMonitorSetupComplete()
                                })
                    }
                }, Consumer { e ->
                    Log.d(TAG, "fetch monitor failed")
                    getView()?.showMonitorSetupComplete()
                })
    }

    /**
     * Adds alert data only when none exists for the MAC address, so binding the same monitor again
     * keeps its current alert settings. requestId is drawn from 0 up to, but not including,
     * Constants.REQUEST_ID_BOUND.
     */
    fun enableSeparationAlertByDefault(macAddress: String, name: String) {

        if (dataManager.getSeparationAlertData(macAddress) == null) {

            val separationAlertData = SDMonitorNotifications()
            separationAlertData.macAddress = macAddress
            separationAlertData.name = name
            separationAlertData.requestId = Random().nextInt(Constants.REQUEST_ID_BOUND)
            dataManager.updateSeparationAlertData(separationAlertData)

            Log.d(TAG, "Added Separation alert data for the monitor for first time: " + macAddress + ", " + name)
        }
    }

    /**
     * The onboarding-end event is logged only on a successful association. Errors are only logged,
     * and the bind stays complete.
     */
    fun associateThing(monitorId: String, model: String, firmwareVersion: String) {

        copilotAPI.associateThing(monitorId, model, firmwareVersion, object : RequestListener<ThingModel, AssociateThingError> {
            override fun success(thingModel: ThingModel?) {
                Log.i(TAG, "Associate thing success for " + thingModel?.thingInfo?.getPhysicalId())

                copilotAPI.logOnboardingEndEvent()

            }

            override fun error(associateThingError: AssociateThingError?) {
                Log.i(TAG, "Associate thing failed for " + monitorId + " with error: " + associateThingError?.name)
            }
        })

    }

    override fun getHelpUrl(): String {
        return localizableHelpUrl
    }

    /**
     * The resource URL is set first, so getHelpUrl always has a value. The remote value, a JSON
     * object keyed by the selected language, replaces it only if that key holds a string. A
     * non-string value would fail the String? cast. If the callback comes back later, the final
     * log still shows the default.
     */
    private fun getLocalizableHelpUrl() {

        var faultyUrl = context.getString(R.string.faulty_faqs)
                      localizableHelpUrl = faultyUrl
        firebaseRemoteConfig.getLocalizableHelp (object : FirebaseRemoteConfig.UpdateRemoteCofigResult{
            override fun updateStringObject(value: String) {

                Log.i(TAG, "connectingHelpUrls: " + value)
                val fbconfig = Gson().fromJson(value, Map::class.java)
                fbconfig?.let {
                    val url = it.get(dataManager.getSelectedLanguage()) as String?
                    url?.let {
                        localizableHelpUrl = url
                        Log.d(TAG, "Locale HelpUrl: " + localizableHelpUrl)
                    }

                }
            }

            // No boolean config is used on this screen.
            override fun updateBooleanObject(value: Boolean) {

            }

        })

        Log.d(TAG, "localizableHelpUrl: " + localizableHelpUrl)
    }

    /**
     * Logs a link-failure custom event with a true flag.
     */
    override fun updateFaultEventToCopilot() {
        copilotAPI.logCustomerUserEvent("LinkFailed", true)
    }

    companion object {

        /**
         * Log tag used by every Log call in the presenter.
         */
        val TAG = "BindPresenter"
    }

}
