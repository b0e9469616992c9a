/*
 * Drives alert-free zones through the dashboard's alerts tab and ZonesActivity, with Android's
 * Geocoder shadowed by Places so that address lookups give fixed answers. openAlerts resets the
 * location client, prepares the phone and may simulate a GPS fix. It then links one monitor,
 * launches the app and opens the tab. The tests act on the Google or Baidu map. They read results
 * back from the database, through fetchAlertZones_ and fetchSafedomeMonitor, and from the
 * dashboard's zone page. The first test creates, renames, uses and deletes one zone. The second
 * checks that Save stays off on the Baidu map until the camera's position has an address.
 */
package com.ixmeto.safedome.jobs

import android.app.Activity
import android.app.SearchManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.utils.location.FusedLocationManager
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.zones.view.ZonesActivity
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.activity_zones.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * Alert-free zones: one made on the map (the address searched, the radius set by zooming,
 * a name), renamed, a monitor marked alert-free in it, and deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AlertFreeZonesJobTest.Places::class])
class AlertFreeZonesJobTest {

    @get:Rule
    val host = AppHost.session()

    /** Android's Geocoder over a few known places: by name, and the nearest one to a point. */
    @Implements(Geocoder::class)
    class Places {
        // The list lives in the companion, so every shadow instance shares it. Its order matters
        // only for ties in distance, because sortedBy keeps ties in list order.
        companion object {
            val known = listOf(place("Buckingham Palace", "The Mall", 51.5014, -0.1419),
                place("10 Downing Street", "Downing Street", 51.5034, -0.1276))

            private fun place(name: String, street: String, lat: Double, lng: Double) = Address(Locale.UK).apply {
                featureName = name; thoroughfare = street; locality = "London"; adminArea = "England"
                postalCode = "SW1A"; setAddressLine(0, "$name, London"); latitude = lat; longitude = lng
            }

            /**
             * Geocoder.isPresent is static, so its shadow must be a JvmStatic member of the
             * companion.
             */
            @JvmStatic @Implementation
            fun isPresent() = true
        }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            known.sortedBy { Math.hypot(it.latitude - latitude, it.longitude - longitude) }.take(maxResults)

        @Implementation
        fun getFromLocationName(name: String, maxResults: Int): List<Address> =
            known.filter { it.featureName.contains(name, ignoreCase = true) }.take(maxResults)
    }

    private val mac = "C0:FF:EE:00:00:01"

    /**
     * The query runs on the io scheduler, and blockingGet holds the test thread until its single
     * result arrives.
     */
    private fun zones(): List<AlertZoneHelper> =
        Screens.dataManager.fetchAlertZones_().subscribeOn(Schedulers.io()).blockingGet()

    private fun dashboard() = AppHost.top<DashboardActivity>()
    /**
     * The pager's first child, which the test reads as the current page: the add page when there
     * is no zone, and the zone's own page after one is saved.
     */
    private fun zonePage(): View = dashboard().findViewById<ViewGroup>(R.id.vp_alertfreezones).getChildAt(0)
    /**
     * The first slot in the zone's monitor list, which is the one linked monitor in these tests.
     */
    private fun zoneSlot(): View = dashboard().findViewById<View>(R.id.ll_alertfree_zone)
        .findViewById<LinearLayout>(R.id.alert_monitor_container).getChildAt(0)

    private fun map(zones: ZonesActivity): GoogleMap {
        var map: GoogleMap? = null
        // getMapAsync hands the map over later, so the callback only stores it and the wait pumps
        // until it arrives.
        zones.gmap_Fragment.getMapAsync { map = it }
        AppHost.await("the map") { map != null }
        return map!!
    }

    /** Names the zone as the user does: edit, clear, type, done. */
    private fun name(zones: ZonesActivity, text: String) {
        AppHost.click(zones.btn_edit_zone_name)
        AppHost.click(zones.btn_delete)
        // append, not setText, relies on the delete button having cleared the field. Otherwise the
        // new name would be added to the old one.
        zones.et_edit_zone_name.append(text)
        zones.et_edit_zone_name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppHost.pump()
    }

