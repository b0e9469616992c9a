/*
 * Runs the main screen: a navigation drawer, a tab bar, and a container whose content depends on
 * the selected tab and on whether a monitor is linked. The injected presenter is attached in
 * onCreate and detached in onDestroy. It answers questions about linked monitors, permissions,
 * copilot, sign-in and URLs, and it calls back through the DashboardMVPView overrides. Tab
 * selection sets three flags, which the banner, overlay and resume logic read later. Several
 * methods in turn show or hide the shared rl_enable_permissions banner, and the container's top
 * margin follows it. Intents, at launch and later, are checked for notification extras.
 */
package com.ixmeto.safedome.features.dashboard.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment
import com.ixmeto.safedome.features.dashboard.presenter.DashboardMVPPresenter
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.CustomTypeFace
import com.ixmeto.safedome.utils.extensions.replaceFragment
import com.ixmeto.safedome.utils.extensions.checkAndStartService
import com.ixmeto.safedome.utils.helper.UIRouter
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.PermissionsUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.activity_dashboard.view.*
import kotlinx.android.synthetic.main.dashboard_empty_items.*

import java.util.ArrayList

import javax.inject.Inject

class DashboardActivity : BaseActivity(), DashboardMVPView,
        TabLayout.OnTabSelectedListener, HasSupportFragmentInjector {

    /**
     * checkExtras reads EXTRA_STOP_FIND_PHONE_NOTIFICATION and EXTRA_STOP_LEFTBEHIND_NOTIFICATION
     * as boolean extras that default to false.
     */
    companion object {
        val TAG = "DashboardActivity"

        val EXTRA_STOP_FIND_PHONE_NOTIFICATION = "stop_find_phone"
        val EXTRA_FIRMWARE_UPDATE_VER = "firmware_notification"
        val EXTRA_FIRMWARE_UPDATE_FAILED = "firmware_notification_failed"
        val EXTRA_WALLET_NOTIFICATION = "wallet_notification"
        val EXTRA_FOREGROUND_TASK_NOTIFICATION = "foreground_notification"
        val EXTRA_STOP_LEFTBEHIND_NOTIFICATION = "stop_leftbehind_notification"

        /**
         * overridePendingTransition must follow startActivity, because it applies to the
         * transition just requested, so the new screen slides in from the right.
         */
        fun start(context: Activity) {
            val intent = Intent(context, DashboardActivity::class.java)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
        }
    }

    /**
     * Returns the injected dispatcher, so fragments hosted here can be injected through Dagger's
     * support injection.
     */
    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    @Inject
    internal lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var presenter: DashboardMVPPresenter<DashboardMVPView>

    @Inject
    lateinit var uiRouter: UIRouter

    /**
     * Set in initTabLayout before any tab is created; createTab reads it with a safe call.
     */
    private var tabConfiguration: TabConfiguration?= null

    /**
     * The three flags record the current tab, and their initial values match tab 0;
     * updatePermissionViewBanner and onTabSelected read them to decide on the banner and overlay.
     */
    private var isItemFragment = true
    private var isAlertFragmet = false
    /**
     * Gates checkAndEnableUserSignedInView, so onResume replaces the container content only when
     * the account tab was the last one selected.
     */
    private var isAccountFragmentLastseen= false

    /** The placeholder in the container while no item is linked (a view, not a fragment). */
    private var emptyView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields exist before anything in
        // the activity uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        // The presenter is attached before the drawer and tabs are set up, because both setup
        // steps call it.
        presenter.onAttach(this,this)
        //Setup for navigation drawer
        setupNavDrawer()

        initTabLayout()

        //setup add monitor button
        img_add_monitor.setOnClickListener { presenter.onAddMonitorIconClicked() }

        rl_enable_permissions.setOnClickListener { enablePermissions() }

        ll_overlay.setOnClickListener { overlayOnClickListener() }

        // The launch intent is passed through onNewIntent, so extras on the first launch are
        // handled the same way as those on later intents.
        onNewIntent(intent)

        firebaseAnalytics.setCurrentScreen(this, TAG, null)

    }

    /**
     * Checked on every return, because the sign-in state, permissions or language may have changed
     * while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        checkAndEnableUserSignedInView()
        presenter.updatePermissions()
        presenter.updateLocale()
    }

    /**
     * The banner shows only when show is true and some permission is missing; the container then
     * moves down to 172dp, otherwise to 88dp. For example, the account tab passes false, which
     * gives 88dp and a hidden banner even when a permission is missing.
     */
    private fun updatelayoutParams(show: Boolean){
      val layoutParams= cl_root_view.dashboard_fragment_container.layoutParams as CoordinatorLayout.LayoutParams
        if(!presenter.isAllPermissionsEnabled(this)&& show){
            layoutParams.topMargin= resources.getDimension(R.dimen.dimen_172dp).toInt()
            rl_enable_permissions.visibility= View.VISIBLE
        }else {
            layoutParams.topMargin= resources.getDimension(R.dimen.dimen_88dp).toInt()
            rl_enable_permissions.visibility= View.GONE
        }
    }

    /**
     * The overlay is visible only when enable is true, location permission is missing, a monitor
     * is linked and the alerts tab is current. The margin is changed only in that linked branch;
     * every other case hides the overlay.
     */
    private fun updateOverlay(enable: Boolean){

        val layoutParams= cl_root_view.ll_overlay.layoutParams as CoordinatorLayout.LayoutParams

      if(!presenter.isLcoationPermissionsEnabled(this)&& enable){
          if(presenter.isMonitorLinked()) {
              layoutParams.topMargin= resources.getDimension(R.dimen.dimen_172dp).toInt()
              ll_overlay.visibility = if (isAlertFragmet) View.VISIBLE else View.GONE
          }else{
              ll_overlay.visibility= View.GONE
          }
      }else {
          ll_overlay.visibility= View.GONE
      }
    }

    /**
     * The handler only logs, but registering it makes the overlay clickable, so it takes taps
     * meant for the views beneath it.
     */
    private fun overlayOnClickListener(){
        Log.d(TAG,"Ignore on click listener")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    /**
     * Reached from the presenter and from the get-started buttons of both empty-state views.
     */
    override fun addMonitor() {
        startActivity(Intent(this,EnrollmentActivity::class.java))
    }

    private fun setupNavDrawer() {

        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.safedome)
        //Support ActionBar with toggle/hamburguer icon
        val actionBarDrawerToggle = ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)
        // Each time the drawer opens, the presenter is asked to check for an app update;
        // updateAppversion shows or hides btn_app_update.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
            override fun onDrawerOpened(drawerView: View) {
                presenter.checkForAppUpdate(this@DashboardActivity.baseContext)
            }
            override fun onDrawerClosed(drawerView: View) {
            }
        })
        // Brings the toolbar's hamburger icon in line with the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState()
        //Menu Handling

        menu_reminders.setOnClickListener { gotoSettings(Constants.SETTINGS_ALERTS_SOUND) }
        menu_maps.setOnClickListener {  gotoSettings(Constants.SETTINGS_MAP) }
        // An empty URL from the presenter falls back to the bundled FAQ string resource.
        menu_faqs.setOnClickListener {
            var faqsUrls = presenter.getFaqsUrl()
            if (faqsUrls.isEmpty()) {
                faqsUrls = getString(R.string.faqs_landing_url)
            }
            gotoWeb(cl_root_view,faqsUrls)
        }
        menu_watch_intro_video.setOnClickListener { gotoSettings(Constants.SETTINGS_WATCH_INTROVIDEO) }
        // When the presenter has no contact URL, the settings contact screen is opened instead of
        // a web page.
        menu_contact_us.setOnClickListener {
            val contactusUrl = presenter.getContactusUrl()
            if(contactusUrl.isEmpty()) {
                gotoSettings(Constants.SETTINGS_CONTACTUS)
            }else{
                gotoWeb(cl_root_view,contactusUrl)
            }
        }
        menu_buy_safedome.setOnClickListener {
            var sdShopurl= presenter.getSDShopUrl()
            if(sdShopurl.isEmpty()) {
                sdShopurl = getString(R.string.sd_shop)
            }
            gotoWeb(cl_root_view,sdShopurl)
        }

        tv_app_verison_number.text = getAppVer()
        // The click is reported to the presenter first, then the store listing for this package is
        // opened.
        btn_app_update.setOnClickListener {
            presenter.appUpdateButtonClicked()
            goToPlaystore(packageName.toString())
        }
        menu_terms_cond.setOnClickListener {
            gotoWeb(cl_root_view,getString(R.string.terms_landing_url))
        }
    }


    /**
     * The drawer is closed first, and navigation waits NAVIGATIONDRAWER_DELAY ms, so the closing
     * animation runs before the next screen appears.
     */
    private fun gotoWeb(view: View, url: String){
        drawerLayout.closeDrawer(GravityCompat.START)
        Handler().postDelayed({ gotoWebView(view, url) }, Constants.NAVIGATIONDRAWER_DELAY)
    }

    private fun gotoSettings(type: Int){
        drawerLayout.closeDrawer(GravityCompat.START)
        Handler().postDelayed({uiRouter.navToSettings(this@DashboardActivity,type) },
                Constants.NAVIGATIONDRAWER_DELAY)
    }

    /**
     * Returns an empty string when the package lookup fails, so the version text is left blank
     * instead of failing.
     */
    private fun getAppVer(): CharSequence {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            return pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(TAG, "exception: " + e.message)
        }
        return ""
    }

    private fun initTabLayout(){
        tabConfiguration= TabConfiguration(applicationContext)
        // The set of tabs depends on whether copilot is enabled; the safe call is forced with !!,
        // because tabConfiguration was assigned on the line before.
        for (tab in tabConfiguration?.getTabs(presenter.isCopilotEnabled())!!) {
            addTab(dashboard_tabs, createTab(layoutInflater, tab.title, tab.icon), tab)
        }
        // The listener is registered after the tabs are added, so the automatic selection of the
        // first added tab does not reach onTabSelected. That is why the linked-monitors content is
        // added explicitly below when that first tab is the one selected.
        dashboard_tabs.addOnTabSelectedListener(this)
        // Both presenter calls always run, because `and` does not short-circuit. Copilot on and a
        // first visit gives index 2; any other combination gives 0.
        val tabIndex = if(presenter.isCopilotEnabled() and presenter.isFirstTime()) 2 else 0
        val tab = dashboard_tabs.getTabAt(tabIndex)
        // Selecting index 2 changes the selection, so onTabSelected fires and builds the account
        // content; index 0 is already selected and needs the explicit call below.
        tab!!.select()
        if (tabIndex == 0) addLinkedMonitorsFragment(false)
    }

    /**
     * An icon value of -1 marks a text-only tab; any other value gets an icon tab.
     */
    private fun createTab(inflater: LayoutInflater, title: Int, icon : Int): View {
        val v = inflater.inflate(R.layout.layout_tab_custom, null)
        if(icon == -1){tabConfiguration?.initTextTab(v,title)}
        else  {tabConfiguration?.initIconTab(v,title,icon)}
        return v
    }

    /**
     * The tag keeps the BottomNavTabs entry with the tab, next to its custom view.
     */
    private fun addTab(tabLayout: TabLayout, tabCustomView: View, dashboardTab: BottomNavTabs) {
        val tab = tabLayout.newTab()
        tab.tag = dashboardTab
        tab.customView = tabCustomView
        tabLayout.addTab(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Clears any empty-state placeholder, so it does not stay in the container under the next
        // tab's content.
        dashboard_fragment_container.removeView(emptyView)
        when(tab?.position){
            0->{
                isItemFragment= true
                isAlertFragmet= false
                isAccountFragmentLastseen= false
                // The banner can show on tab 0 only when a monitor is linked.
                updatelayoutParams((isItemFragment || isAlertFragmet) && presenter.isMonitorLinked())
                addLinkedMonitorsFragment(true)
            }
            1->{
                isItemFragment= false
                isAlertFragmet= true
                // The alerts content is added before the banner update, unlike tab 0, where the
                // update comes first.
                addAlertsFramgment()
                updatelayoutParams((isItemFragment || isAlertFragmet) && presenter.isMonitorLinked())
                isAccountFragmentLastseen= false
            }
            2->{
                isItemFragment= false
                isAlertFragmet= false
                isAccountFragmentLastseen= true
                // Both flags are false here, so this always hides the banner and sets the 88dp
                // margin.
                updatelayoutParams(isItemFragment || isAlertFragmet)
                addAccountFragment()

            }
        }
        // Only tab 1 passes true. For example, on alerts with a linked monitor and no location
        // permission, the banner appears at 172dp and the overlay becomes visible.
        updateOverlay(isAlertFragmet)
    }

    private fun addLinkedMonitorsFragment(animation : Boolean){
        supportActionBar?.title= getString(R.string.safedome)

        // With no linked monitor, the empty-state view replaces the list, and the add-monitor icon
        // keeps whatever visibility it had.
        if(presenter.isMonitorLinked()) {
            img_add_monitor.visibility= View.VISIBLE
            if(animation) {
                supportFragmentManager.replaceFragment(
                        com.ixmeto.safedomeapp.R.id.dashboard_fragment_container,
                        LinkedMonitorsFragment.newInstance(),
                        LinkedMonitorsFragment.TAG!!
                )
            }else{
                supportFragmentManager.replaceFragment(
                        com.ixmeto.safedomeapp.R.id.dashboard_fragment_container,
                        LinkedMonitorsFragment.newInstance(),
                        LinkedMonitorsFragment.TAG!!
                )
            }
        }else{
            addEmptyDashboard()
        }
    }

    private fun addAlertsFramgment(){
        supportActionBar?.title= getString(R.string.alerts)
        img_add_monitor.visibility=  View.GONE

        // Without a linked monitor, an empty-state alerts view is shown instead of AlertsFragment.
        if(presenter.isMonitorLinked()) {
            supportFragmentManager.replaceFragment(
                    com.ixmeto.safedomeapp.R.id.dashboard_fragment_container,
                    AlertsFragment.newInstance(),
                    AlertsFragment.TAG!!
            )
        }else{
            addEmptyAlerts()
        }
    }

    private fun addAccountFragment(){
        supportActionBar?.title= getString(R.string.tab_account)
        img_add_monitor.visibility=  View.GONE
        // The account content comes from checkAndEnableUserSignedInView, which only acts because
        // onTabSelected set isAccountFragmentLastseen before this call.
        checkAndEnableUserSignedInView()
    }

    private fun addEmptyDashboard(){
        val view= layoutInflater.inflate(R.layout.dashboard_empty_items, null)

        // Each button is wired only if the inflated layout contains it.
        val getstarted = view.findViewById<Button>(R.id.btn_getstarted_items)
        if (getstarted != null) {
            getstarted.setOnClickListener {
                addMonitor()
            }
        }
        val buySafedome =  view.findViewById<Button>(R.id.btn_buysafedome_items)
        if (buySafedome != null) {
            buySafedome.setOnClickListener {
                gotoWebView(fl_dashboard_empty_items_root,getString(R.string.sd_shop))
            }
        }
        // The empty-state view is added directly to the container, not through the fragment
        // manager. It takes the place of the fragment of the tab before.
        supportFragmentManager.findFragmentById(R.id.dashboard_fragment_container)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        // Only the latest placeholder is kept, so onTabSelected can remove it when the tab
        // changes.
        emptyView = view
        dashboard_fragment_container.addView(view)
    }

    private fun addEmptyAlerts(){
        val view= layoutInflater.inflate(R.layout.dashboard_empty_alerts, null)

        val getstarted = view.findViewById<Button>(R.id.btn_getstarted_alerts)
        if (getstarted != null) {
            getstarted.setOnClickListener {
                addMonitor()
            }
        }

        val buySafedome =  view.findViewById<Button>(R.id.btn_buysafedome_alerts)
        if (buySafedome != null) {
            buySafedome.setOnClickListener {
                gotoWebView(view,getString(R.string.sd_shop))

            }
        }

        // It takes the place of the fragment of the tab before.
        supportFragmentManager.findFragmentById(R.id.dashboard_fragment_container)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        // Kept so the next tab selection can detach this placeholder from the container.
        emptyView = view
        dashboard_fragment_container.addView(view)
    }

    /**
     * Back closes an open drawer first; otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

     override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkExtras(intent)
    }

    /**
     * A null intent is ignored. When both extras are set, stopping find-phone wins and the
     * left-behind stop is skipped. The service intent carries the incoming intent's action.
     */
    private fun checkExtras(intent: Intent?) {
        intent?.let {
            if (it.getBooleanExtra(EXTRA_STOP_FIND_PHONE_NOTIFICATION, false)) {
                val startIntent = Intent(this, SafedomePeripheralService::class.java)
                        .setAction(it.action)
                checkAndStartService(startIntent)
            }else if (it.getBooleanExtra(EXTRA_STOP_LEFTBEHIND_NOTIFICATION, false)) {
                presenter.stopAlertNotification()
            }
        }
    }

    /**
     * false sends the stop action through startPeripheralService with an empty second argument.
     */
    override fun startSafedomeService(start: Boolean) {
        if (start) {
            checkAndStartService(Intent(this, SafedomePeripheralService::class.java))
        }else{
             startPeripheralService(SafedomePeripheralService.ACTION_S_STOP_SERVICE,"")

        }
    }
    /**
     * Only the icon changes; the click listener stays, so the presenter still receives taps when
     * the icon is disabled.
     */
    override fun updateAddMonitor(enable: Boolean) {
        if (enable) {
            img_add_monitor.setImageResource(R.drawable.icon_nav_plus)
        }else if(!enable){
            img_add_monitor.setImageResource(R.drawable.icon_plus_disabled)
        }
    }

    /**
     * The neutral OK button has no listener, so it only closes the dialog.
     */
    override fun showMaxMonitorLimitMessage() {
        AlertDialog.Builder(this)
                .setTitle(R.string.max_monitors_limit_reached)
                .setMessage(R.string.max_monitors_limit_reached_msg)
                .setNeutralButton(R.string.ok, null).show()
    }

    override fun updateMonitorConnectionStatus() {
        TODO("not implemented")
    }

    override fun updateAppversion(updateAvailable: Boolean) {
        Log.d(TAG,"UpdateAvailable: "+updateAvailable.toString())
        if(updateAvailable)
        btn_app_update.visibility= View.VISIBLE
        else
        btn_app_update.visibility= View.GONE
    }

    /**
     * Reuses the current tab flags, so the account tab keeps the banner hidden and the overlay
     * appears only on alerts.
     */
    override fun updatePermissionViewBanner(){
        updatelayoutParams(isItemFragment || isAlertFragmet)
        updateOverlay(isAlertFragmet)
    }

    /**
     * When a translation is present, the message is a single string; otherwise a bold part and a
     * regular part are combined by setCustomString. The container margin is not touched here.
     */
    override fun enableBluetooth(enable : Boolean) {
        if (enable){
            rl_enable_permissions.visibility= View.VISIBLE
            if(presenter.isLanguageTranslationPresent()) {
                tv_enable_permissions.text = resources?.getString(R.string.dashboard_turn_bluetooth_on)
            }
            else {
                val msg1= resources?.getString(R.string.dashboard_turn_bluetooth_on_bold)
                val msg2= resources?.getString(R.string.dashboard_turn_bluetooth_on_regular)
                setCustomString(msg1,msg2, tv_enable_permissions)
            }
            tv_action.text = resources?.getString(R.string.ok)
        }else{
            rl_enable_permissions.visibility= View.GONE
        }
    }

    override fun updateLocationServices() {

        // `or` evaluates both checks. If Bluetooth is off, the banner is made visible but its text
        // is left unchanged, so the Bluetooth message keeps priority.
        if (!LocationUtils.isLocationOn(this@DashboardActivity)
                or!LocationUtils.isLocationPermGranted(this@DashboardActivity)) {
            //if bluetooth is off then don't show similar information again
            rl_enable_permissions.visibility = View.VISIBLE

            if (SystemUtils.isBluetoothEnabled()) {
                tv_action.text = resources?.getString(R.string.action_settings)
                // A missing app permission is reported before the device location setting being
                // off.
                if ((!LocationUtils.isLocationPermGranted(this@DashboardActivity))) {
                    if (presenter.isLanguageTranslationPresent()) {
                        tv_enable_permissions.text = resources?.getString(R.string.dashboard_turn_app_location_on)
                    } else {
                        val msg1 = resources?.getString(R.string.dashboard_turn_app_location_on_bold)
                        val msg2 = resources?.getString(R.string.dashboard_turn_app_location_on_regular)
                        setCustomString(msg1, msg2, tv_enable_permissions)
                    }
                } else {
                    if (presenter.isLanguageTranslationPresent()) {
                        tv_enable_permissions.text = resources?.getString(R.string.dashboard_turn_device_location_on)
                    } else {
                        val msg1= resources?.getString(R.string.dashboard_turn_device_location_on_bold)
                        val msg2= resources?.getString(R.string.dashboard_turn_device_location_on_regular)
                        setCustomString(msg1,msg2, tv_enable_permissions)
                    }
                }
            }
        }else{
            if(SystemUtils.isBluetoothEnabled()) {
                rl_enable_permissions.visibility = View.GONE
            }
        }
        // Runs last every time, so when everything else is fine the notification state decides the
        // banner's final visibility.
        checkNotificationsEnabled()
    }

    /**
     * A banner tap handles the first missing item, in the order Bluetooth, app location
     * permission, device location, notifications. For example, Bluetooth on and permission granted
     * with location off leads to turnGPSBackOn.
     */
    private fun enablePermissions(){
        if(!SystemUtils.isBluetoothEnabled()) enableBluetooth()
        else if(!LocationUtils.isLocationPermGranted(this@DashboardActivity)) enableAppLocation()
        else if(!LocationUtils.isLocationOn(this)) turnGPSBackOn()
        else if(!isNotificationsEnabled()) SystemUtils.showAppSettings(this@DashboardActivity)
    }

    private fun turnGPSBackOn() {
        Log.d(LinkedMonitorsFragment.TAG, "turnGPSBackOn")
        // On RESOLUTION_REQUIRED, the resolution prompt is shown with REQUEST_RESOLUTION and
        // updates are stopped; every other state only logs.
        locationManager.startUpdates(this@DashboardActivity,object : AbstractLocationManager.Listener {
            override fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {
                if (state == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED) {
                    locationManager.showResolution(this@DashboardActivity,
                                Constants.REQUEST_RESOLUTION)
                    locationManager.stopUpdates()
                    Log.d(LinkedMonitorsFragment.TAG, "Device location has turned back on successfully")
                } else Log.w(LinkedMonitorsFragment.TAG, "Device location is on")
            }
        },100)

    }

    private fun enableAppLocation(){
        val permissionsList = ArrayList<String>()
        // Only fine location is requested; PermissionsUtils receives the rationale built by
        // createPermissionsRationale_.
        permissionsList.add("android.permission.ACCESS_FINE_LOCATION")
        PermissionsUtils.requestPermissions(this@DashboardActivity, permissionsList, createPermissionsRationale_())
    }

    private fun checkNotificationsEnabled() {
        // All four conditions met hides the banner. Only notifications missing shows the
        // notification message. Any other combination leaves the banner as earlier methods set it.
        if((isNotificationsEnabled() and SystemUtils.isBluetoothEnabled()) and LocationUtils.isLocationOn(this@DashboardActivity) and
                LocationUtils.isLocationPermGranted(this@DashboardActivity)){
            rl_enable_permissions.visibility= View.GONE}
        else if((SystemUtils.isBluetoothEnabled() )
                and LocationUtils.isLocationOn(this@DashboardActivity) and
                LocationUtils.isLocationPermGranted(this@DashboardActivity)
        ){
            rl_enable_permissions.visibility= View.VISIBLE

            if(presenter.isLanguageTranslationPresent()) {
                tv_action.text = resources?.getString(R.string.action_settings)
                tv_enable_permissions.text = resources?.getString(R.string.dashboard_turn_notifications_on)
            }
            else {
                val msg1= resources?.getString(R.string.dashboard_turn_notifications_on_bold)
                val msg2= resources?.getString(R.string.dashboard_turn_notifications_on_regular)
                setCustomString(msg1,msg2, tv_enable_permissions)
                tv_action.text = resources?.getString(R.string.action_settings)
            }
        }
    }

    /**
     * The first part gets the black font and the rest the regular font. For example, "Turn on" (7)
     * and "Bluetooth" (9) give a 17-character text, with black at 0–7 and regular at 7–17,
     * covering the space and msg2. If either part is null, only a log is written.
     */
    private fun setCustomString(msg1: String?, msg2: String?, view: TextView){
        if (msg1 != null && msg2 != null) {
            // The fonts are loaded from assets again on every call.
            val font_black = Typeface.createFromAsset(assets, "fonts/Roboto-Black.ttf")
            val font_regular = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")

            val input = (msg1 + " " + msg2)
            val outputSpannable= SpannableStringBuilder(input)
            var startIndex = 0
            var endIndex = msg1.length
            outputSpannable.setSpan(CustomTypeFace("", font_black), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            startIndex = endIndex
            endIndex += 1 + msg2.length
            outputSpannable.setSpan(CustomTypeFace("", font_regular), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            view.text = outputSpannable

        }else{
            Log.w(LinkedMonitorsFragment.TAG,"custom string is null")
        }
    }

    private fun checkAndEnableUserSignedInView(){
        // Runs only when copilot is on and the account tab was last seen. Because onResume calls
        // it, returning after signing in switches from sign-up to the signed-in content.
        if(presenter.isCopilotEnabled() and isAccountFragmentLastseen){
            if(presenter.isUserSignedIn()){
                supportFragmentManager.replaceFragment(
                        com.ixmeto.safedomeapp.R.id.dashboard_fragment_container,
                        SignedInFragment.newInstance(),
                        SignedInFragment.TAG
                )
            }else{
                supportFragmentManager.replaceFragment(
                        com.ixmeto.safedomeapp.R.id.dashboard_fragment_container,
                        AccountSignUpFragment.newInstance(),
                        AccountSignUpFragment.TAG!!
                )
            }
        }
    }

}
