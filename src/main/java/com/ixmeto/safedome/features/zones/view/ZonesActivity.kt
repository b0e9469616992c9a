/*
 * Lets the user place and size a circular alert zone on a map, either creating a new zone or
 * editing a stored one, then hands the zone to the presenter for saving. The zone centre is the
 * map's camera target and its radius is derived from the zoom level. One of two map backends runs,
 * chosen by presenter.isBaiduMap(): a Google SupportMapFragment driven by camera move and idle
 * listeners, or a Baidu SupportMapFragment driven by a status-change listener, with the other
 * fragment hidden. Presenter callbacks deliver the stored zone, the list of all zones, location
 * fixes and geocoded addresses. Shared fields such as currentLatLng, currentRadius, baiduRadius,
 * isZoneValid and zoneAddress link the map callbacks, the name editor and the save button, whose
 * enabled state is recalculated in several places.
 */
package com.ixmeto.safedome.features.zones.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Stroke
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.AlertZone
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.zones.presenter.ZonesMVPPresenter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.CustomEditText
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import dagger.android.AndroidInjection

import kotlinx.android.synthetic.main.activity_zones.*

import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.UUID

import javax.inject.Inject

import kotlin.concurrent.thread

/**
 * Acts as the presenter's MVP view, as the OnMapReadyCallback for the Google map fragment, and as
 * its camera-move listener, so dragging or zooming the Google map redraws the zone circle live.
 */
class ZonesActivity : BaseActivity(), ZonesMVPView, OnMapReadyCallback, GoogleMap.OnCameraMoveListener {

    /**
     * Filled by AndroidInjection.inject at the top of onCreate, which runs before super.onCreate
     * and before any presenter call.
     */
    @Inject
    lateinit var presenter: ZonesMVPPresenter<ZonesMVPView>

    /**
     * Null until onMapReady delivers a map. Google map calls go through safe calls, so on the
     * Baidu path they do nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Assigned in initializeMap on both paths, because the Baidu path also needs it to hide the
     * Google map view.
     */
    lateinit var gmap_Fragment: SupportMapFragment

    private var baiduMap: BaiduMap? = null
    /**
     * On the Google path this is looked up only to hide its map view. On the Baidu path
     * setupBaiduMap reads the map from it and onDestroy destroys it.
     */
    private var badiu_mapFragment: com.baidu.mapapi.map.SupportMapFragment? = null
    var locClient: LocationClient? = null
    /**
     * Read from the ZONE_ID extra. When that extra is absent or equals Constants.NEW_ZONE,
     * setZoneId replaces it with a random UUID. The save handler dereferences it with !!.
     */
    private var zoneId: String? = null
    /**
     * Google circle for the zone. createCircle removes the previous circle before adding a new
     * one, so repeated redraws leave only one circle on the map.
     */
    private var perimeterCircle: Circle? = null
    private var markerCentre: Marker? = null
    private var markerDistance: Marker? = null
    /**
     * Set in onMapReady when a new zone is opened while isNewtorkInActive() is true. While it
     * stays set, each onLocationUpdated reruns onMapReady to recentre on the latest location.
     */
    private var updateNeeded = false

    private val PATTERN_DASH_LENGTH_PX = 30
    private val PATTERN_GAP_LENGTH_PX = 10
    private val DASH = Dash(PATTERN_DASH_LENGTH_PX.toFloat())
    private val GAP = Gap(PATTERN_GAP_LENGTH_PX.toFloat())
    /**
     * Dash pattern for the Google radius line: a 10px gap, then a 30px dash, repeated. Because the
     * pattern starts with the gap, the line starts empty at the centre.
     */
    private val PATTERN_DASHED: List<PatternItem> = Arrays.asList(GAP, DASH)
    /**
     * Radius of the Google circle, passed to CircleOptions.radius, which takes meters. It starts
     * at the minimum and is later set from the zoom through LocationUtils.getradius, from the
     * loaded zone, or reset by the my-location button.
     */
    internal var currentRadius = Constants.MIN_PERIMETER_RADIUS

    private var semiRadiusLine: Polyline? = null
    /**
     * Zone centre saved with the zone. onMapReady checks it with LocationUtils.isLatLngValid
     * before falling back to the last known location.
     */
    internal var currentLatLng: LatLng = LatLng(0.0, 0.0)
    /**
     * Comes from the ZONE_POSITION extra, defaulting to 0. getTileColor maps position 0 straight
     * to the first palette entry.
     */
    private var currentPosition: Int = 0
    private var zoneName = ""
    /**
     * Nullable because it is copied from currentZone?.color. A value of 0 means unset, and the
     * save handler then picks a palette colour, so the !! at save time depends on that copy not
     * being null.
     */
    private var zoneColor: Int? = 0
    private var zoneIconBgDrawable: Int = 0
    /**
     * Starts as an AlertZone with empty fields, so the name-restore code in addZoneName has a
     * non-null zone before onZoneDataReceived swaps in the stored one.
     */
    private var currentZone: AlertZoneHelper? = AlertZone("", "", 0, 0, 0.0, 0.0, 0.0, "", "", "")
    /**
     * All zones from presenter.getAlertZones. getTileColor reads it with !!, so it must have
     * arrived before a save with a nonzero position.
     */
    private var zonesList: List<AlertZoneHelper>? = null
    internal var zoneAddress = ArrayList<String>()
    /**
     * True while the name editor is open. onBackPressed consumes one back press to clear it
     * instead of leaving the screen.
     */
    private var isEditEnabled = false
    /**
     * Set only by setZoneId. The save handler passes its negation as the presenter's update flag.
     */
    internal var isNewZone = false
    /**
     * Read by enableSaveButton to decide whether save may be enabled. It is cleared while the zone
     * is moving, too large or not geocoded, and set true in updateBaidumapAddress.
     */
    internal var isZoneValid = false
    private val mMapType: String = ""
    /**
     * Set true by onMapReady. In updateBaidumapAddress, for an existing zone a false value absorbs
     * one address callback, which only flips this flag to true, so the initial load does not
     * enable save.
     */
    internal var isFirstTime = false


