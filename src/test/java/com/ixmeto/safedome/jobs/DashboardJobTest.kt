/*
 * Fills the dashboard with stored items in different states before launch, then checks what the
 * rows, the add button, the Bluetooth banner and the navigation drawer show. The first test links
 * five items, only one with a card on the air that connects and finds a newer firmware. It also
 * publishes an app version for the update prompt, then walks through the limit dialog, the banner
 * and two drawer entries. The other tests check the update prompt for a version name with fewer
 * parts and the tabs of a dashboard with no items. Outgoing intents are read from AppHost.outside,
 * and back returns from them.
 */
package com.ixmeto.safedome.jobs

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.settings.view.SettingsActivity
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundFragment
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.card.StandInCard

/** The dashboard of a phone with five items linked on an earlier run. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Items.PHONE_SCREEN)
class DashboardJobTest {

    @get:Rule
    val host = AppHost.session()

    @Test
    fun itemsTheirStatesTheAddButtonTheBannerTheDrawerAndTheUpdatePrompt() {
        Items.phone()
        // Published before launch; the drawer's update button checked below depends on this
        // version.
        FirebaseRemoteConfig.publish(mapOf("ashai_android_safedome_app_version" to "1.36.94"))
        // Only the wallet has a card on the air; the backend's 1.1.0 image for its PnP id is the
        // update that puts 1 on its badge.
        val wallet = Items.card("C0:FF:EE:00:00:01", StandInCard.PNP_RECHARGE)
        Items.linked(wallet.macAddress, "Wallet") { pnpId = StandInCard.PNP_RECHARGE }
        AppHost.backend.addFirmware(StandInCard.PNP_RECHARGE, "1.1.0", StandInCard.firmwareImage("1.1.0", 512))
        // 5 * 60_000 ms is five minutes before now, which the keys row shows as "5 mins ago".
        val seen = System.currentTimeMillis() - 5 * 60_000
        // The other four items carry states the rows turn into status text: disconnected shows the
        // time since seen, turned off shows its own text, and left behind shows the zone name.
        Items.linked("C0:FF:EE:00:00:02", "Keys") {
            state = BLEListener.SAFEDOMESTATUS.DISCONNECTED.value; timeStamp = seen; lat = 48.85; lng = 2.29
        }
        Items.linked("C0:FF:EE:00:00:03", "Bag") { isTurnedOFF = true; timeStamp = seen; lat = 48.85; lng = 2.29 }
        Items.linked("C0:FF:EE:00:00:04", "Laptop") {
            isLeftBehind = true; leftBehindZoneName = "Office"; timeStamp = seen; lat = 48.85; lng = 2.29
        }
        Items.linked("C0:FF:EE:00:00:05", "Passport") { timeStamp = seen; lat = 48.85; lng = 2.29 }

        AppHost.launch()
        AppHost.advance(5 * Constants.RECONNECT_DELAY)   // the service reconnects the linked items
        val dashboard = AppHost.top<DashboardActivity>()
        // badge() stays null until the wallet's count view is shown, so the wait ends once
        // connection and the update check have put a number on it.
        fun badge() = Items.row("Wallet")?.findViewById<TextView>(R.id.tv_notification_count)?.takeIf { it.isShown }?.text?.toString()
        AppHost.await("the wallet connected with its update") { badge() != null }
        AppHost.screenshot()
        // A connected item shows no status line, only its badge.
        assertNull(Items.status("Wallet"))
        assertEquals("1", badge())
        assertEquals("5 mins ago", Items.status("Keys"))
        assertEquals("Turned off", Items.status("Bag"))
        assertEquals("Office", Items.status("Laptop"))

        // five items: the add button is greyed and tells the maximum
        assertEquals(R.drawable.icon_plus_disabled, shadowOf((dashboard.findViewById<ImageView>(R.id.img_add_monitor)).drawable).createdFromResId)
        // At the limit a click opens a dialog titled with the limit message and starts no
        // enrollment screen.
        AppHost.click(R.id.img_add_monitor)
        val dialog = AppHost.dialog as AlertDialog
        assertEquals(dashboard.getString(R.string.max_monitors_limit_reached), shadowOf(dialog).title)
        assertEquals(listOf(DashboardActivity::class.java), AppHost.activities.map { it.javaClass })
        dialog.dismiss()

        // Bluetooth off: the banner asks for it, and a tap asks the system to turn it on
        AppHost.bluetooth(false)
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.rl_enable_permissions).visibility)
        assertEquals("Turn on Bluetooth to connect to your items.", Items.text(R.id.tv_enable_permissions))
        AppHost.click(R.id.rl_enable_permissions)
        // The request is answered only after Bluetooth is back on, and the banner then hides.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, AppHost.outside.last().action)
        AppHost.bluetooth(true)
        AppHost.reply(android.app.Activity.RESULT_OK)
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.rl_enable_permissions).visibility)

        // the drawer: the update the remote config announces, then an entry
        val drawer = dashboard.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Opened without animation and then pumped, so the drawer's buttons can be clicked at
        // once.
        drawer.openDrawer(GravityCompat.START, false)
        AppHost.pump()
        AppHost.screenshot()
        AppHost.click(R.id.btn_app_update)
        // The update button opens the store page of the app's own package.
        assertEquals("market://details?id=" + dashboard.packageName, AppHost.outside.last().dataString)
        AppHost.back()
        AppHost.click(R.id.menu_faqs)
        // Drawer entries act only after NAVIGATIONDRAWER_DELAY, so the clock is moved past it
        // before the outgoing intent is checked.
        AppHost.advance(Constants.NAVIGATIONDRAWER_DELAY)
        assertEquals(dashboard.getString(R.string.faqs_landing_url), AppHost.outside.last().dataString)
        AppHost.back()
        // Back from the FAQ page leaves the drawer closed, so it is opened again for the next
        // entry.
        drawer.openDrawer(GravityCompat.START, false)
        AppHost.click(R.id.menu_reminders)
        AppHost.advance(Constants.NAVIGATIONDRAWER_DELAY)
        val settings = AppHost.top<SettingsActivity>()
        // Reminders opens settings with the alert sound page among its fragments.
        assertTrue(settings.supportFragmentManager.fragments.any { it is AlertSoundFragment })
    }

    /** A newer version whose name has fewer digits than the installed 1.36.93 is still offered. */
    @Test
    fun aNewerVersionWithFewerDigitsIsOffered() {
        Items.phone()
        // Compared part by part with 1.36.93, 1.37 is newer at the second part (37 against 36),
        // even though it has no third part.
        FirebaseRemoteConfig.publish(mapOf("ashai_android_safedome_app_version" to "1.37"))
        Items.linked("C0:FF:EE:00:00:01", "Wallet")
        AppHost.launch()
        val dashboard = AppHost.top<DashboardActivity>()
        // Waits until the remote config serves the published value, so the drawer reads it when
        // opened.
        AppHost.await("the published version active") {
            FirebaseRemoteConfig.getInstance().getString("ashai_android_safedome_app_version") == "1.37"
        }
        dashboard.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        AppHost.pump()
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.btn_app_update).visibility)
    }

    /** Without items each tab puts its own placeholder (or fragment) in the place of the one before. */
    @Test
    fun withNoItemsEachTabShowsOnlyItsOwnContent() {
        Items.phone()
        Screens.dataManager.setFirstTime(false)
        AppHost.launch()
        val dashboard = AppHost.top<DashboardActivity>()
        val tabs = dashboard.findViewById<TabLayout>(R.id.dashboard_tabs)
        val container = dashboard.findViewById<ViewGroup>(R.id.dashboard_fragment_container)
        // Clicks the tab's own view, the parent of its custom view, as a tap would, rather than
        // selecting the tab in code.
        fun tab(position: Int) = AppHost.click(tabs.getTabAt(position)!!.customView!!.parent as View)
        // Requires exactly one child in the container, so content left over from an earlier tab
        // fails the check.
        fun shown(id: Int) = container.childCount == 1 && container.getChildAt(0).findViewById<View>(id) != null

        // The tabs go 1, 2 and then back to 0, so each switch has to replace content from another
        // tab.
        tab(1)
        assertTrue(shown(R.id.btn_buysafedome_alerts))
        AppHost.click(R.id.btn_buysafedome_alerts)
        assertEquals(dashboard.getString(R.string.sd_shop), AppHost.outside.last().dataString)
        AppHost.back()
        tab(2)
        assertTrue(shown(R.id.btn_signup))
        tab(0)
        assertTrue(shown(R.id.btn_getstarted_items))
    }
}
