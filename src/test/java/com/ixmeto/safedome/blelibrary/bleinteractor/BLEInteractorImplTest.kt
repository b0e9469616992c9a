package com.ixmeto.safedome.blelibrary.bleinteractor

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.card.StandInCard

/**
 * The interactor against the stand-in card, for what the job tests leave: the scan passes over a card
 * whose button is not pressed, and an SD mini rings and stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLEInteractorImplTest : CardTestBase() {

    @Test
    fun scanFindsCardWhoseButtonIsPressed() {
        interactor.startBLEscan()
        idleFor(600)
        assertFalse("a card whose button is not pressed is not found", events.any { it.startsWith("strong") })
        card.pressButton()
        awaitEvent("strong $mac")
        assertEquals(mac, BLEInteractorImpl.bleDeviceMap[mac]?.scanResult?.bleDevice?.macAddress)
    }

    @Test
    fun ringsAndStopsSdMini() {
        val miniMac = "C0:FF:EE:00:00:02"
        val mini = putOnAir(StandInCard(miniMac, StandInCard.Kind.SD_MINI))
        try {
            interactor.enableSDMINI(true)
            interactor.startBLEscan()
            awaitEvent("strong $miniMac")
            // the scan stops at the strong signal; the background scan, which looks for SD minis too, connects
            awaitEvent("services $miniMac")
            interactor.writeConnectionParams(miniMac)
            awaitEvent("commissioned $miniMac true")
            await("disconnect alert") { mini.isDisconnectAlertOn }
            interactor.ringDevice(miniMac)!!.subscribe { _ -> events.add("rung") }
            await("ringing") { mini.isRinging }
            interactor.stopRingDevice(miniMac)!!.subscribe { _ -> events.add("stopped") }
            awaitEvent("stopped")
            assertFalse(mini.isRinging)
        } finally {
            mini.stop()
        }
    }
}
