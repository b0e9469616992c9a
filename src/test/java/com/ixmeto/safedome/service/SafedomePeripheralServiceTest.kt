package com.ixmeto.safedome.service

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.ixmeto.safedome.R
import com.ixmeto.safedome.SafedomeApp
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractorImpl
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.backend.BackendServer
import stubs.card.CardRadio
import stubs.card.StandInCard
import java.time.Duration

/**
 * The service's card jobs as the app runs them: SafedomeApp's Dagger graph builds the service's
 * BLEInteractorImpl through AppModule.provideBLEInteractor(), the stand-in card is on the air.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SafedomeApp::class)
class SafedomePeripheralServiceTest {
    private val mac = "C0:FF:EE:00:00:01"
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var card: StandInCard
    private lateinit var service: SafedomePeripheralService

    @Before
    fun setUp() {
        // what the phone has and Robolectric leaves empty: its id, and sounds to play
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30000, 0) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        BLEInteractorImpl.bleDeviceMap.clear()
        card = StandInCard(mac)
        CardRadio.attach(card)
        service = Robolectric.buildService(SafedomePeripheralService::class.java).create().get()
    }

    @After
    fun tearDown() = card.stop()

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private fun await(what: String, timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun monitor(): SafedomeMonitorData? =
        runCatching { service.dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).blockingGet() }.getOrNull()

    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun notificationTitles() = notifications().map { shadowOf(it).contentTitle?.toString() }

    private fun notificationTexts() = notifications().map { shadowOf(it).contentText?.toString() }

    /** The bind screen's start: ACTION_S_SETUP, the card's button pressed. */
    private fun bind() {
        card.pressButton()
        service.onStartCommand(Intent(SafedomePeripheralService.ACTION_S_SETUP), 0, 1)
        var status: BLEListener.SAFEDOMESTATUS? = null
        service.enableConnectionNotification().subscribe { status = it[mac]?.status }
        await("bound") { status == BLEListener.SAFEDOMESTATUS.CONNECTED }
    }

    @Test
    fun bindsCardAndReadsItsFirmwareVersion() {
        bind()
        assertTrue(card.isCommissioned)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == SafedomePeripheralService.ACTION_B_COMMISSIONED })
        // the type is stored last, from the PnP id read
        await("the type stored") { monitor()?.type?.isNotEmpty() == true }
        val stored = monitor()!!
        assertEquals(StandInCard.PNP_CLASSIC, stored.pnpId)
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC.name, stored.type)
        assertEquals("1.0.0", stored.firmwareversion)
        assertEquals(100, stored.batteryLevel)
    }

    @Test
    fun reconnectsLinkedCardWhenBluetoothComesOn() {
        service.dataManager.insertSafedomeMonitor(SafedomeMonitorData(macAddress = mac, isLinked = true,
            pnpId = StandInCard.PNP_RECHARGE)).toBlocking().single()
        card.setSettings(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray())
        service.onStateChanged(app, Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        await("reconnected") { card.connectionParameterWrites.isNotEmpty() && monitor()?.isConnected == true }
        assertTrue(card.isLinked)
    }

    @Test
    fun lowBatteryIsNotified() {
        bind()
        card.setBatteryLevel(15)
        await("battery stored") { monitor()?.batteryLevel == 15 }
        val title = app.getString(R.string.notification_battery_getting_low, monitor()!!.name)
        await("notification") { title in notificationTitles() }
    }

    @Test
    fun readsRssi() {
        bind()
        card.setRssi(-61)
        val readings = mutableListOf<Int?>()
        service.startRssiRead(mac, true).subscribe { readings.add(it[mac]) }
        await("rssi") { -61 in readings }
        service.stopRssiRead(mac)
    }

    @Test
    fun buttonPressRingsPhoneAndSecondPressStops() {
        bind()
        val message = app.getString(R.string.ring_phone_from_card_msg, monitor()!!.name)
        card.pressButton()
        await("find my phone") { message in notificationTexts() }
        card.pressButton()
        await("stopped") { message !in notificationTexts() }
    }

    @Test
    fun turnsCardOff() {
        bind()
        service.turnOFFMonitor(mac)!!.blockingGet()
        await("turned off in db") { monitor()?.isTurnedOFF == true }
        assertFalse(card.isPoweredOn)
    }

    @Test
    fun unlinksCard() {
        bind()
        service.unlinkMonitor(mac)!!.subscribe({ _ -> }, { _ -> })
        await("deleted") { monitor() == null }
        assertFalse(card.isCommissioned)
    }

    @Test
    fun updatesFirmwareOverTheAir() {
        val server = BackendServer.start(BackendServer.DEFAULT_PORT)
        try {
            val image = StandInCard.firmwareImage("2.0.0", 260)
            server.addFirmware(StandInCard.PNP_CLASSIC, "2.0.0", image)
            bind()
            await("update found") { monitor()?.isUpdateAvailable == true }
            val results = mutableListOf<Boolean>()
            service.enableOTAStatusNotification().subscribe { results.add(it) }
            service.updateFirmware(mac)
            await("updated", 40000) { results == listOf(true) }
            assertArrayEquals(image, card.installedImage)
            await("version stored") { monitor()?.firmwareversion == "2.0.0" }
        } finally {
            server.stop()
        }
    }
}
