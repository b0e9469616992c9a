/*
 * Shows one tracker, picked by the MAC address in the launching intent, on a map along with its
 * connection state, address, battery, signal meter and firmware controls, and serves as the view
 * for DetailViewMVPPresenter. The presenter pushes data in through the view methods.
 * updateMonitorState stores monitorState and switches between the searching overlay, the main
 * bottom sheet and the pinned turned-off sheet. updateMonitorConnectionInfo,
 * updateLastConnectionAddress and updateBaiduMap then choose monitorLoc and address text by
 * reading that stored state, so their output matches only a state pushed before them. A Baidu or a
 * Google map is used, as presenter.isBaiduMap says, and markers are redrawn from monitorLoc and
 * monitorState. onCreate attaches the presenter and binds its service, onResume starts location,
 * connection and signal reads, onPause stops them, and onDestroy detaches.
 */
package com.ixmeto.safedome.features.detailView.view

import android.animation.Animator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.BatteryState
import com.ixmeto.safedome.features.base.common.MonitorState
import com.ixmeto.safedome.features.base.common.RssiMeter
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.presenter.DetailViewMVPPresenter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.FormatUtils
import com.ixmeto.safedome.utils.extensions.InterceptedTouchBehavior
import com.ixmeto.safedome.utils.helper.UIRouter
import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import java.util.ArrayList

import javax.inject.Inject

class DetailViewActivity : BaseActivity(), DetailMVPView {

    /**
     * Read from the first lines of onCreate onward, so injection has to be done by then; a
     * lateinit property read before it is set throws.
     */
    @Inject
    lateinit var presenter: DetailViewMVPPresenter<DetailMVPView>
    /**
     * Only used to open the edit-name-and-icon screen, whose result comes back through
     * onActivityResult with REQUEST_CODE.
     */
    @Inject
    lateinit var uiRouter: UIRouter
    /**
     * Behavior of the sheet used for the TURNED_OFF and BATTERY_EXPIRED states. onCreate casts it
     * to InterceptedTouchBehavior, which throws ClassCastException if the layout gives the sheet
     * any other behavior.
     */
    lateinit var disconnectedBottomSheetBehavior: InterceptedTouchBehavior<CoordinatorLayout>
    /**
     * Behavior of the main sheet used by every connected and disconnected state; it is hidden with
     * a peek height of 0 while the turned-off sheet is shown.
     */
    lateinit var bottomSheetBehavior: InterceptedTouchBehavior<CoordinatorLayout>
    /**
     * Read only by onLocationUpdated; while it is false, no amount of phone movement makes that
     * method ask the presenter for fresh connection info.
     */
    internal var updateNeeded = false
    /**
     * Current state as last pushed by updateMonitorState, which is its only writer here. It picks
     * marker colours, which markers appear, the status and address text, the battery row and what
     * a marker tap does.
     */
    private var monitorState = MonitorState.DETECTING

    /**
     * Latest data passed to updateMonitorConnectionInfo. updateBaiduMap reads its stored
     * disconnect address, and updateRssi uses it for logging.
     */
    private var monitorData : SafedomeMonitorData? = null
    private var zoneData : AlertZoneHelper? = null

    /**
     * Spinner dialog from showProgress that hideProgress dismisses; a second showProgress replaces
     * the reference, so only the newest dialog is dismissed.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Looked up in initializeMap on both branches, so it is set whenever onCreate has finished,
     * even in Baidu mode where its view is hidden.
     */
    lateinit var gmap_Fragment: com.google.android.gms.maps.SupportMapFragment

    /**
     * Stays null until the getMapAsync callback in updateMap runs, and always in Baidu mode; every
     * use is null-safe, so calls made before that are skipped.
     */
    var googleMap: GoogleMap? = null

    /**
     * Point where both markers are drawn. Starts at (0, 0) and is later set from the zone's
     * coordinates, the phone's own position while connected, or the stored lat/lng while
     * disconnected or left behind.
     */
    internal var monitorLoc = LatLng(0.0, 0.0)

    /**
     * Signal readings for the meter animation; 0 in both currentRssi and previousRssi means no
     * reading since the last reset, and updateRssi treats that as its first reading.
     */
    private var currentRssi = 0
    private var previousRssi = 0
    /**
     * Lottie progress bounds, from 0 to 1, of the last meter segment that was played.
     */
    private var startProgress = 0f
    private var endProgress = 0f

    private var rssiAnimation : LottieAnimationView? = null

    /**
     * When true, the next updateBaiduMap call animates the Baidu camera to the location and clears
     * the flag; updateBaiduMap sets it again whenever a connected tracker has moved.
     */
    var isFirstLoc = true

    companion object {
        val TAG = "DetailViewActivity"
        /**
         * Request code used when opening the edit screen; onActivityResult refetches details only
         * for this code.
         */
        val REQUEST_CODE = 100
        /**
         * Intent extra key; when true, the activity was opened from a separation alert and
         * onCreate tells the presenter to stop that alert.
         */
        val SEPARATION_ALERT_NOTIFICATION = "separation_alert_notification"
    }

    /**
     * Falls back to an empty string when the intent carries no address, and that value is then
     * passed to every presenter call made for the device.
     */
    private var macAddress = ""

    private var stopAlertNotification = false

    /**
     * otaProgressdialog and customAlertDialogView are kept so that onFirmwareUpdateStatus can
     * rewrite the same dialog and its OK button can dismiss it.
     */
    private var otaProgressdialog: AlertDialog? = null
    private var otaProgressdialogBuilder: AlertDialog.Builder? = null
    private var customAlertDialogView: View? = null

    private var connectedToZone = false
    /**
     * Set by showSearchingMonitorView and cleared by the turned-off and connected views, so
     * repeated DETECTING pushes do not rebuild the searching view.
     */
    private var connecting = false
    /**
     * Phone position from the Google location updates in onLocationUpdated, its only writer. It
     * stays (0, 0) until the first fix, and the isLatLngValid checks keep distances from being
     * worked out from that value.
     */
    private var currentLoc = com.google.android.gms.maps.model.LatLng(0.0, 0.0)

    /**
     * Every callback is empty. The same instance is attached to the looping searching animation
     * and removed before the signal-strength animation starts, so it can be detached by reference;
     * getRssiAnimatorListener returns it.
     */
    private val rssiAnimatorListener : Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Each marker reference is kept so that the next redraw removes the old marker first instead
     * of stacking a new one on top of it.
     */
    private var baiduMapMarker: Marker? = null
    private var baiduMapTapMarker: Marker? = null

    private var gmapMarker: com.google.android.gms.maps.model.Marker? = null
    private var gmapTapMarker: com.google.android.gms.maps.model.Marker? = null

    /**
     * Phone position from updateBaiduMap. In Baidu mode a connected tracker is placed here, and
     * directions start from it.
     */
    private var currentLat = 0.0
    private var currentLon = 0.0

    private var badiu_mapFragment: SupportMapFragment?= null
    private var baiduMap: BaiduMap? = null
    private var locData: MyLocationData? = null
    /**
     * Passed as the heading to the Baidu location dot; nothing in this class changes it from 0.
     */
    private var currentDirection = 0f
    private var currentMode: MyLocationConfiguration.LocationMode? = null

