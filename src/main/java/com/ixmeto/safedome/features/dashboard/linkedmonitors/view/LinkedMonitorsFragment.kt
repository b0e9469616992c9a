/*
 * Shows the dashboard's list of linked monitors plus a countdown banner, acting as the view half
 * of a presenter pair. onCreateView inflates the layout, sets up the list and its click handlers
 * and binds the presenter's service. onResume attaches the presenter and asks it for monitor
 * status, and the presenter answers through the override callbacks, which feed a
 * LinkedMonitorListAdapter and redraw it. A Handler re-runs updateLastSeen on a fixed delay while
 * any listed monitor is disconnected. onPause stops that loop and drops the adapter, and
 * onDestroyView unbinds the service and detaches the presenter.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.view

import android.Manifest
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitor
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.adapter.LinkedMonitorListAdapter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.CustomTypeFace
import com.ixmeto.safedome.utils.helper.UIRouter
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.PermissionsUtils
import com.ixmeto.safedome.utils.system.SystemUtils
import dagger.android.support.AndroidSupportInjection
import kotlinx.android.synthetic.main.content_dashboard.*
import kotlinx.android.synthetic.main.content_dashboard.view.*
import javax.inject.Inject

class LinkedMonitorsFragment: BaseFragment(),LinkedMonitorsMVPView {
    /**
     * Guards against posting lastSeenTimerUpdate twice; it is set when the runnable is posted and
     * cleared when it runs, when it is removed, or when the fragment pauses.
     */
    private var isLastSeenTimerActive: Boolean = false
    @Inject
    lateinit var uiRouter: UIRouter
    @Inject
    lateinit var presenter: LinkedMonitorsPresenter<LinkedMonitorsMVPView>
    /**
     * Built by the first updateMonitorDataStatus after each resume and set back to null in
     * onPause; while it is null, updateLastSeen and the countdown callback leave the list alone.
     */
    var linkedMonitorsAdapter: LinkedMonitorListAdapter? = null
    @Inject
    lateinit var locationManager: AbstractLocationManager
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; it
     * is used only to schedule and cancel lastSeenTimerUpdate.
     */
    private var handler = Handler()


    companion object {
        val TAG: String = LinkedMonitorsFragment::class.java.simpleName
        fun newInstance(): LinkedMonitorsFragment = LinkedMonitorsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are filled before any later
        // lifecycle callback reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View ?{
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.content_dashboard, container, false)


        // activity!! throws if the fragment is not attached when its view is created.
        rootView?.rv_linked_monitor_list?.layoutManager = LinearLayoutManager(this.activity!!)

        //Performance improvement. LayoutManager knows that RecyclerView size will not change.
        rootView?.rv_linked_monitor_list?.setHasFixedSize(true)

        rootView?.rl_timer_alert?.setOnClickListener ( object : View.OnClickListener {
            override fun onClick(v: View?) {
                // baseActivity!! throws if the fragment has lost its activity by the time the
                // banner is tapped.
                uiRouter.navToSettings(this@LinkedMonitorsFragment.baseActivity!!, Constants.SETTINGS_ALERTS_SOUND)
            }
        })

        rootView?.btn_help?.setOnClickListener ( object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The contact-us URL is preferred, and the FAQ URL is opened only when the
                // contact-us URL is an empty string.
                var linkUrl = presenter.getContactusUrl()
                if( linkUrl.isEmpty()) {
                    baseActivity?.gotoWebView(rootView, presenter.getFAQSUrl())
                }
                else {
                    baseActivity?.gotoWebView(rootView, linkUrl)
                }
            }
        })


        // Paired with unbindServie in onDestroyView, so a service bound here stays bound until
        // this view is destroyed.
        presenter.bindService(this.activity!!)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Attaching must come before the status and alert calls below, so the presenter has this
        // view to report back to.
        presenter.onAttach(this, context!!)
        presenter.getLinkedMonitorStatus()
        presenter.resetSeparationAlerts()
        // If no status update has created the adapter yet, the list is null and this call only
        // cancels any pending tick.
        updateLastSeen()
    }

    /**
     * Writes msg_1 in Roboto Black and msg_2 in Roboto Regular, joined by a space, into the view;
     * if either is null the text is left unchanged and a warning is logged.
     */
    private fun setCustomString(msg_1: String?, msg_2: String?, view: TextView) {
        if (msg_1 != null && msg_2 != null) {
            val font = Typeface.createFromAsset(this.context?.getAssets(), "fonts/Roboto-Black.ttf")
            val font1 = Typeface.createFromAsset(this.context?.getAssets(), "fonts/Roboto-Regular.ttf")
            val message = "$msg_1 $msg_2"
            val str = SpannableStringBuilder(message)
            // For msg_1 of 4 chars and msg_2 of 6, the message is 11 chars. The spans cover 0–4
            // and 5–11, so the second one starts after the joining space.
            str.setSpan(CustomTypeFace("", font), 0, msg_1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            str.setSpan(CustomTypeFace("", font1), msg_1.length + 1, msg_1.length + 1 + msg_2.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            view.text = (str)
        } else {
            Log.w(TAG, "custom string is null")
        }
    }

    override fun updateMonitorDataStatus(linkedmonitors: ArrayList<SafedomeMonitorData>) {
        try {
            // The adapter is built only on the first update after a resume; later updates reuse it
            // and just replace its list.
            if (linkedMonitorsAdapter == null) {
                this.linkedMonitorsAdapter = LinkedMonitorListAdapter(this.baseActivity!!, linkedmonitors)
            }
            linkedMonitorsAdapter?.updateLinkedMonitorsList(linkedmonitors)
            // Assigning the adapter again on every update also attaches a freshly built one after
            // a pause. Any exception, such as the KotlinNullPointerException from baseActivity!!,
            // is logged and swallowed, so the list just keeps its old contents.
            rv_linked_monitor_list.adapter = (linkedMonitorsAdapter)
            rv_linked_monitor_list.adapter?.notifyDataSetChanged()
        } catch(e: KotlinNullPointerException) {
            Log.e(TAG, "KotlinNullPointerException")
        } catch (e: Exception) {
            Log.e(TAG, "Exception: " + e.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        // Dropping the adapter makes the next updateMonitorDataStatus build a new one, and
        // removing the callback with its flag ends the last-seen loop while paused.
        linkedMonitorsAdapter = null
        handler.removeCallbacks(lastSeenTimerUpdate)
        isLastSeenTimerActive = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // activity!! throws if the fragment is already detached when its view is destroyed.
        presenter.unbindServie(this.activity!!)
        presenter.onDetach()
    }

    /**
     * Passes the negation of enable to the adapter's updateBTPermissions and redraws every row.
     * Nothing happens before an adapter is set, and the cast relies on the list's adapter being
     * the LinkedMonitorListAdapter assigned in updateMonitorDataStatus.
     */
    override fun enableBluetooth(enable: Boolean) {
        if(enable) {
            if (rv_linked_monitor_list.adapter != null) {
                (rv_linked_monitor_list.adapter as LinkedMonitorListAdapter).updateBTPermissions(!enable)
                rv_linked_monitor_list.adapter?.notifyDataSetChanged()
            }
        } else {
            if (rv_linked_monitor_list.adapter != null) {
                (rv_linked_monitor_list.adapter as LinkedMonitorListAdapter).updateBTPermissions(!enable)
                rv_linked_monitor_list.adapter?.notifyDataSetChanged()
            }
        }

    }

    override fun updateLocationServices() {
        // Location counts as available only when the device location is on and the app holds the
        // location permission; the non-short-circuit and evaluates both checks, and context!!
        // throws if the fragment is detached.
        var locationServicesEnabled = LocationUtils.isLocationOn(context) and LocationUtils.isLocationPermGranted(context!!)
        if(locationServicesEnabled) {
            // The combined flag goes to the adapter's updateLocationPermissions, followed by a
            // full redraw; nothing happens before an adapter exists.
            if (rv_linked_monitor_list.adapter != null) {
                (rv_linked_monitor_list.adapter as LinkedMonitorListAdapter).updateLocationPermissions(locationServicesEnabled)
                rv_linked_monitor_list.adapter?.notifyDataSetChanged()
            }
        } else {
            if (rv_linked_monitor_list.adapter != null) {
                (rv_linked_monitor_list.adapter as LinkedMonitorListAdapter).updateLocationPermissions(locationServicesEnabled)
                rv_linked_monitor_list.adapter?.notifyDataSetChanged()
            }
        }

    }

    private fun enablePermissions() {
        if(!(SystemUtils.isBluetoothEnabled())) {
            baseActivity?.let { baseActivity?.enableBluetooth() }
        } else if(!(LocationUtils.isLocationPermGranted(this.context!!))) {
                enableAppLocation()
        } else if(!(LocationUtils.isLocationOn(context))) {
            turnGPSBackOn()
        } else if(!(baseActivity?.isNotificationsEnabled()!!)) {
            SystemUtils.showAppSettings(context!!)
        }
    }

    /**
     * Recomputes the combined location state so the rows reflect the new permission.
     */
    override fun onLocationPermissionChanged() {
        updateLocationServices()
    }

    private fun turnGPSBackOn() {
        Log.d(TAG, "turnGPSBackOn")
        locationManager.startUpdates(context!!, object : AbstractLocationManager.Listener {
            override fun onLocationStateChanged(locationState: AbstractLocationManager.LocationState) {
                if (locationState == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED) {
                    locationManager.showResolution(baseActivity!!, Constants.REQUEST_RESOLUTION)
                    locationManager.stopUpdates()
                    Log.d(TAG, "Device location has turned back on successfully")
                } else {
                    Log.w(TAG, "Device location is on")
                }
            }
        }, 100)
    }

    private fun enableAppLocation() {
        val perms = ArrayList<String>()
        perms.add(Manifest.permission.ACCESS_FINE_LOCATION)
        PermissionsUtils.requestPermissions(this, perms, (context as BaseActivity).createPermissionsRationale_())
    }

    private fun checkNotificationsEnabled() {
        val notificationsEnabled = (baseActivity?.isNotificationsEnabled()!! and SystemUtils.isBluetoothEnabled() and LocationUtils.isLocationOn(context) and LocationUtils.isLocationPermGranted(activity!!))
        if (!notificationsEnabled) {
            val notificationsEnabled = (SystemUtils.isBluetoothEnabled() and LocationUtils.isLocationOn(context) and LocationUtils.isLocationPermGranted(activity!!))
            if(notificationsEnabled) {
                rl_enable_permissions.visibility = View.VISIBLE
                if(presenter.isLanguageTranslationPresent()) {
                    tv_action.setText(context?.resources?.getString(R.string.action_settings))
                    tv_enable_permissions.setText(context?.resources?.getString(R.string.dashboard_turn_notifications_on))
                } else {
                    var msg_1 = context?.resources?.getString(R.string.dashboard_turn_notifications_on_bold)
                    var msg_2 = context?.resources?.getString(R.string.dashboard_turn_notifications_on_regular)
                    setCustomString(msg_1, msg_2, tv_enable_permissions)
                    tv_action.setText(context?.resources?.getString(R.string.action_settings))
                }
            }
        } else {
            rl_enable_permissions.visibility = View.GONE
        }
    }

    /**
     * Looks up the zone that presenter.getActiveZones returns for the last known coordinates and
     * only logs its name and radius; nothing on screen changes.
     */
    override fun updateAlertFreeZones(alertFreeZones: List<AlertZoneHelper>) {
        // Requires a last known location, and returns without a zone otherwise.
        val lastLocation = locationManager.lastLocation ?: return
        val zone: AlertZoneHelper? = presenter.getActiveZones(alertFreeZones!!, lastLocation.latitude, lastLocation.longitude)
        Log.d(TAG, "zone details: " + zone?.name + " , " + zone?.radius)
    }

    /**
     * The list is filled only with SafedomeMonitorData through updateMonitorDataStatus, so this
     * callback does nothing.
     */
    override fun updateMonitorStatus(linkedmonitors: ArrayList<SafedomeMonitor>) {}

    /**
     * Fires once per post; clearing the flag first lets updateLastSeen post it again while
     * disconnected monitors remain, which makes a repeating loop.
     */
    private val lastSeenTimerUpdate = object: Runnable {
        override fun run() {
            isLastSeenTimerActive = false
            updateLastSeen()
        }
    }

    override fun updateLastSeen() {
        // A null adapter and a list with no disconnected monitors both lead to the cancel branch.
        val list = linkedMonitorsAdapter?.monitorDataList?.filter { !it.isConnected }
        if (list != null && list.size > 0) {
            // Every tick redraws all rows. Example: with three monitors of which one is
            // disconnected, the filter yields one entry, the rows redraw and, if no tick is
            // pending, one is posted Constants.LAST_SEEN_TIMER milliseconds later.
            linkedMonitorsAdapter?.notifyDataSetChanged()
            // Repeated calls while a tick is pending only redraw, so at most one runnable is
            // queued at a time.
            if (!isLastSeenTimerActive) {
                handler.postDelayed(lastSeenTimerUpdate, Constants.LAST_SEEN_TIMER)
                isLastSeenTimerActive = true
                Log.d(TAG, "lastSeenTimer added and active: $isLastSeenTimerActive")
            } else {
                Log.d(TAG, "lastSeenTimer already active: $isLastSeenTimerActive")
            }
        } else {
            // No disconnected monitors remain, so any pending tick is removed and the loop stays
            // off until a later call finds one.
            handler.removeCallbacks(lastSeenTimerUpdate)
            isLastSeenTimerActive = false
            Log.d(TAG, "Is lastSeenTimer active: $isLastSeenTimerActive")
        }
    }

    override fun updateAlertTimerCountdownView(monitorName: String, timeLeft: Int, showTimerAlert: Boolean) {
        // When showTimerAlert is true the timer banner replaces the help button and shows the
        // monitor name and timeLeft through dashboard_monitor_countdown_info; otherwise the help
        // button comes back and the banner hides.
        if(showTimerAlert) {
            btn_help.visibility = View.GONE
            rl_timer_alert.visibility = View.VISIBLE
            tv_monitor_timer.text = getString(R.string.dashboard_monitor_countdown_info, monitorName, timeLeft)
        } else {
            btn_help.visibility = View.VISIBLE
            rl_timer_alert.visibility = View.GONE
        }
        if(timeLeft >= 0 || timeLeft <= 1) {
            linkedMonitorsAdapter?.notifyDataSetChanged()
        }
    }
}
