/*
 * Puts a newer firmware image in the backend and reconnects a card linked on an earlier run. It
 * then checks that the service stores the offered version and writes the image to the file its
 * record names. Finally it checks that the user is told through a notification and a badge of 1 on
 * the card's dashboard row.
 */
package com.ixmeto.safedome.jobs

import android.app.Notification
import android.widget.TextView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.card.StandInCard
import java.io.File

/** The service checks each connected card's firmware against the catalogue; the user is told. */
@RunWith(RobolectricTestRunner::class)
class FirmwareCheckJobTest {

    @get:Rule
    val host = AppHost.session()

    @Test
    fun aNewerFirmwareIsFetchedAndNotified() {
        val image = StandInCard.firmwareImage("1.1.0", 2048)
        // Added before launch so the check that follows reconnection finds it.
        AppHost.backend.addFirmware(StandInCard.PNP_CLASSIC, "1.1.0", image)
        val card = LinkedCard.earlierRun("Wallet")
        AppHost.launch()
        LinkedCard.awaitReconnected(card)

        AppHost.await("the update found") { LinkedCard.monitor().isUpdateAvailable }
        val monitor = LinkedCard.monitor()
        assertEquals("1.1.0", monitor.updateFirmwareversion)
        // The file at the stored path must hold exactly the bytes the backend served.
        assertArrayEquals(image, File(monitor.updateFrimwareFilePath).readBytes())

        val notification = LinkedCard.awaitNotification(AppHost.app.getString(R.string.update_firmware_title))
        assertEquals(AppHost.app.getString(R.string.update_firmware_msg), notification.extras.getString(Notification.EXTRA_TEXT))
        val badge = LinkedCard.dashboardRow().findViewById<TextView>(R.id.tv_notification_count)
        AppHost.await("the update badge on the card's row") { badge.isShown && badge.text.toString() == "1" }
    }
}
