/*
 * Checks two alerts that a linked card raises on the phone, with the card and its stored record
 * set up through LinkedCard and Items before launch. The first test collects every MediaPlayer the
 * app creates, so it can follow the ring from the button press to the notification being
 * dismissed. The second test links a second card, lowers each card's battery to a different level,
 * and follows each notification back to that card's own detail screen.
 */
package com.ixmeto.safedome.jobs

import android.app.Notification
import android.media.MediaPlayer
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.card.StandInCard

/** What a linked card tells the phone: its button rings the phone, its battery runs low. */
@RunWith(RobolectricTestRunner::class)
class CardAlertsJobTest {

    @get:Rule
    val host = AppHost.session()

    @Test
    fun theCardsButtonRingsThePhoneUntilTheNotificationIsDismissed() {
        val card = LinkedCard.earlierRun("Wallet")
        val players = mutableListOf<MediaPlayer>()
        // Every player created from here on is collected; players.single() below fails if the ring
        // made none or more than one.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        AppHost.launch()
        LinkedCard.awaitReconnected(card)

        card.pressButton()
        // The ring is found by the find-my-phone notification id, and its text carries the card's
        // name.
        AppHost.await("the phone ringing") { LinkedCard.notifications.getNotification(AbstractNotificationManager.FIND_MY_PHONE_ID) != null }
        val ringing = LinkedCard.notifications.getNotification(AbstractNotificationManager.FIND_MY_PHONE_ID)
        assertEquals(AppHost.app.getString(R.string.ring_phone_from_card_msg, "Wallet"), ringing.extras.getString(Notification.EXTRA_TEXT))
        val player = players.single()
        // It must be both playing and looping, so the phone keeps ringing until stopped.
        assertTrue(player.isPlaying && player.isLooping)

        AppHost.tap(ringing.deleteIntent) // swiped away
        // Dismissing removes the notification and releases the player, which Robolectric reports
        // as the END state.
        assertNull(LinkedCard.notifications.getNotification(AbstractNotificationManager.FIND_MY_PHONE_ID))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun aLowBatteryIsNotifiedAndEachCardsNotificationOpensThatCard() {
        val card = LinkedCard.earlierRun("Wallet")
        // A second card, Keys, with the classic PnP id; its stored record takes the card's
        // firmware version so the two agree.
        val keys = Items.card("C0:FF:EE:00:00:02", StandInCard.PNP_CLASSIC)
        Items.linked(keys.macAddress, "Keys") { pnpId = StandInCard.PNP_CLASSIC; firmwareversion = keys.firmwareVersion }
        AppHost.launch()
        LinkedCard.awaitReconnected(card)
        // Both cards must be linked and connected before any battery level changes.
        AppHost.await("the keys connected") { keys.isLinked && Items.stored(keys.macAddress)?.isConnected == true }

        // At 15 the wallet gets the getting-low title with the classic low-battery text, and the
        // stored level follows the card.
        card.setBatteryLevel(15)
        val low = LinkedCard.awaitNotification(AppHost.app.getString(R.string.notification_battery_getting_low, "Wallet"))
        assertEquals(AppHost.app.getString(R.string.notification_battery_low_classic), low.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(15, LinkedCard.monitor().batteryLevel)
        // At 5 the keys get the critically-low title instead.
        keys.setBatteryLevel(5)
        val critical = LinkedCard.awaitNotification(AppHost.app.getString(R.string.notification_battery_critically_low, "Keys"))

        // each card's notification opens its own card
        for ((notification, mac) in listOf(low to LinkedCard.MAC, critical to keys.macAddress)) {
            AppHost.tap(notification.contentIntent)
            assertEquals(mac, AppHost.top<DetailViewActivity>().intent.getStringExtra(Constants.MONITOR_MACADDRESS))
            AppHost.back() // the screen's signal meter stops
        }
    }
}
