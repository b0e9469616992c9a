/*
 * Backs the dashboard screen: on attach it registers for system state broadcasts, reads the linked
 * monitor list off the main thread to drive the add-monitor button and service start, refreshes
 * the copilot flag from remote config, and loads per-language help, contact and shop URLs.
 * Bluetooth and location broadcasts arrive through onStateChanged and end in updateView, which
 * refreshes the permission UI only while a monitor is linked. The context stored in onAttach is
 * later used by onDetach and the URL loaders. checkForAppUpdate and isCopilotEnabledInternal share
 * one stored fetch timestamp, so whichever runs first inside the throttle window makes the other
 * reuse its stored flag.
 */
package com.ixmeto.safedome.features.dashboard.presenter

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.util.Log

import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.core.network.interfaces.RequestListener
import com.google.gson.Gson
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

/**
 * Gets its collaborators through field injection, and implements StateChangeListener so the shared
 * receiver can call onStateChanged.
 */
class DashboardPresenter<V : DashboardMVPView> @Inject constructor() : BasePresenter<V>(),
        DashboardMVPPresenter<V>, StateChangeListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var notificationManager: AbstractNotificationManager

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var copilotAPI: CopilotAPI

    /**
     * Gets this presenter as a listener and is registered with the attach context; onDetach
     * unregisters it with the same context.
     */
    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver
    /**
     * These start empty and take a string resource default when a context is set, then are
     * replaced if the remote map has an entry for the selected language.
     */
    private var localizableFaqsUrl: String = ""
    private var localizableContactusUrl: String = ""
    private var localizableShopUrl: String = ""

    /**
     * Stays null until onAttach, so onDetach without a prior attach hits the null check and is
     * caught there.
     */
    var context: Context? = null

    companion object {
        val TAG = "DashboardPresenter"
    }

    /**
     * The context is stored before the URL loaders run, because they read it for their resource
     * defaults.
     */
    override fun onAttach(view: V, context: Context) {
        super.onAttach(view)
        stateChangeReciever.addListener(this)
        this.context = context
        stateChangeReciever.register(context!!)
        updateMonitorCount()
        startSafedomeSerivce()
        isCopilotEnabledInternal()
        getLocalizableHelpUrl()
        getLocalizableContactusUrl()
        getLocalizableSdShopUrl()
    }

    override fun onDetach() {
        super.onDetach()
        // If context is still null the !! throws; that and any failure from unRegister are logged
        // instead of crashing detach.
        try {
            stateChangeReciever.unRegister(context!!)
        }catch (e: KotlinNullPointerException){
            Log.e(TAG,"KotlinNullPointerException")
        }
        catch (e: Exception){
            Log.e(TAG,"Exception onDetach: $e")
        }
    }

    override fun onAddMonitorIconClicked() {
        // The list is fetched on the io scheduler and handled on the main thread, so view calls
        // are safe. Example: with exactly MAX_MONITORS_COUNT linked monitors the limit message is
        // shown, and with one fewer the add flow opens.
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.size < Constants.MAX_MONITORS_COUNT)
                        view?.addMonitor()
                    else
                        view?.showMaxMonitorLimitMessage()
                },
                        {
                            // On failure the view is left unchanged; only a log line is written.
                            Log.d(TAG, "fetchLinkedMonitors_ failed")
                        })
    }

    fun updateMonitorCount() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Passes true while the count is below MAX_MONITORS_COUNT, so the button turns
                    // off once the limit is reached.
                    view?.updateAddMonitor(it.size < Constants.MAX_MONITORS_COUNT)
                },
                        {
                            Log.d(TAG, "fetchLinkedMonitors_ failed")
                        })
    }

    fun startSafedomeSerivce() {
        dataManager.fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The service flag is true only with at least one linked monitor; an empty
                    // list passes false.
                    view?.startSafedomeService(it.size > 0)
                },
                        {
                            Log.d(TAG, "fetchLinkedMonitors_ failed")
                        })
    }

    override fun stopAlertNotification() {
        notificationManager.stopAlertNotification()
    }

    override fun updateLocale() {
        Log.d(TAG,"updateLocale")
        val currentLocale = SystemUtils.getLanguage()
        val savedLocale = dataManager.getSelectedLanguage()
        // Acts only when the system language differs from the stored one, so repeated calls with
        // no change do nothing.
        if (savedLocale != currentLocale) {
            // Exact string equality against the Java tags such as "zh-CN", "zh-TW" and "zh"; any
            // other tag, "zh-HK" included, sets the Baidu flag to false.
            dataManager.setBaiduMapSelected(currentLocale.equals(Locale.SIMPLIFIED_CHINESE.toLanguageTag()) || currentLocale.equals(Locale.TRADITIONAL_CHINESE.toLanguageTag())
                            || currentLocale.equals(Locale.CHINESE.toLanguageTag()) || currentLocale.equals(Locale.CHINA.toLanguageTag()) )

            dataManager.setSelectedLanguage(currentLocale)
        } else {
            Log.d(TAG,"No change in Locale")
        }
    }

    override fun checkForAppUpdate(context: Context) {
        val currentTime= System.currentTimeMillis()
        // Milliseconds since the last remote fetch; the log below divides by 60000 to show
        // minutes.
        val diff =currentTime- dataManager.getLastRemoteconfigFetch()
        // Remote config is fetched again only after the throttle time or on first launch
        if (diff<= Constants.LAST_REMOTE_FETCH_TIME && !dataManager.isFirstTime()) {
            Log.d(TAG,"Do not perfom Remote config for app version feature as the last fetch happens ${diff/60000} mins before")
        } else {
            // The timestamp is stored before the remote value is read, which starts a new throttle
            // window for isCopilotEnabledInternal too.
            dataManager.setLastRemoteconfigFetch(System.currentTimeMillis())
            val newVersion = firebaseRemoteConfig.checkforAppUpdate()
            Log.d(TAG,"newVersion: $newVersion")

            val packageName=context.packageName
            val packageManager=context.packageManager
            // Flags 0 asks only for basic info about this app's own package, which is enough for
            // versionName.
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName

            dataManager.setAppUpdateAvailable(isOlderVersion(versionName, newVersion))
        }
        // Runs in both branches, so inside the window the view gets the flag stored by the last
        // fetch.
        view?.updateAppversion(dataManager.isAppUpdateAvailable())
    }

    // True when the current version is lower than the remote one, comparing numeric parts in order
    private fun isOlderVersion(current: String, remote: String): Boolean {
        // Any run of non-digits is a separator and empty pieces are dropped. Example: "1.10.2"
        // gives [1, 10, 2] and "1.9" gives [1, 9]; 10 beats 9, so the result is false.
        val a = current.split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toLong() }
        val b = remote.split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toLong() }
        for (i in 0 until maxOf(a.size, b.size)) {
            // Missing parts count as 0. Example: "2.0" against "2.0.1" compares 0 with 1 and
            // returns true, while "2.0" against "2.0.0" is equal and returns false.
            val x = a.getOrElse(i) { 0L }
            val y = b.getOrElse(i) { 0L }
            if (x != y) return x < y
        }
        return false
    }

    override fun isMonitorLinked(): Boolean {
        // Uses the stored connected count, not the async list fetch used by the add-monitor
        // methods.
        return dataManager.getTotalMonitorsConnected() > 0
    }

    override fun isAllPermissionsEnabled(context: Context): Boolean {
        // All four checks must pass: Bluetooth on, location permission granted, location services
        // on, notifications allowed.
        return SystemUtils.isBluetoothEnabled() && LocationUtils.isLocationPermGranted(context) && SystemUtils.isLocationEnabled(context) && SystemUtils.isNotificationsEnabled(context)
    }

    override fun isLcoationPermissionsEnabled(context: Context): Boolean {
        return LocationUtils.isLocationPermGranted(context) && SystemUtils.isLocationEnabled(context)
    }

    override fun onStateChanged(context: Context, intent: Intent) {
        // A default of -1 matches neither Bluetooth state, so intents without that extra fall
        // through to the location action check.
        if (BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1))
            updateView()
        else if (BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1))
            updateView()
        else if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The GPS state is only logged; the view refresh does not depend on it.
            val isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            updateView()
            Log.d(LinkedMonitorsPresenter.TAG,"isGpsEnabled: $isGpsEnabled")
        } else
            Log.d(LinkedMonitorsPresenter.TAG,"ignore other state callbacks")
    }

    override fun updatePermissions() {
        updateView()
    }
    private fun updateView(){
        if (isMonitorLinked()) {
            // Refreshes only when a monitor is linked; with none, banners and prompts stay as they
            // are.
            view?.updatePermissionViewBanner()
            // Passes true when Bluetooth is off, asking the view to prompt for enabling it.
            view?.enableBluetooth(!SystemUtils.isBluetoothEnabled())
            view?.updateLocationServices()
        }
        else
            Log.i(TAG,"No monitors linked")
    }

    override fun isCopilotEnabled(): Boolean {
        // Returns the stored flag without touching remote config; the refresh happens only in
        // isCopilotEnabledInternal during attach.
        Log.d(TAG,"isCopilotEnabled: ${dataManager.isCopilotEnabled()}")
        return dataManager.isCopilotEnabled()
    }

    private fun isCopilotEnabledInternal(): Boolean {
        val currentTime= System.currentTimeMillis()
        val diff =currentTime- dataManager.getLastRemoteconfigFetch()
        // Remote config is fetched again only after the throttle time or on first launch
        if (diff<= Constants.LAST_REMOTE_FETCH_TIME && !dataManager.isFirstTime()) {
            Log.d(TAG,"Do not perfom Remote config for copilpot feature as the last fetch happens ${diff/60000} mins before")
        } else {
            dataManager.setLastRemoteconfigFetch(System.currentTimeMillis())
            dataManager.setCopilotEnabled(firebaseRemoteConfig.isCopilotEnabled())
        }

        Log.d(TAG,"isCopilotEnabled: ${dataManager.isCopilotEnabled()}")
        return dataManager.isCopilotEnabled()
    }

    override fun isUserSignedIn(): Boolean {
        // The user data is read twice; with no record for the logged-in user the result is false.
        return if (dataManager.getCopilotUserData(dataManager.getLoggedInUserId()) != null)
            dataManager.getCopilotUserData(dataManager.getLoggedInUserId())?.isSignedIn!!
        else
            false
    }

    override fun isFirstTime(): Boolean {
        return dataManager.isFirstTime()
    }

    private fun signoutUser(isCopilotEnabled: Boolean) {
        // Signs out only when copilot is disabled and the user is still signed in; the outcome is
        // only logged, and state is not changed here.
        if (!isCopilotEnabled and isUserSignedIn())
        {
            copilotAPI.userSignOut(object : RequestListener<Void, LogoutError>{
                override fun error(error: LogoutError?) {

                    Log.i(TAG,"user signed out error: ${error?.name}")
                }

                override fun success(response: Void?) {
                    Log.i(TAG,"user signed out successfully")
                }

                })

        }
        else {
            // isUserSignedIn is evaluated again here just for the log line.
            Log.i(TAG,"user signed out already or copilot feature not enabled: ${isUserSignedIn()} , $isCopilotEnabled")
        }
    }

    override fun appUpdateButtonClicked() {
        copilotAPI.logTapMenuEvent("AppUpdate Triggered")
    }

    override fun getFaqsUrl(): String {
        // Returns whatever value is current, which is the resource default until the remote
        // callback has stored a language entry.
        return localizableFaqsUrl
    }

    override fun getContactusUrl(): String {
        return localizableContactusUrl
    }

    override fun getSDShopUrl(): String {
        return localizableShopUrl
    }
    /**
     * The resource default is set first, so the screen has a URL even if remote config never
     * answers.
     */
    private fun getLocalizableHelpUrl() {
        context?.let {
            localizableFaqsUrl =  it.getString(R.string.faqs_landing_url)
        }
        firebaseRemoteConfig.getLocalizableFAQs(object :  FirebaseRemoteConfig.UpdateRemoteCofigResult{
            override fun updateStringObject(value: String) {
                Log.i(TAG,"helpUrlString: $value")
                // The remote string is parsed as a JSON object of language code to URL. Example:
                // with {"en": a, "de": b} and selected language "de", b is chosen; a missing key
                // leaves the default in place.
                val map = Gson().fromJson(value, Map::class.java) as Map<String, String>?
                if( map != null ) {
                    val faqsUrl = map[dataManager.getSelectedLanguage()]
                    if (faqsUrl!=null){
                        localizableFaqsUrl = faqsUrl
                        Log.d(TAG,"Locale FaqsUrl: $localizableFaqsUrl")
                    }
                }
            }

            override fun updateBooleanObject(value: Boolean) {
            }

        })

        // This may log before the callback fires, so it can show the default rather than the
        // remote value.
        Log.d(TAG,"localizableFaqsUrl: $localizableFaqsUrl")

    }

    private fun getLocalizableContactusUrl() {
        // Unlike the other two loaders there is no resource default, so this URL stays empty until
        // a remote entry matches the selected language.
        firebaseRemoteConfig.getLocalizableContactus(object :  FirebaseRemoteConfig.UpdateRemoteCofigResult{
            override fun updateStringObject(value: String) {
                Log.i(TAG,"ContactusString: $value")
                val map = Gson().fromJson(value, Map::class.java) as Map<String, String>?
                if( map != null ) {
                    val contactusUrl = map[dataManager.getSelectedLanguage()]
                    if (contactusUrl!=null){
                        localizableContactusUrl = contactusUrl
                        Log.d(TAG,"Locale Contactusurl: $localizableContactusUrl")
                    }
                }
            }

            override fun updateBooleanObject(value: Boolean) {
            }

        })

        Log.d(TAG,"localizableContactusUrl: $localizableContactusUrl")

    }

    private fun getLocalizableSdShopUrl() {
        // Seeds the shop URL from the sd_shop resource before the remote lookup, in the same way
        // as the help URL.
        context?.let {
            localizableShopUrl =  it.getString(R.string.sd_shop)
        }
        firebaseRemoteConfig.getLocalizableShop(object :  FirebaseRemoteConfig.UpdateRemoteCofigResult{
            override fun updateStringObject(value: String) {
                Log.i(TAG,"SdShopUrlString: $value")
                val map = Gson().fromJson(value, Map::class.java) as Map<String, String>?
                if( map != null ) {
                    val shopUrl = map[dataManager.getSelectedLanguage()]
                    if (shopUrl!=null){
                        localizableShopUrl = shopUrl
                        Log.d(TAG,"Locale SdShopUrl: $localizableShopUrl")
                    }
                }
            }

            override fun updateBooleanObject(value: Boolean) {
            }

        })

        Log.d(TAG,"localizableSdShopUrl: $localizableShopUrl")

    }
    override fun isLanguageTranslationPresent(): Boolean {
        // Always reports no translation, whatever the selected language.
        return false
    }
}
