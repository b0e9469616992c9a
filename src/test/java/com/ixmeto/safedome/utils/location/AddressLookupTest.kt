/*
 * Checks address lookups for one fixed point. The Geocoder shadow answers with a prepared address.
 * The fused managers deliver it through LocationLookupCallback, and the Baidu manager delivers it
 * through its own callback type. The lookup helper collects replies in a blocking queue, so a
 * reply from another thread is waited for and a second reply is caught. Results then go through
 * Constants' formatters to pin the lines the screens show.
 */
package com.ixmeto.safedome.utils.location

import android.app.Application
import android.location.Address
import com.baidu.mapapi.SDKInitializer
import com.ixmeto.safedome.FixedGeocoder
import com.ixmeto.safedome.idleMainUntil
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The address of a location, through Android's Geocoder and Baidu's GeoCoder, formatted as Constants does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FixedGeocoder::class])
class AddressLookupTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts from one full address in the shadow; a test that needs no result
        // overwrites this before looking up.
        FixedGeocoder.addresses = listOf(Address(Locale.UK).apply {
            setAddressLine(0, "221B Baker Street, London NW1 6XE, UK")
            subThoroughfare = "221B"
            thoroughfare = "Baker Street"
            locality = "London"
            adminArea = "England"
            postalCode = "NW1 6XE"
            countryName = "United Kingdom"
        })
    }

    /**
     * Works for any AbstractLocationManager; the callback may run on any thread, hence the
     * thread-safe queue.
     */
    private fun lookup(manager: AbstractLocationManager): LocationLookupResponse {
        val responses = LinkedBlockingQueue<LocationLookupResponse>()
        manager.lookupAddress(app, true, 51.5238, -0.1586, object : LocationLookupCallback {
            override fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse) {
                responses.add(locationLookupResponse)
            }
        })
        // Waits up to ten seconds for the first reply; a null poll fails through the non-null
        // assertion.
        val response = responses.poll(10, TimeUnit.SECONDS)!!
        // Another half second must pass with no second reply, so a lookup answers only once within
        // that window.
        assertEquals(null, responses.poll(500, TimeUnit.MILLISECONDS))
        return response
    }

    @Test
    fun googleLookupGivesTheGeocoderAddressInThreeLines() {
        val response = lookup(FusedLocationProviderManager(app))

        // The fused provider manager's formatted address is the address line followed by a comma,
        // a space and the locality.
        assertEquals("221B Baker Street, London NW1 6XE, UK, London", response.formattedAddress)
        // Given to Constants, this gives street with locality, admin area with postcode, and the
        // formatted address as the third line.
        assertEquals(listOf("221B Baker Street, London", "England NW1 6XE", "221B Baker Street, London NW1 6XE, UK, London"),
                Constants.getFormattedAddress(response.address, response.formattedAddress))
    }

    @Test
    fun aLocationWithoutAddressFailsOnce() {
        FixedGeocoder.addresses = emptyList()
        // The static client field outlives a test in this process; it is cleared so no client
        // built for an earlier test's application is reused.
        FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)

        // With no geocoder address, the lookup still answers once, with a failure.
        assertFalse(lookup(FusedLocationManager(app)).isSuccess)
    }

    @Test
    fun baiduLookupGivesTheAddressAndItsParts() {
        // The Baidu SDK is initialised before its manager is built.
        SDKInitializer.initialize(app)
        val manager: BaiduLocationManager = BaiduLocationManagerImpl(app)
        var response: BaiduLocationManager.BaiduLocationLookupResponse? = null
        manager.lookupAddress(31.2304, 121.4737, object : BaiduLocationManager.BaiduLocationLookupCallback {
            override fun onLocationLookupComplete(locationLookupResponse: BaiduLocationManager.BaiduLocationLookupResponse) {
                response = locationLookupResponse
            }
        })
        // Runs main-looper work until the callback has stored a reply.
        idleMainUntil { response != null }

        // The Baidu lines are number and street, locality and country, and then the formatted
        // address. Here the formatted address is the bare address line, without the locality
        // added.
        assertEquals(listOf("221B, Baker Street", "London, United Kingdom", "221B Baker Street, London NW1 6XE, UK"),
                Constants.getFormattedBaiduAddress(response!!.address!!, response!!.formattedAddress))
    }
}
