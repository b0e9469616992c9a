/*
 * Tests that the service reconnects a card stored by LinkedCard.earlierRun as linked and
 * commissioned. The service is started either by launching the app, with the dashboard on top, or
 * by broadcasting BOOT_COMPLETED. In both cases LinkedCard.awaitReconnected waits until the card
 * is linked, the commissioned broadcast has been sent and the stored monitor reads connected.
 */
package com.ixmeto.safedome.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The service reconnects the linked cards when the app starts and after the phone boots. */
@RunWith(RobolectricTestRunner::class)
class ReconnectJobTest {

    @get:Rule
    val host = AppHost.session()

    @Test
    fun theLinkedCardReconnectsWhenTheAppStarts() {
        val card = LinkedCard.earlierRun("Wallet")

        AppHost.launch()
        assertEquals(DashboardActivity::class.java, AppHost.activity.javaClass)
        LinkedCard.awaitReconnected(card)

        val row = LinkedCard.dashboardRow()
        assertEquals("Wallet", row.findViewById<TextView>(R.id.tv_linked_monitor_name).text.toString())
        // The status view is GONE for a connected card, and the wait polls because the row can be
        // bound before the connection is stored.
        AppHost.await("the row shows the card connected") { row.findViewById<View>(R.id.tv_linked_monitor_status).visibility == View.GONE }
    }

    @Test
    fun theLinkedCardReconnectsAfterThePhoneBoots() {
        val card = LinkedCard.earlierRun("Wallet")

        AppHost.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // This runs the queued work so the receiver and the service have started before the
        // checks.
        AppHost.pump()

        // single() also requires that exactly one service start was recorded.
        assertNull("the receiver starts the service without an action", AppHost.serviceIntents.single().action)
        assertNotNull("it runs in the foreground", shadowOf(AppHost.service).lastForegroundNotification)
        LinkedCard.awaitReconnected(card)
        // earlierRun stored this same version, so the stored value must still match after the
        // reconnect's own saves.
        assertEquals(card.firmwareVersion, LinkedCard.monitor().firmwareversion)
    }
}
