/*
 * Checks location updates from the fused manager, the fused provider manager and the Baidu
 * manager. Each is fed by simulating fixes on the shadow LocationManager and running the main
 * looper so deliveries happen. A test starts updates, pushes a fix, stops, and pushes another. It
 * then checks that only the first reached the listeners and the last-location value. One more test
 * builds managers for screens and checks that the garbage collector can reclaim them once dropped,
 * so nothing long-lived keeps them.
 */
package com.ixmeto.safedome.utils.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.baidu.location.BDLocation
import com.baidu.mapapi.SDKInitializer
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** Location updates from the three managers as AppModule provides them, fed by Android's LocationManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationUpdatesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * A GPS fix with 12 m accuracy and the current time; the Baidu test checks that this accuracy
     * comes through as the radius.
     */
    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 12f
        time = System.currentTimeMillis()
    }

    /**
     * Delivers the fix and then runs the main looper, so callbacks queued there have run before
     * the next assertion.
     */
    private fun simulate(location: Location) {
        shadowOf(locationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fusedLocationManagerConnectsAndPublishesEachFix() {
        // The client lives in the class's companion for the process; a test's application is its own.
        FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)
        val manager: AbstractLocationManager = FusedLocationManager(app)
        val states = mutableListOf<AbstractLocationManager.LocationState>()
        manager.startUpdates(app, object : AbstractLocationManager.Listener {
            override fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {
                states.add(state)
            }
        }, LocationRequest.PRIORITY_HIGH_ACCURACY)
        // Runs the connection work started above, so the manager has reached CONNECTED before the
        // first fix is simulated.
        shadowOf(Looper.getMainLooper()).idle()
        // Subscribed after connecting; the test observer records each fix published from here on.
        val fixes = manager.locationObservable.test()

        simulate(fix(51.5007, -0.1246))

        // Only one state change is reported, and the single fix reaches both the observable and
        // lastLocation.
        assertEquals(listOf(AbstractLocationManager.LocationState.CONNECTED), states)
        assertEquals(listOf(51.5007), fixes.values().map { it.latitude })
        assertEquals(LatLng(51.5007, -0.1246), manager.lastLocation)
        // After stopping, another fix is simulated; the count staying at one shows the manager no
        // longer publishes.
        manager.stopUpdates()
        simulate(fix(51.6, -0.2))
        assertEquals(1, fixes.valueCount())
    }

    /** A screen's manager, made once the shared client is connected; [use] starts and stops its updates. */
    private fun screensManager(use: Boolean): WeakReference<FusedLocationManager> {
        val manager = FusedLocationManager(app)
        // When used, the manager's updates are started, the looper is run, and the updates are
        // stopped, so whatever it registered is undone again.
        if (use) {
            manager.startUpdates(app, null, LocationRequest.PRIORITY_HIGH_ACCURACY)
            shadowOf(Looper.getMainLooper()).idle()
            manager.stopUpdates()
        }
        // Only a weak reference leaves the function, so the manager stays reachable only if
        // something else holds it.
        return WeakReference(manager)
    }

    @Test
    fun fusedLocationManagersOfClosedScreensAreReleased() {
        FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)
        // A first manager is built and the looper run, so the shared client exists and has
        // connected before the screens' managers are made.
        FusedLocationManager(app)
        shadowOf(Looper.getMainLooper()).idle()
        val managers = listOf(screensManager(false), screensManager(true))
        // Up to ten collections are requested, stopping early once both references are clear,
        // since System.gc is only a request.
        repeat(10) { if (managers.any { it.get() != null }) System.gc() }
        // Both managers, the used one and the unused one, must have been collected.
        assertEquals(listOf(null, null), managers.map { it.get() })
    }

    @Test
    fun fusedLocationProviderManagerPublishesEachFixUntilStopped() {
        // A last known GPS fix is set before construction; once the looper runs, the provider
        // manager takes it as lastLocation.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.7, -74.0))
        val manager = FusedLocationProviderManager(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(40.7, -74.0), manager.lastLocation)

        // Started with no listener; fixes are read from the observable only.
        manager.startUpdates(app, null, LocationRequest.PRIORITY_HIGH_ACCURACY)
        val fixes = manager.locationObservable.test()
        simulate(fix(40.71, -74.01))
        manager.stopUpdates()
        simulate(fix(40.72, -74.02))

        // Only the fix between start and stop is published, and it replaces the last known one.
        assertEquals(listOf(40.71), fixes.values().map { it.latitude })
        assertEquals(LatLng(40.71, -74.01), manager.lastLocation)
        // The state remains CONNECTED after stopUpdates.
        assertEquals(AbstractLocationManager.LocationState.CONNECTED, manager.currentState)
    }

    @Test
    fun baiduLocationManagerPassesOnValidFixes() {
        // The Baidu SDK is initialised before its manager is built.
        SDKInitializer.initialize(app)
        val manager: BaiduLocationManager = BaiduLocationManagerImpl(app)
        val received = mutableListOf<BDLocation?>()
        manager.startUpdates(object : BaiduLocationManager.BDLocationListener {
            override fun onLocationStateChanged(state: BaiduLocationManager.LocationState) {}
            override fun onLocationChanged(location: BDLocation?) {
                received.add(location)
            }
        }, 0)

        simulate(fix(31.2304, 121.4737))
        // The fix at latitude and longitude zero reaches no listener, as the single received value
        // below shows.
        simulate(fix(0.0, 0.0))
        manager.stopUpdates()
        simulate(fix(31.3, 121.5))

        assertEquals(listOf(31.2304), received.map { it!!.latitude })
        // The Location's accuracy of 12 is carried over as the BDLocation's radius.
        assertEquals(12f, received[0]!!.radius)
        // getLastLocation keeps the last fix passed on, not the zero fix or the one simulated
        // after stopping.
        assertEquals(31.2304, manager.getLastLocation().latitude, 0.0)
    }
}
