package com.ixmeto.safedome.blelibrary.bleinteractor

import android.app.Application
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.card.StandInCard
import java.io.File

/** The interactor's jobs, each against the stand-in card. */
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
    fun connectsAndCommissionsCard() {
        connectAndCommission()
        assertTrue(card.isCommissioned)
        assertArrayEquals(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray(), card.settings)
        assertArrayEquals(SafedomePeripheral.DEFAULT_CONNECTION_PARAMETERS.toByteArray(), card.connectionParameterWrites.single())
    }

    @Test
    fun reconnectsToCommissionedCard() {
        card.setSettings(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray())
        onServices = { interactor.writeConnectionParams(it) }
        interactor.reconnect(mac, false, false, "")
        interactor.startBackgroundScan()
        awaitEvent("commissioned $mac true")
        assertEquals("the settings are intact, so only the connection parameters are written",
            1, card.connectionParameterWrites.size)
        assertTrue(card.isLinked)
    }

    @Test
    fun readsBatteryAndReceivesItsNotifications() {
        connectAndCommission()
        interactor.readBatteryLevel(mac)
        awaitEvent("battery $mac 100")
        val levels = mutableListOf<Int>()
        interactor.enableBatteryNotification(mac)!!
            .doOnNext { events.add("battery notifications") }
            .flatMap { it }
            .subscribe { levels.add(it[0].toInt()) }
        awaitEvent("battery notifications")
        card.setBatteryLevel(15)
        await("notified level") { levels == listOf(15) }
    }

    @Test
    fun readsRssiEveryThreeSeconds() {
        connectAndCommission()
        card.setRssi(-61)
        interactor.readRssi(mac, true)
        awaitEvent("rssi $mac -61 true")
        idleFor(1500)
        assertTrue("reads seconds apart", events.count { it.startsWith("rssi $mac") && it.endsWith("true") } <= 2)
        card.setRssi(-75)
        awaitEvent("rssi $mac -75 true", 8000)
        interactor.stopRssiRead(mac)
        assertNull(BLEInteractorImpl.bleDeviceMap[mac]?.rssiDisposable)
    }

    @Test
    fun ringsCard() {
        connectAndCommission()
        assertArrayEquals(byteArrayOf(2), interactor.ringDevice(mac)!!.blockingGet())
        assertTrue(card.isRinging)
        assertNull("a Safedome card offers no stop", interactor.stopRingDevice(mac))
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
            // (a connect of the test's own would race it)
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

    @Test
    fun buttonPressReachesPhone() {
        connectAndCommission()
        interactor.enableDeviceAlertNotification(mac)!!
            .doOnNext { events.add("alert notifications") }
            .flatMap { it }
            .subscribe { events.add("button") }
        awaitEvent("alert notifications")
        card.pressButton()
        awaitEvent("button")
    }

    @Test
    fun turnsCardOff() {
        connectAndCommission()
        interactor.turnOFFDevice(mac)!!.blockingGet()
        awaitEvent("turned off $mac")
        awaitEvent("state $mac DISCONNECTED")
        assertFalse(card.isPoweredOn)
    }

    @Test
    fun unlinksCard() {
        connectAndCommission()
        interactor.unLinkDevice(mac)!!.subscribe({ _ -> }, { _ -> })
        awaitEvent("decommissioned $mac true")
        assertFalse(card.isCommissioned)
        assertFalse(BLEInteractorImpl.bleDeviceMap.containsKey(mac))
    }

    @Test
    fun readsFirmwareVersionAndUpdatesItOverTheAir() {
        connectAndCommission()
        interactor.readFirmwareVersion(mac)
        awaitEvent("firmware $mac 1.0.0")
        val image = StandInCard.firmwareImage("2.0.0", 260)
        val file = File.createTempFile("card", ".iso").apply { writeBytes(image); deleteOnExit() }
        // after the card reboots the service reads the version again from services discovered
        onServices = { interactor.readFirmwareVersion(it) }
        interactor.performOTA(mac, "2.0.0", file.path)
        awaitEvent("ota success $mac", 40000)
        assertEquals("2.0.0", card.firmwareVersion)
        assertArrayEquals(image, card.installedImage)
    }
}
