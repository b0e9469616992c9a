package com.ixmeto.safedome.jobs

import android.app.Notification
import android.app.NotificationManager
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.FixedGeocoder
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.utils.location.FusedLocationManager
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.settings.view.SettingsActivity
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import stubs.card.StandInCard
import java.util.Locale

/**
 * Separation alerts: a linked card that goes out of range while its alert is off, then on
 * (the countdown banner, the alert after a minute, the place it was left at), and inside an
 * alert-free zone. The app's own System.currentTimeMillis follows Robolectric's clock only in
 * instrumented classes, hence the packages named below; alarms fire as the clock passes them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FixedGeocoder::class], instrumentedPackages = [
    "com.ixmeto.safedome.service", "com.ixmeto.safedome.features", "com.ixmeto.safedome.utils"])
class SeparationAlertJobTest {

    @get:Rule
    val host = AppHost.session()

    private val mac = "C0:FF:EE:00:00:01"
    private lateinit var card: StandInCard

    @Before
    fun phone() {
        newProcess()
        ShadowAlarmManager.setAutoSchedule(true)
        AppHost.phoneReady()
        FixedGeocoder.addresses = listOf(Address(Locale.UK).apply {
            setAddressLine(0, "10 Downing Street"); locality = "London"; countryName = "United Kingdom"
            latitude = HOME_LAT; longitude = HOME_LNG
        })
        shadowOf(AppHost.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = HOME_LAT; longitude = HOME_LNG; accuracy = 10f })
        card = AppHost.card(mac)
        card.setSettings(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray())
        Screens.linkMonitor(mac, "Wallet") // linked in an earlier run
    }

    private fun monitor(): SafedomeMonitorData =
        AppHost.service!!.dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).blockingGet()

    private fun alerts(): List<Notification> =
        shadowOf(AppHost.app.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.extras.getString(Notification.EXTRA_TITLE) == "Separation alert" }

    /** The card back in range, until the app has reconnected it (its last step writes the connection parameters). */
    private fun reconnect() {
        val writes = card.connectionParameterWrites.size
        card.setInRange(true)
        AppHost.advance(6_000) // the service's reconnect delay
        AppHost.await("the card connected") { card.connectionParameterWrites.size > writes && monitor().isConnected }
    }

    private fun leave() {
        card.setInRange(false)
        AppHost.await("the card out of range") { !monitor().isConnected }
    }

    private fun dashboard() = AppHost.top<DashboardActivity>()
    private fun tab(index: Int) = AppHost.click((dashboard().dashboard_tabs.getChildAt(0) as ViewGroup).getChildAt(index))
    private fun separationSlot(): View = dashboard().findViewById<View>(R.id.ll_separationalert_container)
        .findViewById<LinearLayout>(R.id.alert_monitor_container).getChildAt(0)

    @Test
    fun alertsWhenACardIsLeftOutsideAnAlertFreeZoneWhileItsAlertIsOn() {
        AppHost.launch()
        reconnect()

        // the alert off: out of range for over a minute, no alert
        tab(1)
        AppHost.await("the card on the alerts tab") { separationSlot().findViewById<TextView>(R.id.tv_alert_monitor_name).text.toString() == "Wallet" }
        assertEquals(View.VISIBLE, separationSlot().findViewById<View>(R.id.img_monitor_alert_select).visibility)
        AppHost.click(separationSlot())
        assertEquals(View.GONE, separationSlot().findViewById<View>(R.id.img_monitor_alert_select).visibility)
        leave()
        AppHost.advance(61_000)
        assertTrue(alerts().isEmpty())

        // the alert on: the countdown on the items tab, then the alert, which opens the card's place
        reconnect()
        AppHost.click(separationSlot())
        assertEquals(View.VISIBLE, separationSlot().findViewById<View>(R.id.img_monitor_alert_select).visibility)
        leave()
        tab(0)
        AppHost.advance(5_000)
        val banner = dashboard().findViewById<TextView>(R.id.tv_monitor_timer)
        assertTrue(banner.isShown)
        assertTrue(banner.text.toString(), banner.text.matches(Regex("Wallet is out of range. Alert in [1-5]?[0-9] seconds.")))
        AppHost.click(R.id.rl_timer_alert) // to the alert settings, and back
        assertTrue(AppHost.top<SettingsActivity>().findViewById<View>(R.id.sw_enable_alert_timer).isShown)
        AppHost.back()
        AppHost.advance(56_000)
        assertEquals("Wallet is out of range.", alerts().single().extras.getString(Notification.EXTRA_TEXT))
        assertEquals(HOME_LAT, monitor().lat, 1e-6)
        AppHost.tap(alerts().single().contentIntent)
        val detail = AppHost.top<DetailViewActivity>()
        AppHost.await("the address") { detail.findViewById<TextView>(R.id.text_address_line1).text.contains("10 Downing Street") }

        // inside an alert-free zone: no alert
        AppHost.back()
        reconnect()
        val dataManager = AppHost.service!!.dataManager
        dataManager.addAlertZone("home", "Home", 0, 0, HOME_LAT, HOME_LNG, 100.0, arrayListOf("10 Downing Street", "London", ""))
            .subscribeOn(rx.schedulers.Schedulers.io()).toBlocking().first()
        leave()
        AppHost.advance(61_000)
        assertTrue(monitor().isInActiveZone)
        assertTrue(alerts().isEmpty())
    }

    companion object {
        const val HOME_LAT = 51.5034
        const val HOME_LNG = -0.1276
    }
}

/** A new process: FusedLocationManager keeps its Play services client in its companion, bound to the last test's app. */
private fun newProcess() =
    FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)
