/*
 * Opens an item's detail screen from its dashboard row and checks it against the stored record and
 * the card. The FixedGeocoder shadow returns the single address set in atTheEiffelTower, which
 * also places the phone there, so the address lines and the map marker are known in advance. The
 * first test goes through the facts rows, the signal meter, ringing, renaming with a new icon, a
 * firmware update from the backend, turning the card off and unlinking it, waiting at each step
 * for the card or the record to change. The second test takes the card out of range while the
 * screen is open.
 */
package com.ixmeto.safedome.jobs

import android.content.DialogInterface
import android.location.Address
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.FixedGeocoder
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.card.StandInCard
import java.util.Locale

/** An item's detail screen, from its row on the dashboard. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Items.PHONE_SCREEN, shadows = [FixedGeocoder::class])
class DetailJobTest {

    @get:Rule
    val host = AppHost.session()

    /**
     * A getter, so each use finds the current top detail activity, including after the edit screen
     * has closed.
     */
    private val detail get() = AppHost.top<DetailViewActivity>()

    private fun atTheEiffelTower() {
        // Set before the phone is placed, so lookups return this one address; its parts make up
        // the two address lines checked below.
        FixedGeocoder.addresses = listOf(Address(Locale.FRANCE).apply {
            thoroughfare = "Avenue Anatole France"; locality = "Paris"; adminArea = "Île-de-France"; postalCode = "75007"
        })
        Items.phone(48.8584, 2.2945)
    }

    @Test
    fun mapAddressFactsSignalRingEditFirmwareUpdateTurnOffAndUnlink() {
        atTheEiffelTower()
        // Battery 80 and signal -50 are set before launch so the first connection reports them,
        // and the backend's 1.1.0 image is the update offered.
        val card = Items.card("C0:FF:EE:00:00:01", StandInCard.PNP_RECHARGE)
        card.setBatteryLevel(80)
        card.setRssi(-50)
        val image = StandInCard.firmwareImage("1.1.0", 400)
        AppHost.backend.addFirmware(StandInCard.PNP_RECHARGE, "1.1.0", image)
        Items.linked(card.macAddress, "Wallet") { pnpId = StandInCard.PNP_RECHARGE }
        AppHost.launch()
        AppHost.advance(Constants.RECONNECT_DELAY)
        // Waits on the stored record rather than the screen: both the update flag and the battery
        // level of 80 must have arrived.
        AppHost.await("the wallet connected") { Items.stored(card.macAddress)?.let { it.isUpdateAvailable && it.batteryLevel == 80 } == true }

        Items.clickRow("Wallet")
        AppHost.await("the map") { detail.googleMap?.markers?.isNotEmpty() == true }
        AppHost.advance(2_000)
        AppHost.screenshot()
        assertEquals("Wallet", Items.text(R.id.text_monitor_title))
        assertEquals("Connected, nearby", Items.text(R.id.text_conntection_status))
        assertEquals("Avenue Anatole France, Paris", Items.text(R.id.text_address_line1))
        assertEquals("Île-de-France 75007", Items.text(R.id.text_address_line2))
        assertEquals(LatLng(48.8584, 2.2945), detail.googleMap!!.markers[0].position)
        // 80 reads as "Battery high", and the firmware row shows the card's installed 1.0.0, not
        // the offered 1.1.0.
        assertEquals("Battery high", Items.text(R.id.text_battery_status))
        assertEquals("1.0.0", Items.text(R.id.text_firmware_value))
        assertEquals("Safedome Recharge", Items.text(R.id.text_model_value))
        // the signal meter stands at the card's signal (-50 dBm: "good", 0.6 to 0.74 of the meter)
        assertTrue(detail.findViewById<View>(R.id.rl_rssi_meter).isShown)
        assertEquals(0.74f, detail.findViewById<LottieAnimationView>(R.id.rssi_animation).progress, 0.01f)

        // ring: a tap on the item's marker
        detail.googleMap!!.clickMarker(detail.googleMap!!.markers[0])
        AppHost.await("the card ringing") { card.isRinging }

        // rename and change the icon
        AppHost.click(R.id.text_edit_name_icon)
        val edit = AppHost.top<EditMonitorActivity>()
        val icons = edit.findViewById<RecyclerView>(R.id.rv_bind_cardname)
        AppHost.click(icons.getChildAt(9).findViewById<View>(R.id.cardview_item))   // the keys
        // The name is typed after the icon is picked, since picking an icon fills in that icon's
        // default name.
        AppHost.click(R.id.rl_edit_monitorname)
        edit.findViewById<EditText>(R.id.bind_edit_text).setText("House keys")
        AppHost.click(R.id.btn_next_monitorname)
        // Waits on both the screen and its title, so the check holds only once the edit screen has
        // closed and the detail shows the new name.
        AppHost.await("the new name") { AppHost.activity is DetailViewActivity && Items.text(R.id.text_monitor_title) == "House keys" }
        assertEquals(R.drawable.icon_monitor_keys, Items.stored(card.macAddress)!!.icon)

        // the firmware update the backend offers, with its progress
        AppHost.click(R.id.btn_firmware_update)
        // The positive button confirms the update; the dialog shown next is the progress dialog
        // checked below.
        AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE)
        val progress = AppHost.dialog!!
        assertEquals("Updating firmware", progress.findViewById<TextView>(R.id.tv_custom_dialog_title).text.toString())
        // The transfer gets a longer limit of 60_000; once the title leaves its progress text it
        // must read complete and not any other outcome.
        AppHost.await("the update", 60_000) { progress.findViewById<TextView>(R.id.tv_custom_dialog_title).text.toString() != "Updating firmware" }
        assertEquals("Update complete", progress.findViewById<TextView>(R.id.tv_custom_dialog_title).text.toString())
        // The card must now report 1.1.0 and hold exactly the bytes the backend served.
        assertEquals("1.1.0", card.firmwareVersion)
        assertArrayEquals(image, card.installedImage)
        AppHost.click(progress.findViewById<View>(R.id.tv_custom_dialog_ok))

        // turn off
        AppHost.await("the card back") { Items.stored(card.macAddress)?.isConnected == true && detail.findViewById<View>(R.id.btn_turn_off).isEnabled }
        AppHost.click(R.id.btn_turn_off)
        AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE)
        AppHost.await("the turned-off view") { detail.findViewById<View>(R.id.disconnectedBottomSheetLayout).isShown }
        // The card itself must be powered off, not only the view.
        assertFalse(card.isPoweredOn)
        AppHost.screenshot()

        // unlink: the item is gone and the dashboard shows no items
        AppHost.click(R.id.btnDisconnectedDeleteCard)
        AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE)
        AppHost.await("the dashboard") { AppHost.activity is DashboardActivity }
        assertNull(Items.stored(card.macAddress))
        assertEquals(listOf(DashboardActivity::class.java), AppHost.activities.map { it.javaClass })
    }

    /** The screen follows the item's stored record: one lost while the screen is open shows where it was last seen. */
    @Test
    fun anItemLostWhileItsDetailIsOpenShowsWhereItWasLastSeen() {
        atTheEiffelTower()
        val card = Items.card("C0:FF:EE:00:00:01", StandInCard.PNP_RECHARGE)
        Items.linked(card.macAddress, "Wallet") { pnpId = StandInCard.PNP_RECHARGE }
        AppHost.launch()
        AppHost.advance(Constants.RECONNECT_DELAY)
        AppHost.await("the wallet connected") { Items.stored(card.macAddress)?.isConnected == true }
        Items.clickRow("Wallet")
        AppHost.await("the connected view") { Items.text(R.id.text_conntection_status) == "Connected, nearby" }

        // Once out of range the status switches to last seen, and the address and marker still
        // show the position set in atTheEiffelTower.
        card.setInRange(false)
        AppHost.await("the last-seen view") { Items.text(R.id.text_conntection_status) == "Just now near" }
        AppHost.await("the last-seen address") { Items.text(R.id.text_address_line1) == "Avenue Anatole France, Paris" }
        assertEquals(LatLng(48.8584, 2.2945), detail.googleMap!!.markers[0].position)
        AppHost.screenshot()
    }
}
