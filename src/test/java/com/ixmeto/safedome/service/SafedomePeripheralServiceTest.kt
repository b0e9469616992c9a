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
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.card.CardRadio
import stubs.card.StandInCard
import java.time.Duration

/**
 * The service as the app runs it (SafedomeApp's Dagger graph builds its BLEInteractorImpl through
 * AppModule.provideBLEInteractor(), the stand-in card is on the air), for the branch the job tests
 * leave: a second press of the card's button stops the ringing phone.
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
    fun buttonPressRingsPhoneAndSecondPressStops() {
        bind()
        val message = app.getString(R.string.ring_phone_from_card_msg, monitor()!!.name)
        card.pressButton()
        await("find my phone") { message in notificationTexts() }
        card.pressButton()
        await("stopped") { message !in notificationTexts() }
    }
}