    companion object {

        /**
         * Used both as the log tag and as the analytics screen name.
         */
        var TAG = "ZonesActivity"
            private set

        /**
         * Opens the editor for the given zone id, or for a new zone when zoneId is
         * Constants.NEW_ZONE. The position feeds getTileColor for the default colour. The slide-in
         * animation pairs with the reverse slide in onBackPressed.
         */
        fun start(context: Activity, zoneId: String, position: Int) {
            val intent = Intent(context, ZonesActivity::class.java)
            intent.putExtra(Constants.ZONE_ID, zoneId)
            intent.putExtra(Constants.ZONE_POSITION, position)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        /**
         * Puts no ZONE_POSITION extra, so a screen opened this way reads position 0 and its
         * default colour comes from the first palette entry.
         */
        fun makeIntent(context: Context?, zone: AlertZoneHelper, isFixedPosition: Boolean): Intent {
            return Intent(context, ZonesActivity::class.java).putExtra(Constants.ZONE_ID, zone.id).putExtra("isFixedPosition", isFixedPosition)
        }

    }

    /**
     * Order matters: injection precedes super.onCreate, the presenter is attached before any
     * request, and isNewZone is settled before initializeMap, which reads it to decide whether
     * Baidu location updates start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zones)
        zoneId = intent.getStringExtra(Constants.ZONE_ID)
        currentPosition = intent.getIntExtra(Constants.ZONE_POSITION, 0)
        presenter.onAttach(this)
        SystemUtils.isInternetAvailable_()
        // A stored zone id starts an asynchronous load that ends in onZoneDataReceived. Any other
        // id, including NEW_ZONE compared case-sensitively, makes this a new zone.
        if (zoneId != null && !zoneId!!.equals(Constants.NEW_ZONE, false)) {
            presenter.getZoneDetails(zoneId!!)
        } else {
            // mark this as a new zone
            setZoneId()

        }
        // Loads every zone so that getTileColor can tell which palette colours are already taken.
        presenter.getAlertZones()
        setStatusBarBgColor(ContextCompat.getColor(this, R.color.pale_grey_two), false)
        img_dismiss.setOnClickListener { onBackPressed() }
        btn_edit_zone_name.setOnClickListener { addZoneName() }
        btn_delete.setOnClickListener { clearEditText() }
        rl_search_location_address.setOnClickListener { openSearch() }
        // Fills in a default colour and icon only when none is set, then saves with the radius of
        // whichever map backend is active: baiduRadius on Baidu, currentRadius on Google.
        btn_save_zone.setOnClickListener {
            val position = getTileColor(currentPosition)
            // The index from getTileColor is used for both alertzone_colors and
            // alertzone_drawable, so the chosen colour and icon background come from the same
            // position in each array.
            if (zoneColor == 0) zoneColor = resources.obtainTypedArray(R.array.alertzone_colors).getColor(position, 0)
            if (zoneIconBgDrawable == 0) zoneIconBgDrawable = resources.obtainTypedArray(R.array.alertzone_drawable).getResourceId(position, 0)

            if (presenter.isBaiduMap()) {
                Log.d(TAG, "ZoneDetails: Id: $zoneId, name: $zoneName, color: $zoneColor, radius: " + baiduRadius + ", latlng: " + currentLatLng.toString())
                presenter.saveZoneDetails(!isNewZone, zoneId!!, zoneName, zoneColor!!, zoneIconBgDrawable, currentLatLng, baiduRadius, zoneAddress)

            } else {
                Log.d(TAG, "ZoneDetails: Id: $zoneId, name: $zoneName, color: $zoneColor, radius: " + currentRadius + ", latlng: " + currentLatLng.toString())
                presenter.saveZoneDetails(!isNewZone, zoneId!!, zoneName, zoneColor!!, zoneIconBgDrawable, currentLatLng, currentRadius, zoneAddress)

            }
        }

        Log.d(TAG, "zoneId: $zoneId, position: $currentPosition")
        firebaseAnalytics.setCurrentScreen(this, TAG, null)

        initializeMap()
        // A new zone starts with the untitled name in both the field and zoneName, so saving
        // without editing stores that name.
        if (isNewZone) {
            // set initial title at 1st load
            et_edit_zone_name.setText(R.string.untitled_zone)

            zoneName = getString(R.string.untitled_zone)
        }

    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * On the Baidu path, also turns off the location layer, destroys the map fragment and stops
     * the presenter's location updates started in initializeMap.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
        if (presenter.isBaiduMap()) {
            baiduMap?.setMyLocationEnabled(false)
            badiu_mapFragment?.onDestroy()
            presenter.stopBaiudMapLocationUpdate()
        }

    }

    /**
     * While editing, the first back press only leaves edit mode. Otherwise the activity finishes
     * with the reverse of the slide used by start.
     */
    override fun onBackPressed() {
        if (isEditEnabled) {
            isEditEnabled = false
            Log.d(TAG, "Do not handle onBackPressed: $isEditEnabled")
        } else {
            super.onBackPressed()

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Keeps exactly one map visible. Baidu hides the Google fragment's view (safe call, since the
     * view may be null), sets up the map and, for a new zone, starts location updates that arrive
     * in updateBaiduMap. Google hides the Baidu map view and asks for the map asynchronously,
     * ending in onMapReady.
     */
    private fun initializeMap() {
        if (presenter.isBaiduMap()) {
            gmap_Fragment = supportFragmentManager.findFragmentById(R.id.gmap_fragment) as SupportMapFragment
            gmap_Fragment.view?.visibility = View.GONE
            setupBaiduMap()
            if (isNewZone)
                presenter.startBaiduMapLocationUpdate()
        } else {
            badiu_mapFragment = (supportFragmentManager.findFragmentById(R.id.baidu_mapFragment) as com.baidu.mapapi.map.SupportMapFragment)
            badiu_mapFragment?.mapView?.visibility = View.GONE
            gmap_Fragment = supportFragmentManager.findFragmentById(R.id.gmap_fragment) as SupportMapFragment
            gmap_Fragment.getMapAsync(this)
        }
    }

    /**
     * Also rerun from onLocationUpdated while updateNeeded is set, so each run resets the
     * listeners and the camera. A null map leaves everything unchanged.
     */
    override fun onMapReady(map: GoogleMap?) {
        Log.d(TAG, "onMapReady")
        isFirstTime = true
        if (map != null) {
            Log.d(TAG, "onMapReady map is not null")
            googleMap = map
            googleMap?.setMaxZoomPreference(Constants.MAX_MAP_ZOOM_LEVEL)

            try {
                // Turning on the location layer throws SecurityException without location
                // permission. The exception is caught, so the map still works without the location
                // dot.
                googleMap?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                Log.d(TAG, "MyLocation SecurityException Ex: " + e.toString())
            }
            // For an existing zone, onZoneDataReceived may already have set a valid centre. Only
            // when the centre is still invalid does the last known location replace it.
            if (!LocationUtils.isLatLngValid(currentLatLng)) {
                val lastLocation = locationManager.lastLocation
                lastLocation?.let {
                    currentLatLng = it
                }
            }
            Log.d(TAG, "last location: " + currentLatLng.toString())

            // Three cases: a new zone without network uses ZOOM_LEVEL_WITH_GPS and waits for
            // location updates; an existing zone zooms to fit its radius through getMapZoom; a new
            // zone with network uses MAX_MAP_ZOOM_LEVEL and stops waiting.
            var maxZoomLevel = Constants.MAX_MAP_ZOOM_LEVEL
            if (isNewZone and isNewtorkInActive()) {
                maxZoomLevel = Constants.ZOOM_LEVEL_WITH_GPS
                updateNeeded = true
            } else if (!isNewZone) {
                maxZoomLevel = LocationUtils.getMapZoom(currentRadius).toFloat()
            } else {
                updateNeeded = false
            }

            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoomLevel))
            googleMap?.setOnCameraMoveListener(this)
            // Does nothing while a new zone waits for a location fix without network. After a
            // my-location jump it redraws the circle once from the settled zoom. It then starts an
            // address lookup when the radius is below the maximum and the zoom does not exceed
            // MAX_MAP_ZOOM_LEVEL.
            googleMap?.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
                override fun onCameraIdle() {
                    if (!(isNewZone and isNewtorkInActive())) {
                        if (myLocationButtonClicked) {
                            updatePerimeterCircle(LocationUtils.getradius(googleMap?.cameraPosition?.zoom!!.toDouble()))
                            myLocationButtonClicked = false
                        }

                        if (currentRadius < Constants.MAX_PERIMETER_RADIUS) {
                            val zoomLevel = googleMap?.cameraPosition?.zoom
                            if (zoomLevel!! <= Constants.MAX_MAP_ZOOM_LEVEL) {
                                updateLocationAddress()
                            }
                        }
                    }
                }

            })
            // Resets the radius to the minimum and flags the click, so onCameraMove hides the
            // circle until the idle listener redraws it. Returning false keeps the map's default
            // behaviour of moving to the user's location.
            googleMap?.setOnMyLocationButtonClickListener(object : GoogleMap.OnMyLocationButtonClickListener {
                override fun onMyLocationButtonClick(): Boolean {
                    currentRadius = Constants.MIN_PERIMETER_RADIUS
                    myLocationButtonClicked = true
                    var maxZoomLevel = Constants.MAX_MAP_ZOOM_LEVEL
                    if (isNewZone and isNewtorkInActive()) {
                        maxZoomLevel = Constants.ZOOM_LEVEL_WITH_GPS
                    }
                    googleMap?.let {
                        it.moveCamera(CameraUpdateFactory.newLatLngZoom(googleMap?.cameraPosition?.target!!, maxZoomLevel))
                    }

                    return false
                }
            })

