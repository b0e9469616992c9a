/*
 * Drives BLEInteractorImpl through failure cases on the CardTestBase setup. Each test arranges the
 * card side first: an address never on the air, a second card of another kind, a low signal, a
 * refused write, a reset or a loss of range. It then calls the interactor and either waits for the
 * lines Recorder writes, or checks after idleFor that some never came, so these expectations rest
 * on Recorder's exact wording.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.app.Application
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.card.StandInCard

/** What the interactor does when a card is unknown, weak, refuses, was reset or goes away. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLEInteractorErrorPathsTest : CardTestBase() {

    @Test
    fun commandsForUnknownCardFail() {
        // The map is cleared in setUp and only the default card is attached, so nothing is known
        // about this address.
        val unknown = "C0:FF:EE:00:00:09"
        // runCatching counts a thrown exception, a null caught by !! and an erroring Single alike
        // as failure; stopRingDevice instead yields null, and performOTA reports through the
        // listener rather than throwing.
        assertTrue(runCatching { interactor.ringDevice(unknown)!!.blockingGet() }.isFailure)
        assertTrue(runCatching { interactor.turnOFFDevice(unknown)!!.blockingGet() }.isFailure)
        assertTrue(runCatching { interactor.unLinkDevice(unknown)!!.blockingGet() }.isFailure)
        assertNull(interactor.stopRingDevice(unknown))
        interactor.performOTA(unknown, "2.0.0", "/nowhere.iso")
        assertTrue(events.contains("ota failed $unknown"))
    }

    @Test
    fun updatesThatCannotStartFail() {
        // linked and connected, but an SD mini has no firmware update service
        val miniMac = "C0:FF:EE:00:00:02"
        // The second card is stopped in the finally block, so it leaves the air even when a wait
        // times out.
        val mini = putOnAir(StandInCard(miniMac, StandInCard.Kind.SD_MINI))
        try {
            interactor.reconnect(miniMac, false, true, "")
            awaitEvent("services $miniMac")
            interactor.performOTA(miniMac, "2.0.0", "/nowhere.iso")
            awaitEvent("ota failed $miniMac")
        } finally {
            mini.stop()
        }
        // found by the scan but not connected
        card.pressButton()
        interactor.startBLEscan()
        awaitEvent("strong $mac")
        interactor.performOTA(mac, "2.0.0", "/nowhere.iso")
        awaitEvent("ota failed $mac")
    }

    @Test
    fun weakCardIsNotBound() {
        // A reading of -60 is reported as weak, and connect is then expected to do nothing: no
        // strong or state line within 300 ms and no entry in the map.
        card.setRssi(-60)
        card.pressButton()
        interactor.startBLEscan()
        awaitEvent("weak $mac")
        interactor.connect(mac, false)
        idleFor(300)
        assertFalse(events.any { it.startsWith("strong") || it.startsWith("state") })
        assertNull(BLEInteractorImpl.bleDeviceMap[mac])
    }

    @Test
    fun refusedCommissioningIsReported() {
        // The card rejects writes to the connection parameters; the interactor is expected to
        // report an error line starting with write error, then commissioned false, and the card
        // stays uncommissioned.
        card.refuseWrites(StandInCard.CONNECTION_PARAMETERS)
        card.pressButton()
        scanAndConnect()
        interactor.writeConnectionParams(mac)
        awaitEvent("commissioned $mac false")
        assertTrue(events.any { it.startsWith("error $mac write error") })
        assertFalse(card.isCommissioned)
    }

    @Test
    fun reconnectRecommissionsCardWhoseSettingsWereReset() {
        // Set before reconnect so commissioning starts from the discovery callback; afterwards the
        // card's settings must equal COMMISSIONED_FSM_PARAMETERS byte for byte.
        onServices = { interactor.writeConnectionParams(it) }
        interactor.reconnect(mac, false, true, "")
        awaitEvent("commissioned $mac true")
        assertTrue(card.isCommissioned)
        assertTrue(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray().contentEquals(card.settings))
    }

    @Test
    fun lostLinkEndsRssiReadsAndIsReported() {
        connectAndCommission()
        // With continuous reads on, the connected card answers -50; taking it out of range must
        // give an error line, a DISCONNECTED state and finally an rssi error, the last allowed up
        // to 10 s.
        interactor.readRssi(mac, true)
        awaitEvent("rssi $mac -50 true")
        card.setInRange(false)
        awaitEvent("error $mac BleDisconnectedException")
        awaitEvent("state $mac DISCONNECTED")
        awaitEvent("rssi error $mac", 10000)
    }
}