    /**
     * Sets up the screen in a fixed order: read the intent extras, bind both sheet behaviors, show
     * the searching view, hand the presenter this view and the MAC address, wire the buttons, then
     * set up the map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detailview)
        // Read before presenter.onAttach, which receives it.
        macAddress = intent?.extras?.getString(Constants.MONITOR_MACADDRESS) ?: ""
        val activity = this@DetailViewActivity
        stopAlertNotification = intent?.extras?.getBoolean(SEPARATION_ALERT_NOTIFICATION, false) ?: false
        // Clears the flag once the alert is stopped, so the field no longer reports it.
        if (stopAlertNotification) {
            presenter.stopAlertNotification()
            stopAlertNotification = false
        }
        // Both behaviors have to exist before showSearchingMonitorView, because it installs a
        // callback on bottomSheetBehavior.
        disconnectedBottomSheetBehavior = BottomSheetBehavior.from<CoordinatorLayout>(findViewById<CoordinatorLayout>(R.id.disconnectedBottomSheetLayout)) as InterceptedTouchBehavior<CoordinatorLayout>
        bottomSheetBehavior = BottomSheetBehavior.from<CoordinatorLayout>(findViewById<CoordinatorLayout>(R.id.bottomSheetLayout)) as InterceptedTouchBehavior<CoordinatorLayout>
        // Starts in the searching state, matching the DETECTING default of monitorState, until the
        // presenter pushes a real state.
        showSearchingMonitorView()
        presenter.onAttach(this@DetailViewActivity, macAddress)
        presenter.bindService(activity)
        findViewById<View>(R.id.fab_back).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.onBackPressed()
            }
        })
        findViewById<View>(R.id.text_edit_name_icon).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.uiRouter.navToEditMonitor(this@DetailViewActivity, REQUEST_CODE, this@DetailViewActivity.macAddress)
            }
        })
        // Sets the first visibility from the presenter; later changes come through
        // onFirmwareUpdateAvailable.
        findViewById<Button>(R.id.btn_firmware_update).visibility = if (presenter.isUpdateAvailable) View.VISIBLE else View.GONE
        // firebaseAnalytics is not declared here; the !! throws if it is null at this point.
        firebaseAnalytics!!.setCurrentScreen(activity, TAG, null)
        // Runs last, after the presenter is attached, because initializeMap reads
        // presenter.isBaiduMap.
        initializeMap()
    }

    /**
     * Covers the screen with the detecting overlay and hides the status and address lines while a
     * connection is sought. Calls made while the flag is already set return at once.
     */
    override fun showSearchingMonitorView() {
        if (connecting) return

        connecting = true
        findViewById<RelativeLayout>(R.id.detectingOverlay).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_conntection_status).visibility = View.GONE
        findViewById<TextView>(R.id.text_address_line1).visibility = View.GONE
        findViewById<TextView>(R.id.text_address_line2).visibility = View.GONE