    /** The alerts tab of a phone with a linked monitor, and with a location fix at Downing Street or none. */
    private fun openAlerts(fix: Boolean) {
        // The location client must be cleared before the launch, because a client left by an
        // earlier test would be tied to that test's app.
        newProcess()
        AppHost.phoneReady()
        // The simulated fix sits at the second known place, so the first address the zone screen
        // shows is that place's street.
        if (fix) shadowOf(AppHost.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5034; longitude = -0.1276; accuracy = 10f })
        Screens.linkMonitor(mac, "Wallet")
        AppHost.launch()
        // The alerts tab is reached by tapping its view, child 1 of the tab strip, as a user
        // would.
        AppHost.click((dashboard().dashboard_tabs.getChildAt(0) as ViewGroup).getChildAt(1))
        AppHost.await("the zones' pages") { dashboard().findViewById<ViewGroup>(R.id.vp_alertfreezones).childCount > 0 }
    }

    private fun save(zones: ZonesActivity) {
        AppHost.click(zones.btn_save_zone)
        // The database reads that follow each save come after this wait.
        AppHost.await("back on the dashboard") { AppHost.activity is DashboardActivity }
    }

    @Test
    fun makesEditsUsesAndDeletesAZone() {
        openAlerts(fix = true)

        // create: search the address, zoom out to a 125 m radius, name it, save
        AppHost.click(zonePage().findViewById<View>(R.id.btn_add_zone))
        var zones = AppHost.top<ZonesActivity>()
        val map = map(zones)
        // With the fix at the second place, the nearest-place lookup gives its street followed by
        // the locality.
        AppHost.await("the address here") { zones.tv_zone_pop_message.text.toString() == "Downing Street, London" }
        AppHost.click(zones.rl_search_location_address)
        // The search comes back as a result intent carrying the query. The shadow matches the
        // query against featureName, and the map's camera moves to that place.
        AppHost.reply(Activity.RESULT_OK, Intent().putExtra(SearchManager.QUERY, "Buckingham Palace"))
        assertEquals(51.5014, map.cameraPosition.target.latitude, 1e-9)
        // The test expects zoom 17 to give the 125 m circle checked below.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 17f))
        AppHost.await("the address") { zones.tv_zone_pop_message.text.toString() == "The Mall, London" }
        // single() also proves the map draws exactly one circle.
        assertEquals(125.0, map.circles.single().radius, 1e-9)
        assertEquals(zones.getString(R.string.untitled_zone), zones.et_edit_zone_name.text.toString())
        name(zones, "Palace")
        save(zones)
        // single() fails on zero or several zones, so the save stored exactly one.
        val zone = zones().single()
        // The stored zone keeps the searched place's coordinates, not the fix's, and the geocoded
        // street as its first address line.
        assertEquals(listOf("Palace", 51.5014, -0.1419, 125.0, "The Mall, London"),
            listOf(zone.name, zone.latitude, zone.longitude, zone.radius, zone.addressLine1))
        AppHost.await("the zone's page") { zonePage().findViewById<TextView>(R.id.tv_zone_name).text.toString() == "Palace" }
        assertEquals("The Mall, London", zonePage().findViewById<TextView>(R.id.tv_zone_address).text.toString())

        // edit: rename it
        AppHost.click(zonePage().findViewById<View>(R.id.rl_alertzone_container))
        zones = AppHost.top()
        // Opening the existing zone must load its saved name before the rename.
        AppHost.await("the zone's name") { zones.et_edit_zone_name.text.toString() == "Palace" }
        name(zones, "The Palace")
        save(zones)
        // Renaming leaves the radius at 125.
        assertEquals(listOf("The Palace", 125.0), zones().single().let { listOf(it.name, it.radius) })
        AppHost.await("the renamed page") { zonePage().findViewById<TextView>(R.id.tv_zone_name).text.toString() == "The Palace" }

        // mark the monitor alert-free in it
        assertEquals("Wallet", zoneSlot().findViewById<TextView>(R.id.tv_alert_monitor_name).text.toString())
        AppHost.click(zoneSlot())
        AppHost.await("the monitor marked") {
            // The monitor's alertFreeZones must become exactly the one zone's id.
            Screens.dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).blockingGet().alertFreeZones == listOf(zone.id)
        }
        assertEquals(View.VISIBLE, zoneSlot().findViewById<View>(R.id.img_monitor_alert_select).visibility)

        // delete it, confirmed
        AppHost.click(zonePage().findViewById<View>(R.id.img_delete_zone))
        // Deletion happens only through the confirm dialog's positive button.
        AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE)
        AppHost.await("no zone") { zones().isEmpty() }
        // Deleting the zone also removes it from the monitor's list.
        AppHost.await("the monitor's zone dropped") {
            Screens.dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).blockingGet().alertFreeZones.isEmpty()
        }
        // With no zone left, the pager's first page is the add page again.
        AppHost.await("the add page") { zonePage().findViewById<View>(R.id.btn_add_zone).isShown }
    }

    /** On the Baidu map, before the phone has a fix, a new zone has no address: Save waits for one. */
    @Test
    fun onTheBaiduMapSaveWaitsForTheAddress() {
        // Set before openAlerts, so the Baidu map is already selected when ZonesActivity starts.
        Screens.dataManager.isBaiduMapSelected = true
        openAlerts(fix = false)
        AppHost.click(zonePage().findViewById<View>(R.id.btn_add_zone))
        val zones = AppHost.top<ZonesActivity>()
        // Without a fix the new zone has no address yet, so Save starts disabled.
        assertFalse(zones.btn_save_zone.isEnabled)
        // the user pans to the palace
        (zones.supportFragmentManager.findFragmentById(R.id.baidu_mapFragment) as com.baidu.mapapi.map.SupportMapFragment)
            .mapView.map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().target(com.baidu.mapapi.model.LatLng(51.5014, -0.1419)).zoom(18.5f).build()))
        // Here the message shows only the street, while the Google map test shows street and
        // locality.
        AppHost.await("the address") { zones.tv_zone_pop_message.text.toString() == "The Mall" }
        save(zones)
        // The zone keeps the default untitled name, and the test expects zoom 18.5 on the Baidu
        // map to give the same 125 m radius.
        assertEquals(listOf("Untitled zone", 51.5014, 125.0, "The Mall"),
            zones().single().let { listOf(it.name, it.latitude, it.radius, it.addressLine1) })
    }
}

/** A new process: FusedLocationManager keeps its Play services client in its companion, bound to the last test's app. */
private fun newProcess() =
    FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)
