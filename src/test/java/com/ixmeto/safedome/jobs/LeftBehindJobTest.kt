package com.ixmeto.safedome.jobs

import android.app.Notification
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.card.StandInCard
import java.util.UUID

/** The reminder when the phone leaves an alert-free place without a card left there. */
@RunWith(RobolectricTestRunner::class)
class LeftBehindJobTest {

    @get:Rule
    val host = AppHost.session()

    private fun moveTo(latitude: Double, longitude: Double) {
        AppHost.advance(6_000) // the location request's fastest interval is 5 s
        shadowOf(AppHost.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.accuracy = 10f
            it.time = System.currentTimeMillis()
            it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        AppHost.pump()
    }

    /** The phone leaves the zone "Home" without the card, which stays there; [before] runs ahead of the app's start. */
    private fun leaveHomeWithoutTheCard(before: () -> Unit = {}): StandInCard {
        val card = LinkedCard.earlierRun("Wallet")
        // an earlier run's zone "Home", in which the card is alert-free
        val data = Screens.dataManager
        val home = UUID.randomUUID().toString()
        data.addAlertZone(home, "Home", 0, 0, 51.5, -0.12, 100.0, arrayListOf("1 Home Street", "London", "1 Home Street, London")).toBlocking().first()
        data.updateSafedomeMonitor(LinkedCard.monitor().apply { alertFreeZones.add(home) }).toBlocking().first()
        before()
        AppHost.launch()
        LinkedCard.awaitReconnected(card)

        moveTo(51.5, -0.12)
        card.setInRange(false) // the card stays at home
        AppHost.await("the card seen last at home") { LinkedCard.monitor().isInActiveZone }
        moveTo(51.51, -0.12) // a kilometre away

        val reminder = LinkedCard.awaitNotification(AppHost.app.getString(R.string.zone_reminder))
        assertEquals(AppHost.app.getString(R.string.zone_leave_without_monitor_one, "Home", "Wallet"), reminder.extras.getString(Notification.EXTRA_TEXT))
        return card
    }

    @Test
    fun leavingHomeWithoutTheCardRemindsTheUser() {
        val card = leaveHomeWithoutTheCard()
        assertTrue(LinkedCard.monitor().isLeftBehind)
        val status = LinkedCard.dashboardRow().findViewById<TextView>(R.id.tv_linked_monitor_status)
        AppHost.await("the row shows where the card was left") { status.visibility == View.VISIBLE && status.text.toString() == "Home" }

        card.setInRange(true) // the user fetches it: the card reconnects and the reminder goes
        AppHost.await("the card back", 20_000) { card.isLinked && LinkedCard.monitor().isConnected }
        AppHost.await("the reminder gone") { LinkedCard.notification(AppHost.app.getString(R.string.zone_reminder)) == null }
    }

    /** A second card, lost on an earlier day in no zone and checked last, holds back no reminder. */
    @Test
    fun aCardLostOutsideTheZonesHoldsBackNoReminder() {
        leaveHomeWithoutTheCard {
            Screens.dataManager.insertSafedomeMonitor(SafedomeMonitorData(macAddress = "C0:FF:EE:00:00:07", isLinked = true, name = "Keys",
                lat = 48.85, lng = 2.29)).toBlocking().first()
        }
    }
}
