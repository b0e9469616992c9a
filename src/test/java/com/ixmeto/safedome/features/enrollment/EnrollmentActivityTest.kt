/*
 * Stores the enrollment state of a failed bind that is still pending for a linked monitor. It then
 * opens EnrollmentActivity through its own start method and waits for the bind-failed fragment to
 * show its view with the retry button.
 */
package com.ixmeto.safedome.features.enrollment

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Enrollment reopened on a bind that failed before (the job tests start each bind afresh). */
@RunWith(RobolectricTestRunner::class)
class EnrollmentActivityTest {

    @Test
    fun aPendingBindThatFailedReopensOnTheFailureScreen() {
        Screens.linkMonitor("C0:FF:EE:00:00:02", "Keys")
        // The stored MAC is the monitor linked just above, so the pending failed bind refers to a
        // monitor that is in the database.
        Screens.dataManager.setMonitorMacAddress("C0:FF:EE:00:00:02")
        Screens.dataManager.setMonitorBindState(BindPresenter.MONITOR_BINDSTATE.MONITOR_BIND_FAILED.name)
        Screens.dataManager.setMonitorBindPending(true)
        // Opening through EnrollmentActivity.start uses the intent the app itself sends.
        val activity = Screens.open<EnrollmentActivity> { EnrollmentActivity.start(it) }
        Screens.await("bind failed screen") { activity.supportFragmentManager.findFragmentByTag(BindFailedFragment.TAG)?.view != null }
        assertNotNull(activity.findViewById(R.id.btn_try_again))
    }
}
