/*
 * Checks that the connectivity check follows the shadow's active network, and that with no network
 * both address paths fail without waiting on a reply. The fused provider manager's lookup reports
 * a failed response through its callback. The API manager's address request ends in
 * NetworkNotConnectedException.
 */
package com.ixmeto.safedome.manager.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.ixmeto.safedome.util.exception.NetworkNotConnectedException
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.location.LocationLookupCallback
import com.ixmeto.safedome.utils.location.LocationLookupResponse
import com.ixmeto.safedome.utils.system.SystemUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The connectivity check, and the address lookups that it stops when offline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCheckTest {

    @Test
    fun withoutANetworkLookupsFailAtOnce() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Robolectric starts with an active network, so the check first reads connected; this
        // shows the false below comes from clearing it.
        assertTrue(SystemUtils.isNetworkConnected(app))

        // Clearing the active network info on the shadow ConnectivityManager is what the check
        // then reads as offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertFalse(SystemUtils.isNetworkConnected(app))

        val responses = mutableListOf<LocationLookupResponse>()
        FusedLocationProviderManager(app).lookupAddress(app, true, 1.0, 2.0, object : LocationLookupCallback {
            override fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse) {
                responses.add(locationLookupResponse)
            }
        })
        // No looper is run, so the callback ran inside lookupAddress, once, with a failed
        // response.
        assertEquals(listOf(LocationLookupResponse(false)), responses)
        // test() subscribes and records the outcome; assertError checks the stream ended with this
        // exception type.
        SafedomeApiManager().getAddressFromLatLon("1.0", "2.0", app).test().assertError(NetworkNotConnectedException::class.java)
    }
}