            // The first circle is drawn only once a valid centre is known; otherwise the camera
            // listeners draw it later.
            if (LocationUtils.isLatLngValid(currentLatLng)) updatePerimeterCircle(currentRadius)
        }
    }

    /**
     * Set by the my-location button and cleared by the idle listener after it redraws. While set,
     * onCameraMove removes the overlay instead of drawing it.
     */
    private var myLocationButtonClicked = false
    /**
     * The new zone gets its id from a random UUID here, so the presenter receives an id even for a
     * zone that has not been stored yet.
     */
    private fun setZoneId() {
        isNewZone = true
        zoneId = UUID.randomUUID().toString()

    }

    /**
     * Outside the allowed zoom window, or during a my-location jump, the overlay is removed.
     * Otherwise save is disabled and the circle follows the camera target with a radius derived
     * from the zoom. onActivityResult and onZoneDataReceived also call this directly after moving
     * the camera, to draw right away.
     */
    override fun onCameraMove() {
        if (isNewZone and isNewtorkInActive()) {
            return
        }
        if (googleMap != null) {
            Log.d(TAG, "onCameraMove : ${googleMap?.cameraPosition?.zoom} : ${LocationUtils.getradius(googleMap?.cameraPosition?.zoom!!.toDouble())}")
            if (googleMap?.cameraPosition?.zoom!! <= Constants.MIN_EXCEED_MAP_ZOOM_LEVEL
                    || googleMap?.cameraPosition?.zoom!! >= Constants.MAX_EXCEED_MAP_ZOOM_LEVEL
                    || myLocationButtonClicked)  {
                Log.d(TAG, "Exceeding min/max zoom level Radius")
                removeOverlayCirlce()
            } else {
                isZoneValid = false
                findViewById<Button>(R.id.btn_save_zone)?.isEnabled = false
                updatePerimeterCircle(LocationUtils.getradius(googleMap?.cameraPosition?.zoom!!.toDouble()))
            }
        } else {
            val msg = "GoogleMap is null"
            onNullCheckFailed(msg)

        }
    }

    private fun onNullCheckFailed(msg: String) {
        Log.d(TAG, "Error msg: $msg")

    }

    /**
     * Creates the address slots first, then calls LocationAddressRunnable.run inside a new thread
     * started by kotlin.concurrent.thread, so the lookup runs off the main thread. The runnable
     * receives this activity.
     */
    private fun updateLocationAddress() {
        initZoneAddress()
        thread { LocationAddressRunnable(this).run() }
    }

    /**
     * Inserts three blanks at indices 0 to 2, ahead of any existing entries, whenever the list
     * holds at most MAX_ZONES items. For example, an empty list becomes three blanks, and three
     * loaded lines become three blanks followed by those lines.
     */
    private fun initZoneAddress() {
        if (zoneAddress.size <= Constants.MAX_ZONES) { // three slots: address line 1, line 2 and complete address
            for (i in 0..2) {
                zoneAddress.add(i, "")
            }
        }
    }

    /**
     * Removes the circle, centre marker and radius line, and hides the banner, so an out-of-range
     * zoom shows no zone at all.
     */
    private fun removeOverlayCirlce() {
        perimeterCircle?.remove()
        markerCentre?.remove()
        semiRadiusLine?.remove()
        if (tv_zone_pop_message.visibility == View.VISIBLE)
            tv_zone_pop_message.visibility = View.GONE
    }
    /**
     * Clears the previous shapes so repeated camera moves do not stack circles. Above
     * MAX_PERIMETER_RADIUS the circle is red, a warning banner shows, the zone is invalid and no
     * radius line is drawn. Otherwise the circle is blue with a dashed radius line.
     */
    private fun createCircle(loc: LatLng) {
        perimeterCircle?.remove()
        markerCentre?.remove()
        semiRadiusLine?.remove()
        var color = ContextCompat.getColor(this, R.color.metallic_blue)
        if (currentRadius > Constants.MAX_PERIMETER_RADIUS) {
            color = ContextCompat.getColor(this, R.color.reddish_pink)
            tv_zone_pop_message.visibility = View.VISIBLE
            tv_zone_pop_message.setBackgroundColor(color)
            tv_zone_pop_message.setText(R.string.zone_exceeding_zoom_radius)
            isZoneValid = false
            findViewById<Button>(R.id.btn_save_zone)?.isEnabled = false
        } else if (tv_zone_pop_message.visibility == View.VISIBLE)
            tv_zone_pop_message.visibility = View.GONE

        // The stroke width comes from a dimension resource, converted to pixels by getDimension.
        // The radius is currentRadius in meters.
        perimeterCircle = googleMap?.addCircle(CircleOptions()
                .center(loc)
                .radius(currentRadius).strokeWidth(resources.getDimension(R.dimen.dimen_3dp))
                .strokeColor(color))

        if (currentRadius <= Constants.MAX_PERIMETER_RADIUS) {
            addSemiDiameterPolyline(perimeterCircle?.center!!, currentRadius)
        }

    }


    /**
     * Anchoring at (0.5, 0.5) centres the icon on loc instead of hanging it above the point.
     */
    private fun addMarkerCenter(loc: LatLng) {
        val markerOptions = MarkerOptions()
        val normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.bg_french_blue)
        markerCentre = googleMap?.addMarker(markerOptions.position(loc)
                .icon(normalIcon).anchor(0.5f, 0.5f)
        )
        markerCentre?.showInfoWindow()


    }

    /**
     * Places a text marker half the radius from the centre, using moveLocation with the same 90.0
     * argument as the radius line; for a 200 m circle the label point is 100 m out. The anchor v
     * of 1.5 draws the label above that point.
     */
    private fun addDistanceLabel() {
        val latLng = LocationUtils.moveLocation(perimeterCircle?.center?.latitude!!, perimeterCircle?.center?.longitude!!, perimeterCircle?.radius!! / 2, 90.0)
        if (latLng != null) {
            markerDistance?.remove()
            markerDistance = googleMap?.addMarker(MarkerOptions()
                    .position(latLng)
                    .title(radiusLabel())
                    .icon(createPureTextIcon(radiusLabel()))
                    .anchor(0.5f, 1.5f)
            )
        }


    }

    /**
     * Renders text as a marker icon: the bitmap is as wide as the measured text and as tall as the
     * 12sp text size in pixels. The canvas is shifted down by that height, so the baseline lies on
     * the bottom edge. createBitmap rejects a zero width, so the text must be non-empty;
     * radiusLabel always ends in "m".
     */
    fun createPureTextIcon(text: String): BitmapDescriptor {

        val textPaint = Paint()
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        textPaint.color = ContextCompat.getColor(this, R.color.metallic_blue)
        textPaint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val textWidth = textPaint.measureText(text)
        val textHeight = textPaint.textSize.toInt()
        val bitmap = Bitmap.createBitmap(textWidth.toInt(), textHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(0f, textHeight.toFloat())
        canvas.drawText(text, 0f, 0f, textPaint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Always redraws at the camera target, updating currentRadius and currentLatLng only when the
     * radius or the target changed. The !! on the camera target means it must run only once
     * googleMap exists.
     */
    private fun updatePerimeterCircle(radius: Double) {
        if ((currentRadius != radius) or !currentLatLng.equals(googleMap?.cameraPosition?.target!!)) {
            currentRadius = radius
            currentLatLng = googleMap?.cameraPosition?.target!!

        }
        createCircle(currentLatLng)
    }

    /**
     * The shifted value in latOffset is a longitude and feeds only the end point; the line itself
     * starts at zoneCenter. The shift moves toward 0 degrees. For example, radius 100 gives an
     * offset of 4.8e-5, so longitude 10.0 becomes 9.999952 before moveLocation adds the radius.
     */
    private fun addSemiDiameterPolyline(zoneCenter: LatLng, radius: Double) {
        // start the line slightly off the centre, proportional to the radius
        val lngOffset = 4.8e-7 * radius
        val pline: LatLng?
        var latOffset = 0.0
        if (zoneCenter.longitude >= latOffset) {
            latOffset = zoneCenter.longitude - lngOffset
        } else {
            latOffset = zoneCenter.longitude + lngOffset
        }
        pline = LocationUtils.moveLocation(zoneCenter.latitude, latOffset, radius, 90.0)

        val options = PolylineOptions()
                .add(zoneCenter, pline)
                .width(5f)
                .pattern(PATTERN_DASHED)
                .color(ContextCompat.getColor(this, R.color.metallic_blue))
        semiRadiusLine = googleMap?.addPolyline(options)

    }


    /**
     * Truncates to whole meters, so 152.9 becomes "152m". perimeterCircle must be non-null.
     */
    private fun radiusLabel(): String {
        return StringBuilder().append(Integer.toString(perimeterCircle?.radius?.toInt()!!)).append("m").toString()

    }

    /**
     * Clearing makes the TextWatcher hide the delete button and show the full remaining count. The
     * keyboard reopens so the user can retype.
     */
    private fun clearEditText() {
        findViewById<CustomEditText>(R.id.et_edit_zone_name)?.text?.clear()
        showSoftKeyBoard()
    }

    /**
     * Enters edit mode. It locks map scrolling so typing does not move the zone, swaps the edit
     * button for the input panel, tints the overlay, and wires the text watcher plus back-key and
     * Done handling, both of which leave edit mode through updateMonitorSaveView(true).
     */
    private fun addZoneName() {
        // disable the map's scroll gesture while editing text
        isEditEnabled = true
        if (googleMap != null) googleMap?.uiSettings?.setScrollGesturesEnabled(false)
        btn_edit_zone_name.visibility = View.GONE
        rl_edittext_watcher.visibility = View.VISIBLE
        // Remaining characters: the maximum length minus the current length. For example, a
        // maximum of 20 with "Home" shows 16.
        tv_counter.text = (resources.getInteger(R.integer.zonename_max_len) - et_edit_zone_name.text!!.length).toString()
        addOverlay(true, getDrawable(R.drawable.bg_french_blue))
        // Makes the keyboard show a Done action, which the editor action listener below handles.
        et_edit_zone_name.imeOptions = EditorInfo.IME_ACTION_DONE
        findViewById<CustomEditText>(R.id.et_edit_zone_name).addTextChangedListener(textWatcher)

        // detect the back key while editing
        findViewById<CustomEditText>(R.id.et_edit_zone_name).setKeyImeEventListener(object : CustomEditText.onKeyIMEEventListener {
            override fun onKeyImeEventListener(event: KeyEvent?) {
                if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    // For a stored zone, backing out with an empty field restores the stored name.
                    // A new zone keeps the empty field, and enableSaveButton then keeps save
                    // disabled.
                    if (!isNewZone) {
                        val b = findViewById<CustomEditText>(R.id.et_edit_zone_name)?.text?.let { it.length == 0 }
                        if (b!!) {
                            zoneName = currentZone?.name!!
                            findViewById<CustomEditText>(R.id.et_edit_zone_name).append(zoneName) // add from current list
                        }
                    }
                    updateMonitorSaveView(true)
                }
            }
        })

        // detect the keyboard's done action
        findViewById<CustomEditText>(R.id.et_edit_zone_name).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done leaves edit mode like the back key, with the same restore of an empty
                // stored-zone name.
                isEditEnabled = false
                if (!isNewZone) {
                    val b = findViewById<CustomEditText>(R.id.et_edit_zone_name)?.text?.let { it.length == 0 }
                    if (b!!) {
                        zoneName = currentZone?.name!!
                        findViewById<CustomEditText>(R.id.et_edit_zone_name).append(zoneName) // add from current list
                    }
                }
                updateMonitorSaveView(true)

            }
            // Returning false does not mark the action consumed, so the IME's default handling
            // still runs.
            return@setOnEditorActionListener false
        }
        showSoftKeyBoard()
        // Hides the edit and save buttons while typing, so a save cannot start with a half-typed
        // name.
        updateMonitorSaveView(false)

    }

    /**
     * With true: removes the overlay, drops focus, hides the keyboard, disables the field so only
     * the edit button reopens it, restores the buttons and map scrolling, then recalculates save.
     * With false: only hides the edit and save buttons.
     */
    private fun updateMonitorSaveView(enable: Boolean) {
        if (enable) {
            addOverlay(false, null)
            findViewById<CustomEditText>(R.id.et_edit_zone_name)?.clearFocus()
            hideSoftKeyBoard()
            findViewById<CustomEditText>(R.id.et_edit_zone_name)?.isEnabled = false
            rl_edittext_watcher.visibility = View.GONE
            btn_edit_zone_name.visibility = View.VISIBLE
            btn_save_zone.visibility = View.VISIBLE
            if (googleMap != null) googleMap?.uiSettings?.setScrollGesturesEnabled(true)
            enableSaveButton()
        } else {
            btn_edit_zone_name.visibility = View.GONE
            btn_save_zone.visibility = View.GONE
        }
    }

    /**
     * An empty name disables save. Any non-empty name, whether or not it matches the stored one,
     * enables save exactly when isZoneValid is true. The !! requires the name field to be present.
     */
    fun enableSaveButton() {
        val b = findViewById<CustomEditText>(R.id.et_edit_zone_name)?.text?.let { it.length == 0 }
        if (b!!) {
            findViewById<Button>(R.id.btn_save_zone)?.isEnabled = false
        } else if (findViewById<CustomEditText>(R.id.et_edit_zone_name)?.text?.toString() != currentZone?.name) {
            findViewById<Button>(R.id.btn_save_zone)?.isEnabled = isZoneValid
        } else if (b!! or (findViewById<CustomEditText>(R.id.et_edit_zone_name)?.text?.toString() == currentZone?.name)) {
            findViewById<Button>(R.id.btn_save_zone)?.isEnabled = isZoneValid
        } else {
            findViewById<Button>(R.id.btn_save_zone)?.isEnabled = false
        }
    }

    /**
     * Updates the name state on every edit and keeps the editor's look in step with the length:
     * font size, over-limit colouring, remaining-count label and delete-button visibility.
     */
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Only this assignment is guarded by the if; the rest runs for every change. Since the
            // condition holds for any non-empty text, clearing the field leaves zoneName at its
            // last value.
            if (!s.isNullOrEmpty() or !s.isNullOrBlank())
             zoneName = s.toString()

             // Text longer than zonename_fontsize_change_len shrinks to 24sp; shorter text uses
             // 29sp.
             if (s?.length!! > resources.getInteger(R.integer.zonename_fontsize_change_len))
                findViewById<CustomEditText>(R.id.et_edit_zone_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            else
                findViewById<CustomEditText>(R.id.et_edit_zone_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 29f)


            // At or above the maximum length the overlay and text turn red. Below it they return
            // to blue only while editing.
            if (s.length >= resources.getInteger(R.integer.zonename_max_len)) {
                addOverlay(true, getDrawable(R.drawable.bg_reddish_pink))
                findViewById<CustomEditText>(R.id.et_edit_zone_name).setTextColor(ContextCompat.getColor(baseContext, R.color.reddish_pink))
            } else if (isEditEnabled) {
                addOverlay(true, getDrawable(R.drawable.bg_french_blue))
                findViewById<CustomEditText>(R.id.et_edit_zone_name).setTextColor(ContextCompat.getColor(baseContext, R.color.french_blue))
            }
            findViewById<TextView>(R.id.tv_counter)?.let {
                it.text = (resources.getInteger(R.integer.zonename_max_len) - s.length).toString()
            }

            if (s.length > 0) {
                findViewById<Button>(R.id.btn_delete)?.visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.btn_delete)?.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

    }

    /**
     * The field is enabled and focused before showSoftInput, which needs a focused view.
     * ADJUST_RESIZE shrinks the layout above the keyboard.
     */
    fun showSoftKeyBoard() {
        findViewById<CustomEditText>(R.id.et_edit_zone_name).isEnabled = true
        findViewById<CustomEditText>(R.id.et_edit_zone_name).requestFocus()
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<CustomEditText>(R.id.et_edit_zone_name), InputMethodManager.SHOW_FORCED)
    }

    /**
     * Hides the keyboard through the name field's window token.
     */
    fun hideSoftKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<CustomEditText>(R.id.et_edit_zone_name).getWindowToken(), 0)
    }

    /**
     * Enabling gives the map overlay and the search bar the same drawable and shows the overlay.
     * Disabling hides the overlay and restores the white search background.
     */
    private fun addOverlay(enable: Boolean, drawable: Drawable?) {
        if (enable) {
            findViewById<FrameLayout>(R.id.fl_map_overlay).background = drawable
            findViewById<FrameLayout>(R.id.fl_map_overlay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_address).background = drawable
        } else {
            findViewById<FrameLayout>(R.id.fl_map_overlay).background = null
            findViewById<FrameLayout>(R.id.fl_map_overlay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_address).background = getDrawable(R.drawable.bg_brand_white)
        }
    }

    /**
     * Opens place autocomplete biased toward a bounds that contains only currentLatLng. The pick
     * returns in onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE. Play Services failures
     * are only logged, so the tap then does nothing visible.
     */
    private fun openSearch() {
        try {
            val bounds = LatLngBounds.builder().include(currentLatLng).build()
            val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .setBoundsBias(bounds)
                    .build(this)
            startActivityForResult(intent, Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE)
        } catch (e: GooglePlayServicesRepairableException) {
            Log.e(TAG, "GooglePlayServicesRepairableException: $e")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e(TAG, "GooglePlayServicesNotAvailableException: $e")
        }
    }

    /**
     * On a pick, Baidu animates to the place at max zoom and draws a minimum-radius circle and
     * line. Google moves the camera at max zoom and calls onCameraMove to redraw. RESULT_ERROR is
     * logged, and any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode, $resultCode")
        if (requestCode == Constants.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val place = PlaceAutocomplete.getPlace(this, data)
                if (presenter.isBaiduMap()) {
                    val lng = com.baidu.mapapi.model.LatLng(place.latLng.latitude, place.latLng.longitude)
                    var builder = MapStatus.Builder()
                    builder.target(lng).zoom(Constants.MAX_BAIDUMAP_ZOOM_LEVEL)
                    baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                    addBaiduMapCirlce(lng, Constants.MIN_PERIMETER_RADIUS)
                    addSemiPloyLine(lng, Constants.MIN_PERIMETER_RADIUS)
                } else {
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(place.latLng, Constants.MAX_MAP_ZOOM_LEVEL))
                    onCameraMove()
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                val status = PlaceAutocomplete.getStatus(this, data)
                Log.e(TAG, "PlaceAutocomplete Error status: $status")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only the zone whose id matches is applied. If none matches, nothing changes apart from
     * dropping the subscription. The stored name is appended to the field and the three address
     * lines are appended to zoneAddress.
     */
    override fun onZoneDataReceived(zones: List<AlertZoneHelper>) {
        for (alZone in zones) {
            if (alZone.id == zoneId) {
                currentZone = alZone
                zoneName = currentZone?.name!!
                zoneColor = currentZone?.color
                zoneIconBgDrawable = currentZone?.bgDrawable!!
                findViewById<CustomEditText>(R.id.et_edit_zone_name).append(zoneName) // add from current list
                currentLatLng = LatLng(currentZone?.latitude!!, currentZone?.longitude!!)
                currentRadius = alZone.radius
                zoneAddress.add(alZone.addressLine1)
                zoneAddress.add(alZone.addressLine2)
                zoneAddress.add(alZone.addressComplete)
                var maxZoomLevel = Constants.MAX_MAP_ZOOM_LEVEL
                if (isNewZone and isNewtorkInActive()) {
                    maxZoomLevel = Constants.ZOOM_LEVEL_WITH_GPS
                } else if (!isNewZone) {
                    maxZoomLevel = LocationUtils.getMapZoom(currentRadius).toFloat()
                }

                // Baidu sets baiduRadius, animates to a zoom from getMapZoom_, draws the shapes
                // and asks for the address. Google moves the camera only if the map is ready;
                // otherwise onMapReady later uses the currentLatLng and currentRadius set above.
                if (presenter.isBaiduMap()) {
                    baiduRadius = alZone.radius
                    val latLng = com.baidu.mapapi.model.LatLng(currentLatLng.latitude, currentLatLng.longitude)
                    val builder = MapStatus.Builder()
                    val zoom = LocationUtils.getMapZoom_(baiduRadius).toFloat()
                    Log.d(TAG, "zoom: $zoom")
                    builder.target(latLng).zoom(zoom)
                    baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                    val center = com.baidu.mapapi.model.LatLng(currentLatLng.latitude, currentLatLng.longitude)
                    addBaiduMapCirlce(center, baiduRadius)
                    addSemiPloyLine(center, baiduRadius)

                    presenter.getBaiduAddress(center)
                } else {
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoomLevel))
                    onCameraMove()
                }
            }
        }
        // Dropping the subscription stops later emissions from reapplying the zone over the user's
        // edits.
        presenter.removeSubscriptions()
    }


    /**
     * Closes the screen after a successful save through the same back handling as the user.
     */
    override fun onZoneDataSaved() {
        presenter.removeSubscriptions()
        onBackPressed()

    }

    /**
     * A failed save is only logged, and the screen stays open with its current values.
     */
    override fun onZoneDataSaveError(exception: Throwable) {
        presenter.removeSubscriptions()
        Log.e(TAG, "Zone data save error: " + exception.localizedMessage)
    }

    /**
     * The location argument is ignored. While updateNeeded is set, onMapReady reruns, reads the
     * last known location if the centre is still invalid, and recentres the camera.
     */
    override fun onLocationUpdated(location: Location?, updated: Boolean) {
        if (updateNeeded)
            onMapReady(googleMap)

    }

    /**
     * Stores the zone list for getTileColor and drops the subscription after the first delivery.
     */
    override fun onAlertZonesReceived(zones: List<AlertZoneHelper>) {
        zonesList = zones
        presenter.removeZonesSubscription()
    }

    /**
     * Position 0 always gives index 0. Otherwise the result is the first palette index whose
     * colour no stored zone uses, or 0 when every colour is taken. For example, palette [A, B, C]
     * with zones using A and C returns 1.
     */
    private fun getTileColor(position: Int): Int {
        if (position == 0) return 0
        val usedColors = ArrayList<Int>()
        val totalColors = ArrayList<Int>()
        for (alZone in zonesList!!) {
            usedColors.add(alZone.color)
        }
        val tcLastIndex = resources.obtainTypedArray(R.array.alertzone_colors).length() - 1
        for (i in 0..tcLastIndex) {
            totalColors.add(resources.obtainTypedArray(R.array.alertzone_colors).getColor(i, 0))
        }
        totalColors.removeAll(usedColors)
        if (totalColors.size > 0) {
            for (i in 0..tcLastIndex) {

                if (totalColors.contains(resources.obtainTypedArray(R.array.alertzone_colors).getColor(i, 0)))
                    return i
            }
        }

        return 0

    }


    /////////////////////////////////
    ///// BAIDU MAP INTEGRATION /////
    /////////////////////////////////
    private var currentMode: MyLocationConfiguration.LocationMode? = null

    private var locData: MyLocationData? = null

    private var currentLat: Double = 0.toDouble()
    private var currentLon: Double = 0.toDouble()
    private var currentDirection = 0f
    /**
     * Only the first Baidu fix moves the camera. Later fixes only move the location dot, so the
     * user can pan freely.
     */
    var isFirstLoc = true // whether this is the first location fix

    /**
     * Takes the map from the fragment's map view and turns on the normal map type, the location
     * layer and buildings. It registers the status listener that drives the zone preview and
     * limits zoom to between 5 and MAX_BAIDUMAP_ZOOM_LEVEL.
     */
    private fun setupBaiduMap() {

        Log.d(TAG, "setupBaiduMap")
        badiu_mapFragment = (supportFragmentManager.findFragmentById(R.id.baidu_mapFragment) as com.baidu.mapapi.map.SupportMapFragment)

        baiduMap = badiu_mapFragment?.mapView?.map

        currentMode = MyLocationConfiguration.LocationMode.NORMAL
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL

        baiduMap?.isMyLocationEnabled = true

        baiduMap?.isBuildingsEnabled = true

        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(
                currentMode, true, null))

        /**
         * add map_listener
         */
        baiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            // When the map settles, requests an address for the target, which returns in
            // updateBaidumapAddress, and stores the target as the zone centre for saving.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                val latLng = com.baidu.mapapi.model.LatLng(mapStatus?.target?.latitude!!, mapStatus?.target?.longitude!!)
                presenter.getBaiduAddress(latLng)
                currentLatLng = LatLng(latLng.latitude, latLng.longitude)
            }

            override fun onMapStatusChangeStart(p0: MapStatus?) {}

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {}

            // Runs on every status change. It clears all overlays and redraws from the new zoom.
            // If the radius is too large, a red banner shows and the zone becomes invalid. At or
            // below MIN_EXCEED_BAIDUMAP_ZOOM_LEVEL no circle is drawn and save is disabled. The
            // radius line appears only within the maximum radius.
            override fun onMapStatusChange(mapStatus: MapStatus?) {
                baiduMap?.clear()
                val center = com.baidu.mapapi.model.LatLng(mapStatus?.target?.latitude!!, mapStatus?.target?.longitude!!)
                val zoom: Double = (mapStatus?.zoom as Float).toDouble()
                baiduRadius = LocationUtils.getradius_(zoom)
                Log.d(TAG, "zoom: $zoom,  $baiduRadius)")

                if (baiduRadius > Constants.MAX_PERIMETER_RADIUS) {
                    val color = ContextCompat.getColor(baseContext, R.color.reddish_pink)
                    tv_zone_pop_message.visibility = View.VISIBLE
                    tv_zone_pop_message.setBackgroundColor(color)
                    tv_zone_pop_message.setText(R.string.zone_exceeding_zoom_radius)
                    isZoneValid = false
                    findViewById<Button>(R.id.btn_save_zone)?.isEnabled = false
                } else if (tv_zone_pop_message.visibility == View.VISIBLE)
                    tv_zone_pop_message.visibility = View.GONE


                if (zoom > Constants.MIN_EXCEED_BAIDUMAP_ZOOM_LEVEL) {
                    addBaiduMapCirlce(center, baiduRadius)

                } else {
                    if (tv_zone_pop_message.visibility == View.VISIBLE)
                        tv_zone_pop_message.visibility = View.GONE
                    isZoneValid = false
                    findViewById<Button>(R.id.btn_save_zone)?.isEnabled = false
                }
                if (baiduRadius <= Constants.MAX_PERIMETER_RADIUS)
                    addSemiPloyLine(center, baiduRadius)
            }

        })

        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(
                currentMode, true, null))

        baiduMap?.setMaxAndMinZoomLevel(Constants.MAX_BAIDUMAP_ZOOM_LEVEL, 5f)
        baiduMap?.uiSettings?.isScrollGesturesEnabled = true

    }

    /**
     * Fixes that arrive before the map exists are dropped. The dot's accuracy comes from
     * location.radius, and its direction is currentDirection.
     */
    override fun updateBaiduMap(location: BDLocation) {
        Log.d(TAG, "updateBaiduMap: " + location.latitude)
        if (baiduMap == null) return

        currentLat = location.latitude
        currentLon = location.longitude

        Log.d(TAG, "lat and long: $currentLat, $currentLon")
        locData = MyLocationData.Builder()
                .accuracy(location.radius)
                .direction(currentDirection)
                .latitude(location.latitude)
                .longitude(location.longitude)
                .build()
        baiduMap?.setMyLocationData(locData)

        if (isFirstLoc) {
            isFirstLoc = false

            val latLng = com.baidu.mapapi.model.LatLng(location.latitude, location.longitude)
            val builder = MapStatus.Builder()
            builder.target(latLng).zoom(Constants.MAX_BAIDUMAP_ZOOM_LEVEL)
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }


    /**
     * Baidu-path radius, saved in place of currentRadius when Baidu is active. It is set from the
     * zoom in onMapStatusChange or from the loaded zone.
     */
    private var baiduRadius = Constants.MIN_PERIMETER_RADIUS

    /**
     * Adds a circle overlay without removing earlier ones; onMapStatusChange clears the map before
     * each redraw. The radius is truncated to whole meters and the fill is transparent. A radius
     * above the maximum is drawn in red.
     */
    private fun addBaiduMapCirlce(latLng: com.baidu.mapapi.model.LatLng, radius: Double) {
        var color = ContextCompat.getColor(this, R.color.metallic_blue)
        if (radius > Constants.MAX_PERIMETER_RADIUS) {
            color = ContextCompat.getColor(this, R.color.reddish_pink)
        }

        val colorFill = ContextCompat.getColor(this, R.color.transparent)
        val width = resources.getDimension(R.dimen.dimen_2dp).toInt()
        val stroke = Stroke(width, color)
        val ooCircle = com.baidu.mapapi.map.CircleOptions()
        ooCircle.center(latLng)
        ooCircle.radius(radius.toInt())
        ooCircle.stroke(stroke)
        ooCircle.fillColor(colorFill)

        baiduMap?.addOverlay(ooCircle)
    }

    /**
     * The end point is computed the same way as in addSemiDiameterPolyline. The !! on the result
     * requires moveLocation to return a point. A failure in points() is only logged, and the
     * overlay is still added.
     */
    private fun addSemiPloyLine(latLng: com.baidu.mapapi.model.LatLng, radius: Double) {
        val color = ContextCompat.getColor(this, R.color.metallic_blue)
        val ooPolyline = com.baidu.mapapi.map.PolylineOptions()
        ooPolyline.dottedLine(true)
        ooPolyline.width(5)
        ooPolyline.color(color)


        val linePoints = ArrayList<com.baidu.mapapi.model.LatLng>()


        // start the line slightly off the centre, proportional to the radius
        val lngOffset = 4.8e-7 * radius
        val lng: LatLng?
        var latOffset = 0.0
        if (latLng.longitude >= latOffset) {
            latOffset = latLng.longitude - lngOffset
        } else {
            latOffset = latLng.longitude + lngOffset
        }
        lng = LocationUtils.moveLocation(latLng.latitude, latOffset, radius, 90.0)

        val line = com.baidu.mapapi.model.LatLng(lng?.latitude!!, lng?.longitude!!)

        linePoints.add(latLng)
        linePoints.add(line)
        try {
            ooPolyline.points(linePoints)
        } catch (e: Exception) {
            Log.w(TAG, "ex: ${e.message}")
        }

        baiduMap?.addOverlay(ooPolyline)
    }

    /**
     * Only a list with a non-empty first entry counts as success. The address is shown, and the
     * zone marked valid, only when baiduRadius is strictly below the maximum, so a radius exactly
     * at the maximum gets no address. A null or empty result shows the geocoder-failure banner and
     * invalidates the zone.
     */
    override fun updateBaidumapAddress(address: ArrayList<String>?) {
        if (address != null && !address[0].isNullOrEmpty()) {
            val color = ContextCompat.getColor(this, R.color.darknavy)
            if (baiduRadius < Constants.MAX_PERIMETER_RADIUS) {
                tv_zone_pop_message.setBackgroundColor(color)
                tv_zone_pop_message.visibility = View.VISIBLE
                if (address[0] != null) {
                    tv_zone_pop_message.text = address[0]
                    isZoneValid = true
                    if (isNewZone) {
                        enableSaveButton()

                    } else {
                        if (isFirstTime)
                            enableSaveButton()
                        else
                            isFirstTime = true

                    }

                    // Replaces zoneAddress with the presenter's list, so the save sends exactly
                    // the lines the geocoder returned.
                    zoneAddress = address

                }

            }
        } else {
            tv_zone_pop_message.visibility = View.VISIBLE
            tv_zone_pop_message.text = getString(R.string.geocoder_failed)
            isZoneValid = false
        }
    }


}
