/*
 * Drives card enrollment end to end through the AppHost session. Every test starts in bindScreen,
 * which readies the phone, walks from the start screen to the bind prompt and brings up a card
 * whose signal is too weak to bind. From there the card is either brought closer and followed
 * through the success, name and setup-complete scenes to its detail screen and stored record, with
 * SD minis first switched on by the remote config in one test, or left far until the bind times
 * out so the failure screen's buttons can be tried. Each await polls until its condition holds,
 * and advance moves the clock past timeouts and transitions.
 */
package com.ixmeto.safedome.jobs

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import com.ixmeto.safedome.features.intro.view.IntroActivity
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import io.reactivex.schedulers.Schedulers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.card.StandInCard

/** Binding a card, from the press-the-button prompt to setup complete; and a bind that fails. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindJobTest {

    /**
     * The helpers below read AppHost.activity on every call, so they always look at whichever
     * screen is on top at that moment.
     */
    @get:Rule
    val host = AppHost.session()

    /**
     * The default card's address; the success test checks that the detail screen's intent and the
     * stored monitor both carry it.
     */
    private val mac = "C0:FF:EE:00:00:01"

    /**
     * Gives null when the top screen has no such view, so an await condition built on it stays
     * false until that screen appears instead of throwing.
     */
    private fun text(id: Int) = AppHost.activity.findViewById<TextView>(id)?.text?.toString()
    /**
     * Resolves against the application context, so expected texts come from the same resources the
     * screens use.
     */
    private fun string(id: Int) = AppHost.app.getString(id)

    /** A ready phone, the bind screen reached from the app's start, and a far card of [kind] on the air. */
    private fun bindScreen(kind: StandInCard.Kind = StandInCard.Kind.SAFEDOME, address: String = mac): StandInCard {
        AppHost.phoneReady()
        AppHost.launch()
        AppHost.click(R.id.btn_getstarted)
        // a first run opens on the account tab: the user goes to "My items"
        AppHost.activity.findViewById<TabLayout>(R.id.dashboard_tabs).getTabAt(0)!!.select()
        // pump lets the tab selection take effect before the items tab's button is looked up and
        // clicked.
        AppHost.pump()
        AppHost.click(R.id.btn_getstarted_items)
        // The power-button picture must already be animating, which shows the prompt is up before
        // any card advertises.
        assertNotNull(AppHost.top<EnrollmentActivity>().findViewById<View>(R.id.img_powerbutton_press).animation)
        AppHost.screenshot()
        // The card is created only after the prompt's screenshot, so that capture shows the prompt
        // with no card on the air.
        val card = AppHost.card(address, kind)
        // Only a Safedome card gets the Recharge PnP id; the success test then expects the
        // Recharge type name on its success scene, while a mini keeps its own id.
        if (kind == StandInCard.Kind.SAFEDOME) card.setPnpId(StandInCard.PNP_RECHARGE)
        // At -80 the card is heard but too far to bind, so the wait below ends on the move-closer
        // message; callers then bind by raising the signal or let the bind time out.
        card.setRssi(-80)
        card.pressButton()
        AppHost.await("move closer") { text(R.id.tv_bind_status_msg) == string(R.string.bind_move_closer) }
        return card
    }

    @Test
    fun bindNameAndCompleteACard() {
        val card = bindScreen()
        AppHost.screenshot()

        // Raising the signal from -80 to -50 brings the card close enough for the bind to go on to
        // the success scene.
        card.setRssi(-50)
        AppHost.await("the success scene") { text(R.id.tv_card_type) == string(R.string.safedome_recharge) }
        // The card itself must report being commissioned, not only the screen.
        assertTrue(card.isCommissioned)
        AppHost.advance(1_000) // the scene's transition
        AppHost.screenshot()

        AppHost.click(R.id.bind_success_next)
        // The icon grid fills after the click; findViewHolderForAdapterPosition gives null for
        // positions not yet laid out, so the wait holds until position 9 has a holder for the
        // click below.
        AppHost.await("the icon grid") { AppHost.activity.findViewById<RecyclerView>(R.id.rv_bind_cardname)?.findViewHolderForAdapterPosition(9) != null }
        val grid = AppHost.activity.findViewById<RecyclerView>(R.id.rv_bind_cardname)
        // Picking the tenth icon fills the name field with that icon's default name, monitor_keys;
        // the stored icon is checked at the end.
        AppHost.click(grid.findViewHolderForAdapterPosition(9)!!.itemView.findViewById(R.id.cardview_item))
        assertEquals(string(R.string.monitor_keys), text(R.id.bind_edit_text))

        // the name's length check: 20 characters at most, the counter at 0 and the text red
        AppHost.click(R.id.rl_edit_monitorname)
        val name = AppHost.activity.findViewById<EditText>(R.id.bind_edit_text)
        // The text set here has 24 characters; the field keeps only the first 20, which leaves
        // none on the counter.
        name.setText("Keys of the summer house")
        assertEquals(20, name.text.length)
        assertEquals("0", text(R.id.tv_counter))
        assertEquals(ContextCompat.getColor(AppHost.app, R.color.reddish_pink), name.currentTextColor)
        // "House keys" has 10 characters, so the counter shows 20 - 10 = 10 left.
        name.setText("House keys")
        assertEquals("10", text(R.id.tv_counter))
        AppHost.screenshot()

        AppHost.click(R.id.btn_next_monitorname)
        // The setup scene joins the chosen name, a space and the monitor_setup text.
        AppHost.await("setup complete") { text(R.id.tv_monitor_name) == "House keys " + string(R.string.monitor_setup) }
        assertEquals(View.VISIBLE, AppHost.activity.findViewById<ImageView>(R.id.img_monitor_icon).visibility)
        AppHost.advance(1_000)
        AppHost.screenshot()

        // Finishing setup leaves the detail screen as the only activity, opened for this card's
        // address.
        AppHost.click(R.id.btn_monitor_setupdone)
        val detail = AppHost.top<DetailViewActivity>()
        assertEquals(listOf(DetailViewActivity::class.java), AppHost.activities.map { it.javaClass })
        assertEquals(mac, detail.intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        // The stored record is read on the io scheduler and blocked on; the !! fails the test if
        // no monitor was saved, and its name, icon and linked flag must match what the flow chose.
        val monitor = Screens.dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).blockingGet()!!
        assertEquals("House keys", monitor.name)
        assertEquals(R.drawable.icon_monitor_keys, monitor.icon)
        assertTrue(monitor.isLinked)
    }

    /** With SD minis switched on by the remote config, a mini binds as the first item. */
    @Test
    fun anSdMiniBindsOnceTheRemoteConfigSwitchesItOn() {
        // Published before bindScreen launches the app, so the enrollment sees minis switched on.
        FirebaseRemoteConfig.publish(mapOf("enable_SDMINI_feature" to "true"))
        // The mini uses its own address, and bindScreen leaves its PnP id unchanged because it is
        // not of the Safedome kind.
        val mini = bindScreen(StandInCard.Kind.SD_MINI, "C0:FF:EE:00:00:0A")
        mini.setRssi(-50)
        AppHost.await("the success scene") { text(R.id.tv_card_type) == string(R.string.monitor_type_sdmini) }
        AppHost.advance(1_000)
        AppHost.click(R.id.bind_success_next)
        // Unlike the first test, no icon is picked here; the wait is only for the name field to be
        // shown.
        AppHost.await("the name field") { AppHost.activity.findViewById<View>(R.id.rl_edit_monitorname)?.isShown == true }
        AppHost.click(R.id.rl_edit_monitorname)
        AppHost.activity.findViewById<EditText>(R.id.bind_edit_text).setText("Bike")
        AppHost.click(R.id.btn_next_monitorname)
        AppHost.await("setup complete") { text(R.id.tv_monitor_name) == "Bike " + string(R.string.monitor_setup) }
        AppHost.advance(1_000)
        AppHost.click(R.id.btn_monitor_setupdone)
        // The detail screen is awaited and then read through AppHost.activity; its title and model
        // rows must show the mini's name and the SDMINI type value.
        AppHost.await("the mini's detail") { AppHost.activity is DetailViewActivity }
        assertEquals("C0:FF:EE:00:00:0A", AppHost.activity.intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        assertEquals("Bike", text(R.id.text_monitor_title))
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.SDMINI.value, text(R.id.text_model_value))
        AppHost.screenshot()
    }

    @Test
    fun aBindThatFailsOffersRetryHelpAndLater() {
        bindScreen()
        // With the card still far, letting the whole bind timeout pass ends the bind in failure.
        AppHost.advance(Constants.MONITOR_BIND_TIMEOUT)
        val enrollment = AppHost.top<EnrollmentActivity>()
        // The failure screen is a fragment inside the same enrollment activity, found by its tag.
        assertNotNull(enrollment.supportFragmentManager.findFragmentByTag(BindFailedFragment.TAG))
        AppHost.screenshot()

        AppHost.click(R.id.btn_help)
        // Help leaves the app: the last outgoing intent opens the faulty_faqs address, and back
        // returns to the failure screen.
        assertEquals(string(R.string.faulty_faqs), AppHost.outside.last().dataString)
        AppHost.back()

        AppHost.click(R.id.btn_try_again)
        // the bind screen again, which finds the card (its button still advertising) as far as before
        assertNotNull(enrollment.supportFragmentManager.findFragmentByTag(BindFragment.TAG))
        AppHost.await("move closer") { text(R.id.tv_bind_status_msg) == string(R.string.bind_move_closer) }
        // A second full timeout on the retry fails again and brings back the failure screen whose
        // try-later button is clicked next.
        AppHost.advance(Constants.MONITOR_BIND_TIMEOUT)

        AppHost.click(R.id.btn_try_later)
        // Try later leaves the intro as the only activity and sends the peripheral service its
        // stop action.
        assertEquals(listOf(IntroActivity::class.java), AppHost.activities.map { it.javaClass })
        assertTrue(AppHost.serviceIntents.any { it.action == SafedomePeripheralService.ACTION_S_STOP_SERVICE })
    }
}
