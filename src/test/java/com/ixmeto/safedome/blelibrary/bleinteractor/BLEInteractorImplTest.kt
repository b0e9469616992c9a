package com.ixmeto.safedome.blelibrary.bleinteractor

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.polidea.rxandroidble2.RxBleClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.card.CardRadio
import stubs.card.StandInCard
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLEInteractorImplTest {
    private val mac = "C0:FF:EE:00:00:01"
    private lateinit var card: StandInCard
    private lateinit var interactor: BLEInteractorImpl
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        BLEInteractorImpl.bleDeviceMap.clear()
        card = StandInCard(mac)
        CardRadio.attach(card)
        interactor = BLEInteractorImpl(RxBleClient.create(app))
        interactor.setBLEListener(Recorder())
    }

    @After
    fun tearDown() = card.stop()

    private fun await(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what; events: $events")
    }

    @Test
    fun scanFindsPressedCardAndConnects() {
        card.pressButton()
        interactor.startBLEscan()
        await("strong signal") { events.contains("strong $mac") }
        interactor.connect(mac, false)
        await("services") { events.contains("services $mac") }
        interactor.readBatteryLevel(mac)
        await("battery") { events.contains("battery $mac 100") }
    }

    inner class Recorder : BLEListener {
        override fun addBLEScanResult(macAddress: String) { events.add("scan $macAddress") }
        override fun onMonitorConnectionError(macAddress: String, state: BLEListener.SAFEDOMESTATUS, msg: String) { events.add("error $macAddress $msg") }
        override fun onServiceDiscovered(macAddress: String) { events.add("services $macAddress") }
        override fun onPnPIdRead(macAddress: String, pnpid: String) { events.add("pnp $macAddress $pnpid") }
        override fun onFirmwareRead(macAddress: String, fwver: String) { events.add("firmware $macAddress $fwver") }
        override fun onBatteryRead(macAddress: String, batterlevel: Int) { events.add("battery $macAddress $batterlevel") }
        override fun onPeriPheralCommissioned(macAddress: String, success: Boolean) { events.add("commissioned $macAddress $success") }
        override fun onPeriPheralDeCommissioned(macAddress: String, success: Boolean) { events.add("decommissioned $macAddress $success") }
        override fun onStateChange(macAddress: String, state: BLEListener.SAFEDOMESTATUS) { events.add("state $macAddress $state") }
        override fun onWeakSignalDetected(macAddress: String) { events.add("weak $macAddress") }
        override fun onStrongSignalDetected(macAddress: String) { events.add("strong $macAddress") }
        override fun onOTAUpdateSuccess(macAddress: String) { events.add("ota ok $macAddress") }
        override fun onOTAUpdateFailed(macAddress: String) { events.add("ota failed $macAddress") }
        override fun onOTAWriteStatus(macAddress: String, updatedPercent: Int, msg: String, writeFailed: Boolean) { events.add("ota status $msg $writeFailed") }
        override fun onRssiReceived(macAddress: String, rssi: Int?, isConnected: Boolean) { events.add("rssi $macAddress $rssi $isConnected") }
        override fun onRssiReadError(macAddress: String) { events.add("rssi error $macAddress") }
        override fun onDeviceTurnedOff(macAddress: String) { events.add("off $macAddress") }
        override fun onBLEGATTimeoutException(macAddress: String, reconnect: Boolean, pnpid: String) { events.add("gatt timeout $macAddress") }
    }
}
