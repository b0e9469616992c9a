package com.ixmeto.safedome.features.enrollment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.Button
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment
import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Enrollment and the three screens it hosts: permissions, binding, bind failed. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentActivityTest {

    @Test
    fun missingPermissionsShowThePermissionsScreen() {
        val activity = Screens.open<EnrollmentActivity> { EnrollmentActivity.start(it) }
        val view = activity.supportFragmentManager.findFragmentByTag(PermissionsFragment.TAG)!!.view!!
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.btn_allow_bluetooth).visibility)
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.btn_allow_location).visibility)
        assertFalse(view.findViewById<Button>(R.id.btn_permission_next).isEnabled)
    }

    @Test
    fun withPermissionsTheBindScreenAsksToPressThePowerButton() {
        shadowOf(Screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val activity = Screens.open<EnrollmentActivity> { EnrollmentActivity.start(it) }
        val view = activity.supportFragmentManager.findFragmentByTag(BindFragment.TAG)!!.view!!
        assertNotNull(view.findViewById<View>(R.id.img_powerbutton_press).animation)
    }

    @Test
    fun aPendingBindThatFailedReopensOnTheFailureScreen() {
        Screens.linkMonitor("C0:FF:EE:00:00:02", "Keys")
        Screens.dataManager.setMonitorMacAddress("C0:FF:EE:00:00:02")
        Screens.dataManager.setMonitorBindState(BindPresenter.MONITOR_BINDSTATE.MONITOR_BIND_FAILED.name)
        Screens.dataManager.setMonitorBindPending(true)
        val activity = Screens.open<EnrollmentActivity> { EnrollmentActivity.start(it) }
        Screens.await("bind failed screen") { activity.supportFragmentManager.findFragmentByTag(BindFailedFragment.TAG)?.view != null }
        assertNotNull(activity.findViewById(R.id.btn_try_again))
    }
}
