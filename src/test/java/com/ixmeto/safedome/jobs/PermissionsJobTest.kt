package com.ixmeto.safedome.jobs

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import android.support.design.widget.TabLayout
import android.view.View
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On a phone with Bluetooth off, no location permission and location off, the permissions
 * screen turns each into its "allowed" state, then Next leads to binding.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PermissionsJobTest {

    @get:Rule
    val host = AppHost.session()

    private fun shown(id: Int) = AppHost.activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun eachPermissionTurnsAllowedThenNext() {
        AppHost.bluetooth(false)
        AppHost.locationMode(false)
        AppHost.launch()
        AppHost.click(R.id.btn_getstarted)
        // a first run opens on the account tab: the user goes to "My items"
        AppHost.activity.findViewById<TabLayout>(R.id.dashboard_tabs).getTabAt(0)!!.select()
        AppHost.pump()
        AppHost.click(R.id.btn_getstarted_items)
        val enrollment = AppHost.top<EnrollmentActivity>()
        AppHost.screenshot()
        assertTrue(shown(R.id.btn_allow_bluetooth) && shown(R.id.btn_allow_location) && shown(R.id.btn_allow_device_location))
        assertFalse(enrollment.findViewById<View>(R.id.btn_allow_device_location).isEnabled)
        assertFalse(enrollment.findViewById<View>(R.id.btn_permission_next).isEnabled)

        // Bluetooth: the system's request, accepted
        AppHost.click(R.id.btn_allow_bluetooth)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, AppHost.outside.last().action)
        AppHost.bluetooth(true)
        AppHost.reply(Activity.RESULT_OK)
        assertTrue(shown(R.id.btn_allowed_bluetooth) && !shown(R.id.btn_allow_bluetooth))

        // the location permission: the system's dialog, allowed
        AppHost.click(R.id.btn_allow_location)
        AppHost.answerPermissions(true)
        assertTrue(shown(R.id.btn_allowed_location) && !shown(R.id.btn_allow_location))
        assertFalse(enrollment.findViewById<View>(R.id.btn_permission_next).isEnabled)

        // the device's location: the resolution opens the location settings, where it is switched on
        AppHost.click(R.id.btn_allow_device_location)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppHost.outside.last().action)
        AppHost.locationMode(true)
        AppHost.back()
        assertTrue(shown(R.id.btn_allowed_device_location) && !shown(R.id.btn_allow_device_location))
        AppHost.screenshot()

        AppHost.click(R.id.btn_permission_next)
        assertNotNull(enrollment.supportFragmentManager.findFragmentByTag(BindFragment.TAG))
        // the bind screen's prompt: press the card's button
        assertNotNull(enrollment.findViewById<View>(R.id.img_powerbutton_press).animation)
    }
}