        // Installs the main sheet's state callback and open-button handler again; this is harmless
        // when repeated because both setters replace what was there.
        initDefaultBottomSheetBehavior()
    }

    /**
     * Used for TURNED_OFF and, through showBatteryExpired, for BATTERY_EXPIRED. It hides the main
     * sheet and pins the turned-off sheet fully open over the map: its peek height becomes the
     * whole window, and its callback forces STATE_EXPANDED again on every state change or slide,
     * so the user cannot drag it away.
     */
    override fun showTurnOffMonitorView() {
        connecting = false
        findViewById<RelativeLayout>(R.id.detectingOverlay).visibility = View.GONE
        findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).visibility = View.GONE
        findViewById<CoordinatorLayout>(R.id.disconnectedBottomSheetLayout).visibility = View.VISIBLE
        // Hides the firmware button, since that method shows it only in connected states.
        onFirmwareUpdateAvailable(false)

        // The main sheet has to be hideable before STATE_HIDDEN takes effect, and its peek of 0
        // keeps any part of it from showing.
        bottomSheetBehavior.setHideable(true)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        bottomSheetBehavior.setPeekHeight(0)
        disconnectedBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        disconnectedBottomSheetBehavior.setHideable(false)
        disconnectedBottomSheetBehavior.setPeekHeight(window.decorView.height)
        findViewById<ImageView>(R.id.disconnectedMonitorIcon).background = BitmapDrawable(resources, getMarkerIcon(monitorState.color))
        findViewById<CoordinatorLayout>(R.id.disconnectedBottomSheetLayout).setBackgroundColor(ResourcesCompat.getColor(resources, monitorState.color, null))
        // Alpha runs from 0 to 255, so 145 leaves the state colour at about 57% opacity over the
        // map.
        findViewById<CoordinatorLayout>(R.id.disconnectedBottomSheetLayout).background.alpha = 145
        disconnectedBottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                    disconnectedBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                disconnectedBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        })
        findViewById<TextView>(R.id.tvDisconnectedLastConnectionStatus).setTextColor(ResourcesCompat.getColor(resources, monitorState.color, null))
        findViewById<TextView>(R.id.tvDisconnectedMonitorName).text = presenter.monitorname
        findViewById<Button>(R.id.btn_order_new_card).visibility = View.GONE
        // Asks the presenter for the last known place; the answer arrives in
        // updateLastConnectionAddress, which fills tvDisconnectedMonitorAddress.
        presenter.getLastConnectionAddress()
        findViewById<TextView>(R.id.tvDisconenctedCardType).text = presenter.cardType + " - " + presenter.getFirmwareVersion()
        findViewById<Button>(R.id.btnDisconnectedDeleteCard).text = getString(R.string.delete_card_message, presenter.deleteCardType)
        findViewById<Button>(R.id.btnDisconnectedDeleteCard).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.deleteCard(MonitorState.TURNED_OFF)
            }
        })
        // Freezes the map behind the pinned sheet so drags and pinches do not move it.
        googleMap?.uiSettings?.isScrollGesturesEnabled = false
        googleMap?.uiSettings?.isZoomGesturesEnabled = false
    }

    /**
     * Runs for CONNECTED, CONNECTED_IN_ZONE, DISCONNECTED, DISCONNECTED_IN_ZONE and LEFT_BEHIND.
     * The layout is the same for all of them; the state-specific text comes from monitorState in
     * updateMonitorConnectionInfo and updateMonitorBattery.
     */
    override fun showConnectedMonitorView(connected: Boolean) {
        connecting = false
        findViewById<CoordinatorLayout>(R.id.disconnectedBottomSheetLayout).visibility = View.GONE
        findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.detectingOverlay).visibility = View.GONE
        findViewById<TextView>(R.id.text_conntection_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_address_line1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_address_line2).visibility = View.VISIBLE
        // When the turned-off sheet was showing, the main sheet opens expanded so the switch does
        // not drop to the collapsed peek.
        if (disconnectedBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        // Reverses showTurnOffMonitorView: the main sheet regains its peek height and the
        // turned-off sheet is hidden with a peek of 0.
        bottomSheetBehavior.setHideable(false)
        bottomSheetBehavior.setPeekHeight(resources.getDimensionPixelOffset(R.dimen.peek_container_height))
        disconnectedBottomSheetBehavior.setHideable(true)
        disconnectedBottomSheetBehavior.setPeekHeight(0)
        disconnectedBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        // Removes the callback that forces the turned-off sheet open, so it stays hidden.
        disconnectedBottomSheetBehavior.setBottomSheetCallback(null)
        findViewById<Button>(R.id.btn_firmware_update).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.updateFirmware(this@DetailViewActivity.macAddress)
            }
        })
        findViewById<TextView>(R.id.text_monitor_title).text = presenter.monitorname
        findViewById<TextView>(R.id.text_firmware_value).text = presenter.getFirmwareVersion()
        findViewById<TextView>(R.id.text_model_value).text = presenter.cardType
        findViewById<Button>(R.id.btn_delete_card).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.deleteCard(MonitorState.CONNECTED)
            }
        })
        // Reads the stored monitorState, so the battery row matches the state set just before this
        // in updateMonitorState.
        updateMonitorBattery(monitorState)
        findViewById<Button>(R.id.btn_turn_off).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.turnOff()
            }
        })
        // Keeps the card-type text of the turned-off sheet current, so it is right if that sheet
        // is shown later.
        findViewById<TextView>(R.id.tvDisconenctedCardType).text = presenter.cardType + " - " + presenter.getFirmwareVersion()
        initDefaultBottomSheetBehavior()
    }

    /**
     * Picks one map. Baidu mode hides the Google fragment's view and sets up the Baidu map at
     * once. Google mode hides the Baidu map view; the Google map itself is only requested later,
     * in updateMap.
     */
    private fun initializeMap() {
        if (presenter.isBaiduMap) {
            gmap_Fragment = supportFragmentManager.findFragmentById(R.id.gmap_fragment) as com.google.android.gms.maps.SupportMapFragment
            // The fragment's view can still be null at this point, and then nothing is hidden.
            gmap_Fragment.view?.setVisibility(View.GONE)
            setupBaiduMap()
        } else {
            badiu_mapFragment = supportFragmentManager.findFragmentById(R.id.baidu_mapFragment) as SupportMapFragment
            badiu_mapFragment?.mapView?.setVisibility(View.GONE)
            gmap_Fragment = supportFragmentManager.findFragmentById(R.id.gmap_fragment) as com.google.android.gms.maps.SupportMapFragment
        }
    }

    /**
     * The parameter hides the field of the same name. Only the two connected states read the
     * battery level and enable the turn-off button. Every other state shows BatteryState.UNKNOWN
     * with a disabled, blank button.
     */
    private fun updateMonitorBattery(monitorState: MonitorState) {
        var batteryState = BatteryState.UNKNOWN
        if ((monitorState == MonitorState.CONNECTED || monitorState == MonitorState.CONNECTED_IN_ZONE)) {
            batteryState = presenter.getBatteryLevel()
            findViewById<Button>(R.id.btn_turn_off).isEnabled = true
            findViewById<Button>(R.id.btn_turn_off).text = getString(R.string.turn_off)
        } else {
            findViewById<Button>(R.id.btn_turn_off).isEnabled = false
            findViewById<Button>(R.id.btn_turn_off).text = ""
        }
        findViewById<TextView>(R.id.text_battery_status).text = getString(batteryState.status)
        findViewById<ImageView>(R.id.img_battery_status).setBackgroundResource(batteryState.icon)
    }

    /**
     * Blocks focus from going into the main sheet and wires how it looks as it moves: it is tinted
     * in the state colour when expanded and transparent when collapsed or dragged. Map zoom is
     * turned off while the sheet is expanded and back on when it collapses.
     */
    fun initDefaultBottomSheetBehavior() {
        findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val fabMarginView = bottomSheet.findViewById<View>(R.id.fab_margin_view)
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        fabMarginView.visibility = View.VISIBLE
                        bottomSheet.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
                        // 140 of 255 is about 55% opacity; it is applied after setBackgroundColor
                        // so that it acts on the colour drawable just set.
                        bottomSheet.background.alpha = 140
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        googleMap?.uiSettings?.isZoomGesturesEnabled = false
                        fabMarginView.visibility = View.VISIBLE
                        // Reads monitorState each time the callback fires, so the tint follows the
                        // latest state rather than the state when the callback was installed.
                        bottomSheet.setBackgroundColor(ResourcesCompat.getColor(resources, monitorState.color, null))
                        bottomSheet.background.alpha = 140
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        googleMap?.uiSettings?.isZoomGesturesEnabled = true
                        fabMarginView.visibility = View.GONE
                        bottomSheet.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
                    }
                }
            }

            // A negative offset means the sheet is between collapsed and hidden, so the spacer
            // next to the button is removed.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val fabMarginView = bottomSheet.findViewById<View>(R.id.fab_margin_view)
                if (slideOffset < 0) {
                    fabMarginView.visibility = View.GONE
                }
            }
        })

        // Toggles between expanded and collapsed only; while the sheet is dragging or settling, a
        // tap changes nothing except the invalidate.
        findViewById<View>(R.id.btn_open).setOnClickListener {
            val fabMarginView = findViewById<View>(R.id.fab_margin_view)
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                fabMarginView.visibility = View.GONE
                findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).background.alpha = 140
                googleMap?.uiSettings?.setZoomGesturesEnabled(true)
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                fabMarginView.visibility = View.VISIBLE
                googleMap?.uiSettings?.setZoomGesturesEnabled(false)

                findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).setBackgroundColor(ResourcesCompat.getColor(resources, monitorState.color, null))
                findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).background.alpha = 140
            }
            findViewById<CoordinatorLayout>(R.id.bottomSheetLayout).invalidate()
        }
    }

    /**
     * In Google mode, each call registers a new getMapAsync callback. That callback stores the
     * map, routes marker taps to onMarkerClicked, draws both markers and centres the camera on
     * monitorLoc. The two calls after the if always run; in Google mode they draw nothing while
     * googleMap is still null. In Baidu mode they are the only redraw, and the camera is moved by
     * updateBaiduMap instead.
     */
    private fun updateMap() {
        if(!presenter.isBaiduMap) {
            gmap_Fragment.getMapAsync(OnMapReadyCallback { map ->
                googleMap = map
                map.setOnMarkerClickListener { onMarkerClicked() }
                addDefaultMarker()
                addTapMarker()
                map.moveCamera(CameraUpdateFactory.newLatLng(monitorLoc))
            })
        }
        addDefaultMarker()
        addTapMarker()
    }

    /**
     * True when either the device reports no network connection or SystemUtils reports no
     * internet.
     */
    fun isNewtorkInActive_(): Boolean {
        val context: Context = this@DetailViewActivity
        return !(SystemUtils.isNetworkConnected(context) && SystemUtils.isInternetAvailable)
    }

    /**
     * Draws the text label under the tracker's circle marker. It is removed for a connected
     * tracker that cannot ring, and for DISCONNECTED_IN_ZONE, LEFT_BEHIND and DETECTING. Every
     * other state, including a ringable connected tracker and DISCONNECTED, gets a fresh label in
     * the state's colour and text.
     */
    private fun addTapMarker(){
        if (!presenter.isRingable &&
                (monitorState == MonitorState.CONNECTED || monitorState == MonitorState.CONNECTED_IN_ZONE)) {
            Log.d(TAG, "Monitor is not ringable")
            removeTapMarker()
            return
        }
        if (monitorState == MonitorState.DISCONNECTED_IN_ZONE
                ||  monitorState == MonitorState.LEFT_BEHIND ||monitorState == MonitorState.DETECTING) {
            Log.d(TAG, "Monitor is disconnected/leftbehind/Connecting in zone: " + monitorState.name)
            removeTapMarker()
            return
        }
        val tapIndicatorIcon = getTapIndicatorIcon(monitorState.color, resources.getString(monitorState.value), monitorState.fontSize)
        if (presenter.isBaiduMap) {
            // Drops the previous label first, so each call leaves at most one label on the map.
            baiduMapTapMarker?.remove()
            Log.d(TAG, "Monitor Loc: " + monitorLoc.latitude + ", " + monitorLoc.longitude);
            val cenpt = com.baidu.mapapi.model.LatLng(monitorLoc.latitude, monitorLoc.longitude)
            val option = MarkerOptions()
            option.position(cenpt)
                    .icon(BitmapDescriptorFactory.fromBitmap(tapIndicatorIcon))
                    .anchor(0.5f, 0f)
                    .draggable(false)
            // Needs baiduMap set by setupBaiduMap: casting a null result from addOverlay to Marker
            // throws.
            baiduMapTapMarker = baiduMap?.addOverlay(option) as Marker
            baiduMapTapMarker?.setDraggable(false)
        } else {
            gmapTapMarker?.remove()
            // A y anchor of -0.4 puts the anchor point 40% of the image height above its top edge,
            // so the label is drawn that far below the tracker's position.
            gmapTapMarker = googleMap?.addMarker(com.google.android.gms.maps.model.MarkerOptions().position(monitorLoc).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(tapIndicatorIcon)).anchor(0.5f, -0.4f))
        }
    }

    /**
     * Removes the label from whichever map is active; the reference is kept, and addTapMarker
     * removes it again before the next draw.
     */
    private fun removeTapMarker(){
        if (presenter.isBaiduMap) {
            baiduMapTapMarker?.remove()
        } else {
            gmapTapMarker?.remove()
        }
    }

    /**
     * Logs a get-directions event under the key zone_name with the tracker's name, then hands the
     * two points and the active map type to getDirections. It returns true so a marker tap is
     * reported as handled.
     */
    private fun gotoDirections(currentLocation: LatLng, lastLocation: LatLng) : Boolean{
        val bundle = Bundle()
        bundle.putString("zone_name", presenter!!.monitorname)
        firebaseAnalytics!!.logEvent("monitor_get_directions", bundle)

        getDirections(findViewById<CoordinatorLayout>(R.id.detail_view_container), currentLocation, lastLocation, presenter.isBaiduMap)
        return true
    }

    /**
     * Builds the label bitmap. Its width is 1.25 times the measured text width, and its height is
     * the marker_tap_height dimension. The lower half is a filled rectangle in the state colour,
     * topped by a triangle pointing up at the marker, with the text centred in white. Example:
     * text measuring 80 px with a height of 100 px gives a 100 px wide bitmap, a rectangle from y
     * 50 to 100, a triangle with its tip at (50, 25) and base from (30, 50) to (70, 50), and a
     * text baseline at y 91. Empty text gives a width of 0, which Bitmap.createBitmap rejects.
     */
    fun getTapIndicatorIcon(color: Int, text: String, fontSize: Float) : Bitmap {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = SystemUtils.convertDpToPx(baseContext, fontSize)
        val tf = Typeface.createFromAsset(assets, "fonts/GoogleSans-Bold.ttf")
        val typeface = Typeface.create(tf, Typeface.BOLD)
        textPaint.setTypeface(typeface)
        // The extra 25% leaves about 12.5% padding on each side once the text is centred.
        val textWidthMultiplier = 1.25f
        val textWidthStr= textPaint.measureText(text)
        val textWidth = textWidthMultiplier * textWidthStr
        val height = resources.getDimension(R.dimen.marker_tap_height)
        val img = Bitmap.createBitmap(textWidth.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(img)

        val rectPaint = Paint()
        rectPaint.setStyle(Paint.Style.FILL)
        rectPaint.setColor(ResourcesCompat.getColor(resources, color, null))

        val startX = 0f
        // The rectangle fills only the lower half; the upper half stays transparent so the
        // triangle can poke into it.
        val startY = (height / 2f)
        val Width = textWidth.toFloat()
        val Height = height.toFloat()
        canvas.drawRect(startX, startY, Width, Height, rectPaint)

        val trianglePath = Path()
        trianglePath.fillType = Path.FillType.EVEN_ODD

        // Triangle pointing up from the middle of the label
        val top = PointF((textWidth.toFloat() / 2), startY - 25)
        val left = PointF(((textWidth.toFloat() / 2) - 20), startY)
        val right = PointF(((textWidth.toFloat() / 2) + 20), startY)

        trianglePath.moveTo(top.x, top.y)
        trianglePath.lineTo(left.x, left.y)
        trianglePath.lineTo(right.x, right.y)
        trianglePath.lineTo(top.x, top.y)

        trianglePath.close()
        canvas.drawPath(trianglePath, rectPaint)

        rectPaint.setColor(Color.WHITE)

        val paintText = Paint(Paint.ANTI_ALIAS_FLAG)
        paintText.setTextSize(SystemUtils.convertDpToPx(baseContext, fontSize))
        paintText.setColor(Color.WHITE)
        paintText.setTextAlign(Paint.Align.CENTER)
        val tf1 = Typeface.createFromAsset(assets, "fonts/GoogleSans-Bold.ttf")
        val typeface1 = Typeface.create(tf1, Typeface.BOLD)
        // Align.CENTER makes x the middle of the text, so half the canvas width centres it.
        val xPos = canvas.width / 2f
        paintText.setTypeface(typeface1)
        canvas.drawText(text, xPos, ((height*3)/4 + 16), paintText)

        return img
    }

    /**
     * Draws the circular marker: a disc as wide as the marker_circle_width dimension in the given
     * colour at alpha 125 (about 49%). On it goes either the tracker's icon resource scaled to
     * half size and centred, or, when the icon id is 0, the trimmed custom text in white. With an
     * id of 0 and empty text, only the disc is drawn. Example: a width of 120 px gives a disc of
     * radius 60 at (60, 60) and a 60 × 60 icon drawn at (30, 30).
     */
    fun getMarkerIcon(color: Int) : Bitmap {
        val width = resources.getDimension(R.dimen.marker_circle_width).toInt()
        val height = resources.getDimension(R.dimen.marker_circle_height).toInt()
        Log.i(TAG, "W x H = " + width + " , " + height)
        val img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(img)
        val rectPaint = Paint()
        rectPaint.color = ResourcesCompat.getColor(resources, color, null)
        rectPaint.style = Paint.Style.FILL
        rectPaint.alpha = 125

        canvas.drawCircle(width.toFloat() / 2, height.toFloat() / 2,
                width.toFloat() / 2, rectPaint)

        val option = BitmapFactory.Options()
        option.inPreferredConfig = Bitmap.Config.ARGB_8888
        val iconId = presenter.getMonitorIconId()
        val text = presenter.monitorCustomIconId

        // An id of 0 means no icon resource, so the code falls back to the custom text.
        if (iconId != 0) {
            val bitmap = BitmapFactory.decodeResource(resources, iconId, option)
            val scaledBmp = Bitmap.createScaledBitmap(bitmap, width/2, height/2, false);
            rectPaint.alpha = 240
            canvas.drawBitmap(scaledBmp, (width.toFloat()/(4)), height.toFloat()/(4), rectPaint)
            // The full-size decode is recycled once its scaled copy has been drawn onto the
            // canvas.
            bitmap.recycle()
        } else {
            if (text.isNotEmpty()) {
                val paintText = Paint(Paint.ANTI_ALIAS_FLAG)
                paintText.setTextSize(SystemUtils.convertDpToPx(baseContext, 26f))
                paintText.setColor(Color.WHITE)
                paintText.setTextAlign(Paint.Align.CENTER)
                val xPos = canvas.width / 2f
                // The 25 px added to the centre moves the text baseline down, so the glyphs sit
                // near the middle rather than above it.
                val yPos = canvas.height / 2 + 25f
                canvas.drawText(text.trim(), xPos, yPos, paintText)
            }
        }
        return img
    }


    /**
     * Starts the reads that onPause stops. Google location updates start only in Google mode,
     * since the Baidu position comes in through updateBaiduMap. Connection info is refreshed,
     * separation alerts are reset and signal reads begin for this tracker.
     */
    override fun onResume() {
        super.onResume()
        if (!presenter.isBaiduMap) {
            presenter!!.startLocationUpdates()
        }
        presenter!!.getConnectedInfo()
        presenter!!.resetSeparationAlerts()
        presenter!!.startRssiRead(macAddress)
    }

    /**
     * Stops location updates in both modes, plus any ringing and signal reads for this tracker, so
     * nothing keeps running while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        presenter!!.stopLocationUpdates()
        presenter!!.stopRingMonitor(macAddress)
        presenter!!.stopRssiRead(macAddress);
    }

    /**
     * Detaches and unbinds in the reverse order of onCreate. In Baidu mode it also turns off the
     * location layer and destroys the map fragment, and it stops the meter animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter!!.onDetach()
        presenter!!.unbindService(this)
        if (presenter.isBaiduMap) {
            baiduMap?.setMyLocationEnabled(false)
            badiu_mapFragment?.onDestroy()
        }
        rssiAnimation?.cancelAnimation()
        rssiAnimation?.clearAnimation()
    }

    /**
     * Refreshes the status line, both address lines and monitorLoc from zone and tracker data,
     * choosing text by the stored monitorState, and always ends by redrawing the map. monitorData
     * is expected to be non-null: a null makes the timestamp comparison true and the !! throw.
     */
    override fun updateMonitorConnectionInfo(connectedTozone: Boolean, zone: AlertZoneHelper?, monitorData: SafedomeMonitorData?) {
        connectedToZone = connectedTozone
        this.monitorData = monitorData
        // A stored timestamp of 0 means none was recorded, so the "ago" text falls back to now and
        // reads as just now.
        var timeStamp = System.currentTimeMillis()
        if (monitorData?.timeStamp != 0L) {
            timeStamp = monitorData?.timeStamp!!
        }
        zoneData = zone
        // With a zone, the tracker is drawn at the zone's coordinates and the address lines come
        // from the zone. With a zone flag but a null zone, nothing changes before updateMap.
        if(connectedTozone) {
            if (zone != null) {
                connectedToZone = connectedTozone
                monitorLoc = LatLng(zone.latitude, zone.longitude)
                when (monitorState) {
                    MonitorState.CONNECTED -> {
                        findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.connected_to_zone) + " " + zone.name)
                        findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                            ContextCompat.getColor(baseContext, MonitorState.CONNECTED.color))
                    }
                    MonitorState.CONNECTED_IN_ZONE -> {
                        findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.connected_to_zone) + " " + zone.name)
                        findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                            ContextCompat.getColor(baseContext, MonitorState.CONNECTED_IN_ZONE.color))
                    }
                    MonitorState.DISCONNECTED -> {
                        findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.last_seen_near) + " " + zone.name)
                        findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                            ContextCompat.getColor(baseContext, MonitorState.DISCONNECTED.color))
                    }
                    MonitorState.DISCONNECTED_IN_ZONE -> {
                        findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.last_seen_near) + " " + zone.name)
                        findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                                ContextCompat.getColor(baseContext, MonitorState.DISCONNECTED_IN_ZONE.color))
                    }
                    MonitorState.LEFT_BEHIND -> {
                        // The zone named in the left-behind text comes from monitorData, not from
                        // the zone passed in.
                        findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.left_behind, monitorData!!.leftBehindZoneName))
                        findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                            ContextCompat.getColor(baseContext, MonitorState.LEFT_BEHIND.color))
                    }
                    else -> {
                    }
                }
                findViewById<TextView>(R.id.text_address_line1).text = zone.addressLine1
                findViewById<TextView>(R.id.text_address_line2).text = zone.addressLine2
            }
        } else {
            connectedToZone = connectedTozone
            when (monitorState) {
                // A connected tracker is with the phone, so it is placed at the phone's position:
                // the Baidu fix in Baidu mode, otherwise the last location the locationManager
                // holds, if there is one.
                MonitorState.CONNECTED -> {
                    if (presenter.isBaiduMap) {
                        monitorLoc = LatLng(currentLat, currentLon)
                    } else {
                        locationManager?.getLastLocation()?.let { monitorLoc = it }
                    }
                    findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                        ContextCompat.getColor(baseContext, R.color.tealish)
                    )
                    findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.connected_nearby))
                }
                MonitorState.DISCONNECTED -> {
                    // Disconnected and left-behind trackers sit where they were last recorded; a
                    // null lat or lng makes the !! throw.
                    monitorLoc = LatLng(monitorData!!.lat!!, monitorData.lng!!)
                    findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                        ContextCompat.getColor(baseContext, R.color.reddish_pink)
                    )
                    findViewById<TextView>(R.id.text_conntection_status).text = (FormatUtils.formatAgoTimestamp(baseContext, timeStamp) + " " + getString(R.string.near))
                }
                MonitorState.LEFT_BEHIND -> {
                    monitorLoc = LatLng(monitorData!!.lat!!, monitorData.lng!!)
                    findViewById<TextView>(R.id.text_conntection_status).text = (getString(R.string.left_behind, monitorData.leftBehindZoneName))
                    findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                        ContextCompat.getColor(baseContext, MonitorState.LEFT_BEHIND.color)
                    )
                }
                else -> {
                }
            }
            // A disconnected tracker with a stored address uses it instead of a lookup. If entry 0
            // contains "null", entry 2 is shown instead. Example: ["null, null", "x", "Main St"]
            // shows "Main St". The second line shows the straight-line distance from currentLoc in
            // whole meters, such as "120m" followed by the away string.
            if (monitorState ==  MonitorState.DISCONNECTED && monitorData!!.disConnectedAddress.size > 0) {
                findViewById<TextView>(R.id.text_conntection_status).setTextColor(
                    ContextCompat.getColor(baseContext, R.color.reddish_pink)
                )
                findViewById<TextView>(R.id.text_conntection_status).text = (FormatUtils.formatAgoTimestamp(baseContext, timeStamp) + " " + getString(R.string.near))
                // Any exception here, such as a list shorter than three entries, is swallowed, and
                // the address lines keep what they showed before.
                try {
                    if (monitorData.disConnectedAddress[0].contains("null")) {
                        findViewById<TextView>(R.id.text_address_line1).setText(monitorData.disConnectedAddress[2])
                    } else {
                        findViewById<TextView>(R.id.text_address_line1).setText(monitorData.disConnectedAddress[0])
                    }
                    if(LocationUtils.isLatLngValid(currentLoc)) {
                        val distance = LocationUtils.getDistance(currentLoc.latitude, currentLoc.longitude, monitorData.lat!!, monitorData.lng!!).toInt().toString()
                        findViewById<TextView>(R.id.text_address_line2).text = distance + "m" + " " + getString(R.string.away)
                    }
                } catch (e: Exception) {
                }
            } else {
                // Without a stored address, only Google mode does a reverse lookup; in Baidu mode
                // the address comes from updateBaidumapAddress instead. The lookup result is
                // ignored unless it succeeded and its first formatted line has no "null" in it.
                if (LocationUtils.isLatLngValid(monitorLoc)) {
                    if (!presenter.isBaiduMap)
                        locationManager?.lookupAddress(this, true, monitorLoc.latitude, monitorLoc.longitude, object: LocationLookupCallback {
                            override fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse) {
                                if (locationLookupResponse.isSuccess && !Constants.getFormattedAddress(locationLookupResponse.address, locationLookupResponse.formattedAddress).get(0).contains("null")) {
                                    val line1 = Constants.getFormattedAddress(locationLookupResponse.address, locationLookupResponse.formattedAddress).get(0)
                                    val line2 = Constants.getFormattedAddress(locationLookupResponse.address, locationLookupResponse.formattedAddress).get(1)
                                    // Stays empty when the phone position is still unknown, so a
                                    // disconnected tracker then shows the line as "m" followed by
                                    // the away string.
                                    var distance: String = ""
                                    if(LocationUtils.isLatLngValid(currentLoc)) {
                                        distance = LocationUtils.getDistance(currentLoc.latitude, currentLoc.longitude, monitorData!!.lat!!, monitorData!!.lng!!).toInt().toString()
                                    }
                                    updateAddress(line1, line2, distance)
                                }
                            }
                        })
                } else {
                    Log.d(TAG, "Location data is not available")
                }
            }
        }
        // Runs on every path, so the markers always move to the monitorLoc chosen above.
        updateMap()
    }

    /**
     * Posts to the UI thread, so lookup callbacks can call it from any thread. CONNECTED and
     * LEFT_BEHIND show both address lines. DISCONNECTED shows the first line and replaces the
     * second with the distance text. Every other state ignores the call.
     */
    private fun updateAddress(address1: String, address2: String, distance: String) {
        this@DetailViewActivity.runOnUiThread {
            run {
                when (monitorState) {
                    MonitorState.CONNECTED -> {
                        findViewById<TextView>(R.id.text_address_line1).text = address1
                        findViewById<TextView>(R.id.text_address_line2).text = address2
                    }
                    MonitorState.DISCONNECTED -> {
                        findViewById<TextView>(R.id.text_address_line1).text = address1
                        findViewById<TextView>(R.id.text_address_line2).text = distance + "m" + " " + getString(R.string.away)
                    }
                    MonitorState.LEFT_BEHIND -> {
                        findViewById<TextView>(R.id.text_address_line1).text = address1
                        findViewById<TextView>(R.id.text_address_line2).text = address2
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Fills the address on the turned-off sheet in answer to presenter.getLastConnectionAddress.
     * If the tracker was not turned off and was in a zone, it shows "last seen near" with the
     * zone's name, and a null zone leaves the text as it was. Otherwise it places monitorLoc and
     * shows the stored address, or looks one up. monitorData must be non-null because of the !!.
     */
    override fun updateLastConnectionAddress(connectedTozone: Boolean, zone: AlertZoneHelper?, monitorData: SafedomeMonitorData?) {
        if(!monitorData!!.isTurnedOFF && connectedTozone) {
            if (zone != null) {
                findViewById<TextView>(R.id.tvDisconnectedMonitorAddress).text = (getString(R.string.last_seen_near) + " " + zone.name)

            }
        } else {
            when (monitorState) {
                MonitorState.CONNECTED -> {
                    if (presenter.isBaiduMap) {
                        monitorLoc = LatLng(currentLat, currentLon)
                    } else {
                        locationManager?.getLastLocation()?.let { monitorLoc = it }
                    }
                }
                else -> {
                    // Any state but CONNECTED uses the stored coordinates, and the !! throws if
                    // either is null.
                    monitorLoc = LatLng(monitorData.lat!!, monitorData.lng!!)
                }
            }
            if (monitorData.disConnectedAddress.size > 0) {
                try {
                    // Same rule as in updateMonitorConnectionInfo: entry 2 replaces an entry 0
                    // that contains "null", and a short list is only logged.
                    if (monitorData.disConnectedAddress[0].contains("null")) {
                        updateDisconnectedAddress(monitorData.disConnectedAddress[2])
                    } else {
                        updateDisconnectedAddress(monitorData.disConnectedAddress[0])
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "Address fetch exception")
                }
            } else {
                if (LocationUtils.isLatLngValid(monitorLoc)) {
                    // Unlike updateMonitorConnectionInfo, this lookup runs in Baidu mode too.
                    locationManager?.lookupAddress(this, true, monitorLoc.latitude, monitorLoc.longitude, object: LocationLookupCallback {
                        override fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse) {
                            if (locationLookupResponse.isSuccess && !Constants.getFormattedAddress(locationLookupResponse.address, locationLookupResponse.formattedAddress).get(0).contains("null")) {
                                val line1 = Constants.getFormattedAddress(locationLookupResponse.address, locationLookupResponse.formattedAddress).get(0)
                                updateDisconnectedAddress(line1)
                            }
                        }
                    })
                } else {
                    Log.d(TAG, "Location data is not available")
                }
            }
        }
    }

    /**
     * Runs on the UI thread and also refreshes the status line from
     * presenter.getLastConnectionStatus, so the status and the address change together.
     */
    private fun updateDisconnectedAddress(address: String) {
        this@DetailViewActivity.runOnUiThread {
            run {
                findViewById<TextView>(R.id.tvDisconnectedLastConnectionStatus).text = presenter.getLastConnectionStatus()
                findViewById<TextView>(R.id.tvDisconnectedMonitorAddress).text = address
            }
        }
    }

    /**
     * Measures how far the phone moved from the previous currentLoc before overwriting it. On the
     * first fix the previous value is (0, 0), so the distance is very large. A refetch is asked
     * for only while updateNeeded is set and the move is larger than
     * Constants.MINIMUM_DISTANCE_MOVEMENT. A null location is ignored.
     */
    override fun onLocationUpdated(location: Location?) {
        if (location != null) {
            val distance = LocationUtils.getDistance(currentLoc.latitude, currentLoc.longitude, location.latitude, location.longitude).toInt()
            currentLoc = com.google.android.gms.maps.model.LatLng(location.latitude, location.longitude)
            Log.d(TAG, "Gmap lat and long: " + currentLoc.latitude.toString() + ", " + currentLoc.longitude.toString() + ", " + distance)

            if (updateNeeded && distance > Constants.MINIMUM_DISTANCE_MOVEMENT) {
                presenter!!.getConnectedInfo()
            }
        }
    }

    /**
     * Asks for confirmation first. "Not now" only closes the dialog. Confirming logs a
     * turn_off_monitor event and asks the presenter to turn the tracker off, and a failure comes
     * back through handleTurnOFFFailed.
     */
    private fun turnOff() {
        AlertDialog.Builder(this@DetailViewActivity)
                .setTitle(getString(R.string.turn_off_title, presenter!!.monitorname))
                .setMessage(R.string.turn_off_message)
                .setNegativeButton(R.string.not_now, null)
                .setPositiveButton(R.string.turn_off, object: DialogInterface.OnClickListener {
                    public override fun onClick(di: DialogInterface , i: Int) {
                        val bundle = Bundle()
                        bundle.putString("zone_name", presenter!!.monitorname)
                        firebaseAnalytics!!.logEvent("turn_off_monitor", bundle)
                        presenter!!.turnOFFMonitor(macAddress)
                    }
                }).show()
    }

    /**
     * The state is passed through to presenter.unLinkMonitor, which reports back through
     * handleDeleteSuccess or handleDeleteFailed.
     */
    private fun deleteCard(monitorState: MonitorState ) {
        AlertDialog.Builder(this@DetailViewActivity)
                .setTitle(getString(R.string.delete_msg_title, presenter!!.monitorname))
                .setMessage(R.string.delete_msg_body)
                .setNegativeButton(R.string.not_now, null)
                .setPositiveButton(R.string.delete_btn, object: DialogInterface.OnClickListener {
                    public override fun onClick(di: DialogInterface , i: Int) {
                        val bundle = Bundle()
                        bundle.putString("zone_name", presenter!!.monitorname)
                        firebaseAnalytics!!.logEvent("delete_monitor", bundle)
                        presenter!!.unLinkMonitor(macAddress, monitorState  )
                    }
                }).show()
    }

    /**
     * Shows an indeterminate spinner, tinted by the MULTIPLY filter, in a non-cancelable dialog
     * with a transparent window. setContentView runs after show so that it replaces the layout the
     * dialog sets up when it is created.
     */
    override fun showProgress() {
        val context: Context = this@DetailViewActivity
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyle)
        progressBar.isIndeterminate = true
        progressBar.indeterminateDrawable.setColorFilter(ResourcesCompat.getColor(resources, R.color.blue_background, null), PorterDuff.Mode.MULTIPLY)
        alertDialog = AlertDialog.Builder(context).setCancelable(false).show()
        alertDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        alertDialog?.setContentView(progressBar)
    }

    override fun hideProgress() {
        alertDialog?.dismiss()
    }

    /**
     * Stores the new state before anything else, because the methods called below, and later data
     * pushes, read monitorState. It recolours the Google circle marker, which does nothing when
     * gmapMarker is null, as in Baidu mode; in Baidu mode a DISCONNECTED state removes the label
     * instead. The label itself is redrawn only by the next updateMap.
     */
    override fun updateMonitorState(state: MonitorState) {
        Log.d(TAG, "updateMonitorState: " + state.name)
        monitorState = state
        val icon = getMarkerIcon(state.color)
        if(presenter.isBaiduMap && monitorState == MonitorState.DISCONNECTED) {
            removeTapMarker()
        } else {
            gmapMarker?.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon))
        }
        // DETECTING, LEFT_BEHIND, TURNED_OFF and BATTERY_EXPIRED hide the signal meter. The
        // connected and disconnected states leave it as it is, so updateRssi and
        // playRssiSearchinganimation control it.
        when (state) {
            MonitorState.DETECTING -> {
                showRssiView(false)
                showSearchingMonitorView()
            }
            MonitorState.CONNECTED, MonitorState.CONNECTED_IN_ZONE -> {
                showConnectedMonitorView(true)
            }
            MonitorState.DISCONNECTED, MonitorState.DISCONNECTED_IN_ZONE -> {
                showConnectedMonitorView(false)
            }
            MonitorState.LEFT_BEHIND -> {
                showRssiView(false)
                showConnectedMonitorView(false)
            }
            MonitorState.TURNED_OFF -> {
                showRssiView(false)
                showTurnOffMonitorView()
            }
            MonitorState.BATTERY_EXPIRED -> {
                showRssiView(false)
                showBatteryExpired()
            }
            else -> {
            }
        }
    }

    /**
     * Leaves the screen the same way the back button does, by returning to the dashboard.
     */
    override fun handleDeleteSuccess(monitorState: MonitorState ) {
        onBackPressed()
    }

    override fun handleDeleteFailed(monitorState: MonitorState ) {
        AlertDialog.Builder(this@DetailViewActivity)
                .setTitle(R.string.delete_failed_msg_title)
                .setMessage(R.string.delete_failed_msg_body)
                .setNegativeButton(R.string.ok, null).show()
    }

    override fun handleTurnOFFFailed() {
        AlertDialog.Builder(this@DetailViewActivity)
                .setTitle(R.string.turnoff_failed_msg_title)
                .setMessage(R.string.delete_failed_msg_body)
                .setNegativeButton(R.string.ok, null).show()
    }

    override fun updateMonitorName(name: String) {
        findViewById<TextView>(R.id.text_monitor_title).text = name
    }

    /**
     * Refetches on any result code from the edit screen, including a cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intentData : Intent?) {
        if(requestCode == REQUEST_CODE){
            presenter!!.reFetchMonitorDetails()
        }
    }

    override fun editNameAndIcon() {
    }

    override fun deleteThisCard() {
    }

    override fun ringToFind() {
    }

    /**
     * clear removes every Google marker, so both markers are drawn again straight after. The name
     * is then refreshed on both sheets.
     */
    override fun updateEditedData() {
        googleMap?.clear()
        addDefaultMarker()
        addTapMarker()
        findViewById<TextView>(R.id.tvDisconnectedMonitorName).text = presenter.monitorname
        findViewById<TextView>(R.id.text_monitor_title).text = presenter.monitorname
    }

    /**
     * Draws the circle marker in the current state's colour at monitorLoc, removing the previous
     * one first. On Baidu the anchor sits 85% down the image, near its bottom; on Google the
     * circle is centred on the point.
     */
    fun addDefaultMarker() {
        val icon = getMarkerIcon(monitorState.color)
        if (presenter.isBaiduMap) {
            baiduMapMarker?.remove()
            Log.d(TAG, "Monitor Loc: " + monitorLoc.latitude + ", " + monitorLoc.longitude);
            val cenpt = com.baidu.mapapi.model.LatLng(monitorLoc.latitude, monitorLoc.longitude)
            val option = MarkerOptions()
            option.position(cenpt)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                    .draggable(false)
                    .anchor(0.5f, 0.85f)
            // Same precondition as the label: a null baiduMap makes the cast to Marker throw.
            baiduMapMarker = baiduMap?.addOverlay(option) as Marker
            baiduMapMarker?.setDraggable(false)
        }else {
            gmapMarker?.remove()
            gmapMarker = googleMap?.addMarker(com.google.android.gms.maps.model.MarkerOptions().position(monitorLoc).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f))
        }
    }

    /**
     * Builds on the turned-off sheet and then changes parts of it, so the order matters:
     * showTurnOffMonitorView hides the order button and sets the status colour, and the lines
     * below have to come after it.
     */
    override fun showBatteryExpired() {
        showTurnOffMonitorView()
        findViewById<Button>(R.id.btn_order_new_card).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                this@DetailViewActivity.gotoWebView(this@DetailViewActivity.findViewById<CoordinatorLayout>(R.id.disconnectedBottomSheetLayout), this@DetailViewActivity.getString(R.string.sd_shop))
            }
        })
        findViewById<TextView>(R.id.tvDisconnectedLastConnectionStatus).setTextColor(ResourcesCompat.getColor(resources, R.color.blue_grey, null))
        findViewById<TextView>(R.id.tvDisconnectedMonitorAddress).setTextColor(ResourcesCompat.getColor(resources, R.color.metallic_blue, null))
        val cardType = presenter.cardType
        // Card types are matched against string resources. Only the classic card shows the
        // order-new-card button. For a type that matches none of the three, the title and summary
        // keep whatever they showed before.
        if (cardType == getString(R.string.safedome_classic)) {
            findViewById<Button>(R.id.btn_order_new_card).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDisconnectedCardStateTitle).setText(R.string.replace_card)
            findViewById<TextView>(R.id.tvDisconnectedCardStateSummary).setText(R.string.order_new_card_tracking)
        } else if (cardType == getString(R.string.safedome_recharge)) {
            findViewById<TextView>(R.id.tvDisconnectedCardStateTitle).setText(R.string.recharge_card)
            findViewById<TextView>(R.id.tvDisconnectedCardStateSummary).setText(R.string.card_state_summary_recharge)
        } else if (cardType == getString(R.string.safedome_pebble)) {
            findViewById<TextView>(R.id.tvDisconnectedCardStateTitle).setText(R.string.replace_battery)
            findViewById<TextView>(R.id.tvDisconnectedCardStateSummary).setText(R.string.replace_battery_tracking)
        }
    }

    /**
     * The update button can show only while the state is CONNECTED or CONNECTED_IN_ZONE; in any
     * other state it is hidden whatever the flag says.
     */
    override fun onFirmwareUpdateAvailable(available: Boolean) {
        val connected = monitorState == MonitorState.CONNECTED
        if (!connected && !(monitorState == MonitorState.CONNECTED_IN_ZONE)) {
            findViewById<Button>(R.id.btn_firmware_update).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_firmware_update).visibility = if (available) View.VISIBLE else View.GONE
        }
    }

    /**
     * The update starts only after the user confirms; progress and the result then come back
     * through showFirmwareUpdateProgress and onFirmwareUpdateStatus.
     */
    private fun updateFirmware(macAddress: String) {
        AlertDialog.Builder(this@DetailViewActivity)
                .setTitle(R.string.update_firmware_title)
                .setMessage(R.string.update_firmware_msg1)
                .setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
                    public override fun onClick(di: DialogInterface , i: Int) {
                        presenter!!.updateMonitorFirmware()
                    }
                })
                .setNegativeButton(R.string.not_now, null).show()
    }

    /**
     * Builds a new non-cancelable dialog on each call. Its OK button is the only way to dismiss
     * it, and the view is kept so the result can be written into it later.
     */
    override fun showFirmwareUpdateProgress() {
        otaProgressdialogBuilder = AlertDialog.Builder(this@DetailViewActivity)
        val inflater = layoutInflater
        customAlertDialogView = inflater.inflate(R.layout.custom_alert_dialog, null)
        otaProgressdialogBuilder?.setView(customAlertDialogView)

        // OK button stays hidden until the update status is reported
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_ok)?.visibility = View.INVISIBLE
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_ok)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v : View) {
                otaProgressdialog?.dismiss()
            }
        })
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_title) ?.setText(R.string.update_firmware_progress_titile)
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_body) ?.setText(R.string.update_firmware_progress_msg)
        otaProgressdialogBuilder?.setCancelable(false)

        otaProgressdialog = otaProgressdialogBuilder?.show()
    }

    /**
     * Writes the result into the dialog from showFirmwareUpdateProgress and reveals its OK button;
     * if that dialog was never built, the view is null and nothing happens.
     */
    override fun onFirmwareUpdateStatus(success: Boolean) {
        var title: String = getString(R.string.update_firmware_success_title)
        var msg: String = getString(R.string.update_firmware_success_msg)
        if (!success) {
            title = getString(R.string.update_firmware_fail_title)
            msg = getString(R.string.update_firmware_fail_msg)
        }
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_title) ?.setText(title)
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_body) ?.setText(msg)
        customAlertDialogView?.findViewById<TextView>(R.id.tv_custom_dialog_ok)?.visibility = View.VISIBLE
    }

    /**
     * The level shown comes from presenter.getBatteryLevel inside updateMonitorBattery, not from
     * the argument, and only in connected states.
     */
    override fun updateBatteryStatus(batteryLevel: Int) {
        updateMonitorBattery(monitorState)
    }

    /**
     * Always starts the dashboard with CLEAR_TOP and CLEAR_TASK and finishes, so back goes to a
     * fresh dashboard rather than to whatever screen opened this one.
     */
    override fun onBackPressed() {
        val intent = Intent(this@DetailViewActivity, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Takes the map from the Baidu fragment and sets a normal map with buildings. The location
     * layer stays off, and marker taps go to onMarkerClicked, as on the Google map.
     */
    private fun setupBaiduMap() {
        Log.d(TAG, "setupBaiduMap")
        badiu_mapFragment = supportFragmentManager.findFragmentById(R.id.baidu_mapFragment) as SupportMapFragment
        baiduMap = badiu_mapFragment?.mapView?.map
        currentMode = MyLocationConfiguration.LocationMode.NORMAL
        baiduMap?.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        baiduMap?.setMyLocationEnabled(false)
        baiduMap?.setBuildingsEnabled(true)

        Log.d(TAG, "last latlng: " + currentLat + ", " + currentLon);
        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(currentMode, true, null))
        baiduMap?.setOnMarkerClickListener(object: BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(p0: Marker): Boolean {
                return this@DetailViewActivity.onMarkerClicked()
            }
        })
    }

    /**
     * Handles a Baidu position fix and returns at once while no Baidu map exists. If a CONNECTED
     * tracker's phone has moved more than Constants.MINIMUM_DISTANCE_MOVEMENT, the markers follow
     * it, an address lookup is asked for and the camera is re-centred. If the tracker is
     * DISCONNECTED, the address line shows the distance to it and the location dot is put on the
     * tracker.
     */
    override fun updateBaiduMap(location: BDLocation) {
        Log.d(TAG, "updateBaiduMap")
        if(baiduMap == null) {
            Log.d(TAG, "Do not update baidu map when loc/baidumap is null")
            return
        }
        // The movement is measured from currentLoc, which only onLocationUpdated changes, not from
        // the previous Baidu fix.
        val distance = LocationUtils.getDistance(currentLoc.latitude, currentLoc.longitude, location.latitude, location.longitude).toInt()
        currentLat = location.latitude
        currentLon = location.longitude
        Log.d(TAG, "Baidu lat and long: " + currentLat + ", " + currentLon + ", " + distance)
        if(currentLat != monitorLoc.latitude || currentLon != monitorLoc.longitude) {
            if(distance > Constants.MINIMUM_DISTANCE_MOVEMENT && monitorState == MonitorState.CONNECTED) {
                monitorLoc = LatLng(currentLat, currentLon)
                addDefaultMarker()
                addTapMarker()
                // The address arrives later through updateBaidumapAddress.
                presenter.getBaiduAddress(location)
                isFirstLoc = true
            }
        }
        // While disconnected, refresh the stored address with the current distance and keep the location indicator on the monitor's last position
        if(monitorState == MonitorState.DISCONNECTED) {
            if(monitorData != null) {
                val list = monitorData?.disConnectedAddress
                if (list != null && list.count() >= 2) {
                    val distance = LocationUtils.getDistance(monitorLoc.latitude, monitorLoc.longitude, location.latitude, location.longitude).toInt().toString()
                    updateAddress(list.get(0), list.get(1), distance)
                    Log.d(TAG, "Baidu disconnect address/distance updated ")
                }
            }
            // Overwrites the caller's BDLocation object so that the location dot and any camera
            // move below use the tracker's position rather than the phone's.
            location.latitude = monitorLoc.latitude
            location.longitude = monitorLoc.longitude
        }
        // The accuracy circle uses the fix's radius, while the position may be the overwritten one
        // from above.
        locData = MyLocationData.Builder()
                .accuracy(location.radius)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(currentDirection).latitude(location.latitude)
                .longitude(location.longitude).build()
        baiduMap?.setMyLocationData(locData)
        // Moves the camera only once per isFirstLoc cycle, at zoom 18.5, so later fixes do not
        // keep pulling the view back.
        if (isFirstLoc) {
            isFirstLoc = false
            val ll = com.baidu.mapapi.model.LatLng(location.latitude,
                    location.longitude)
            val builder = MapStatus.Builder()
            builder.target(ll).zoom(18.5f)
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(currentMode, true, null))
    }

    /**
     * A tap on either marker rings a ringable tracker in a connected state, or asks for directions
     * from the phone to a DISCONNECTED tracker; any other state does nothing. It always returns
     * true so the map treats the tap as handled.
     */
    fun onMarkerClicked() : Boolean {
        if (presenter.isRingable &&
                (monitorState == MonitorState.CONNECTED || monitorState == MonitorState.CONNECTED_IN_ZONE)) {
            presenter.ringMonitor(this@DetailViewActivity, macAddress)

        } else if(monitorState == MonitorState.DISCONNECTED){
            // Route from here to Monitor
            val markerLocation = LatLng(0.toDouble(), 0.toDouble())
            // The route starts at the phone: the Baidu fix in Baidu mode, otherwise currentLoc.
            gotoDirections((if (presenter.isBaiduMap) LatLng(currentLat, currentLon) else currentLoc), monitorLoc)
        }
        return true
    }

    /**
     * Results with fewer than two lines are ignored; the distance is passed empty.
     */
    override fun updateBaidumapAddress(address: ArrayList<String>) {
        if(address.size >= 2) {
            Log.d(TAG, "Baidu Address: " + address.get(0) + ", " + address.get(1))
            updateAddress(address.get(0), address.get(1), "")
        }
    }

    /**
     * Animates the signal meter from the previous reading to the new one. After a reset both
     * values are 0, so the first reading loads the meter animation and plays the range of its own
     * band. Later, a weaker reading plays the band between the two meterEnd values backwards, and
     * an equal or stronger one plays it forwards. Example: previous -60 and current -75 plays
     * meterEnd(-75) to meterEnd(-60) at speed -1. A reading of exactly 0 stored after a reset
     * makes the next call take the first-reading path again.
     */
    override fun updateRssi(rssi: Int) {
        Log.d(TAG, "Rssi value for " + monitorData?.name + ": " + rssi)
        enableRssiView()
        if (previousRssi == 0 && currentRssi == 0) {
            //Init case
            currentRssi = rssi
            previousRssi = rssi
            startProgress = RssiMeter.getRssiMeter(previousRssi).meterStart
            endProgress = RssiMeter.getRssiMeter(currentRssi).meterEnd
            Log.d(TAG, " Init prev, current: " + previousRssi + ", " + currentRssi + ", " + startProgress + ", " + endProgress)
            initRssiAnimation(startProgress, endProgress)
        } else {
            currentRssi = rssi
            if (currentRssi < previousRssi) {
                startProgress = RssiMeter.getRssiMeter(currentRssi).meterEnd
                endProgress = RssiMeter.getRssiMeter(previousRssi).meterEnd
                rssiAnimation?.setMinAndMaxProgress(startProgress, endProgress)
                rssiAnimation?.speed = -1f
                rssiAnimation?.playAnimation()
                Log.e(TAG, "RssiDecreased: " + previousRssi + ", " + currentRssi + ", " + startProgress + ", " + endProgress)

            } else {
                startProgress = RssiMeter.getRssiMeter(previousRssi).meterEnd
                endProgress = RssiMeter.getRssiMeter(currentRssi).meterEnd
                rssiAnimation?.setMinAndMaxProgress(startProgress, endProgress)
                rssiAnimation?.speed = 1f
                rssiAnimation?.playAnimation()
                Log.w(TAG, "RssiIncreased: " + previousRssi + ", " + currentRssi + ", " + startProgress + ", " + endProgress)
            }
            // Remembers this reading as the start of the next segment; the first-reading path sets
            // it on its own.
            previousRssi = currentRssi
        }
    }

    /**
     * Swaps the looping search animation for the one-shot meter animation: it detaches the
     * listener, stops and clears the current animation, turns looping off, then loads and plays
     * the given progress range.
     */
    private fun initRssiAnimation(startProgress: Float, endProgress: Float) {
        if (rssiAnimation == null) {
            rssiAnimation = findViewById(R.id.rssi_animation);
        }
        rssiAnimation?.removeAnimatorListener(rssiAnimatorListener)
        rssiAnimation?.cancelAnimation()
        rssiAnimation?.clearAnimation()
        rssiAnimation?.loop(false)
        rssiAnimation?.setAnimation("rssiUp.json")
        rssiAnimation?.setMinAndMaxProgress(startProgress, endProgress)
        rssiAnimation?.playAnimation()
    }

    /**
     * Shows the meter, replaces any running animation with a looping search animation that carries
     * the shared listener, and resets both readings to 0 so the next updateRssi takes its
     * first-reading path.
     */
    override fun playRssiSearchinganimation() {
        Log.d(TAG, "playRssiSearchinganimation")
        showRssiView(true)
        if (rssiAnimation == null) {
            rssiAnimation = findViewById(R.id.rssi_animation)
        } else {
            Log.i(TAG, "Animation exists so clear rssiUp animation")
            rssiAnimation?.removeAnimatorListener(rssiAnimatorListener)
            rssiAnimation?.cancelAnimation()
            rssiAnimation?.clearAnimation()
        }
        rssiAnimation?.setAnimation("rssiSearching.json")
        rssiAnimation?.loop(true)
        rssiAnimation?.addAnimatorListener(rssiAnimatorListener)
        rssiAnimation?.playAnimation()
        previousRssi = 0;
        currentRssi = 0;
    }

    public fun getRssiAnimatorListener(): Animator.AnimatorListener {
        return rssiAnimatorListener;
    }

    /**
     * Only a meter that is GONE is shown; bringToFront lifts it above the map and other siblings
     * in its parent.
     */
    private fun enableRssiView() {
        val rssiMeterView : RelativeLayout = findViewById(R.id.rl_rssi_meter)
        if (rssiMeterView.getVisibility() == View.GONE) {
            rssiMeterView.setVisibility(View.VISIBLE)
            rssiMeterView.bringToFront()
        }
    }

    /**
     * Hides the meter, and only if it was visible; the animation is stopped and cleared only while
     * it is actually running.
     */
    private fun disableRssiView() {
        val rssiMeterView : RelativeLayout = findViewById(R.id.rl_rssi_meter)
        if (rssiMeterView.getVisibility() == View.VISIBLE) {
            rssiMeterView.setVisibility(View.GONE)
            val rssiAnimation : LottieAnimationView? = rssiAnimation
            if (rssiAnimation != null) {
                if (rssiAnimation.isAnimating()) {
                    rssiAnimation.cancelAnimation()
                    rssiAnimation.clearAnimation()
                    Log.i(TAG, "Cleared rssi Animation")
                }
            }
        }
    }

    override fun showRssiView(show: Boolean) {
        if(show){
            enableRssiView()
        } else {
            disableRssiView()
        }
    }


}
