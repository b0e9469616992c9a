package com.ixmeto.safedome.features.dashboard

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dashboard and the fragments of its tabs, each in its first state. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    private fun fragmentView(activity: DashboardActivity, tag: String): View? =
        activity.supportFragmentManager.findFragmentByTag(tag)?.view

    @Test
    fun firstRunOpensOnTheAccountTabWithSignUp() {
        val activity = Screens.open<DashboardActivity> { DashboardActivity.start(it) }
        assertEquals(3, activity.dashboard_tabs.tabCount)
        assertEquals(2, activity.dashboard_tabs.selectedTabPosition)
        Screens.await("sign-up tab") { fragmentView(activity, AccountSignUpFragment.TAG!!) != null }
        assertNotNull(fragmentView(activity, AccountSignUpFragment.TAG!!)!!.findViewById(R.id.btn_signup))
    }

    @Test
    fun itemsTabListsTheLinkedMonitor() {
        Screens.linkMonitor("C0:FF:EE:00:00:01", "Wallet")
        val activity = Screens.open<DashboardActivity> { DashboardActivity.start(it) }
        assertEquals(0, activity.dashboard_tabs.selectedTabPosition)
        Screens.await("monitor card") {
            fragmentView(activity, LinkedMonitorsFragment.TAG!!)
                ?.findViewById<TextView>(R.id.tv_linked_monitor_name)?.text?.toString() == "Wallet"
        }
    }

    @Test
    fun alertsTabShowsTheMonitorWithItsSeparationAlertOn() {
        Screens.linkMonitor("C0:FF:EE:00:00:01", "Wallet")
        val activity = Screens.open<DashboardActivity> { DashboardActivity.start(it) }
        activity.dashboard_tabs.getTabAt(1)!!.select()
        Screens.await("separation alert slot") {
            val slots = fragmentView(activity, AlertsFragment.TAG!!)?.findViewById<View>(R.id.ll_separationalert_container)
                ?.findViewById<LinearLayout>(R.id.alert_monitor_container)
            slots?.getChildAt(0)?.findViewById<TextView>(R.id.tv_alert_monitor_name)?.text?.toString() == "Wallet"
        }
        val slot = fragmentView(activity, AlertsFragment.TAG!!)!!.findViewById<View>(R.id.ll_separationalert_container)
            .findViewById<LinearLayout>(R.id.alert_monitor_container).getChildAt(0)
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.img_monitor_alert_select).visibility)
    }

    @Test
    fun accountTabOfASignedInUserShowsTheirNameAndEmail() {
        Screens.dataManager.updateCopilotUserData(CopilotUserData("ann@example.com", "Secret1", "Ann", "Lee", false, true))
        Screens.dataManager.setLoggedInUserId("ann@example.com")
        val activity = Screens.open<DashboardActivity> { DashboardActivity.start(it) }
        Screens.await("signed-in tab") { fragmentView(activity, SignedInFragment.TAG) != null }
        val view = fragmentView(activity, SignedInFragment.TAG)!!
        assertEquals("Ann Lee", view.findViewById<TextView>(R.id.tv_fullname).text.toString())
        assertEquals("ann@example.com", view.findViewById<TextView>(R.id.tv_email).text.toString())
    }
}
