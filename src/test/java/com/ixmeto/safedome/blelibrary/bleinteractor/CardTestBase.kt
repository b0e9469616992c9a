/*
 * Shared fixture for the interactor tests. setUpPhone grants location permissions, enables the
 * shadow Bluetooth adapter, clears the static bleDeviceMap, attaches the default card, then builds
 * a BLEInteractorImpl over an RxBleClient with a Recorder as its listener. Recorder turns each
 * callback into one text line in events; await, awaitEvent and idleFor pump the main looper while
 * polling that list. scanAndConnect and connectAndCommission chain the waits in the order a
 * binding needs: a strong signal before connect, discovered services before the connection
 * parameters are written.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.polidea.rxandroidble2.RxBleClient
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.card.CardRadio
import stubs.card.StandInCard
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A phone with Bluetooth and location granted, one stand-in card on the air, and the interactor
 * built as AppModule.provideBLEInteractor() builds it. The listener records what the interactor
 * reports, one line per callback.
 */
abstract class CardTestBase {
    protected val mac = "C0:FF:EE:00:00:01"
    protected lateinit var card: StandInCard
    protected lateinit var interactor: BLEInteractorImpl
    protected val events = CopyOnWriteArrayList<String>()
    /** What the test does when services are discovered (the service reads on from there). */
    protected var onServices: (String) -> Unit = {}

    @Before
    fun setUpPhone() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // bleDeviceMap is static and outlives a test, so a previous test's entries are removed
        // before the new interactor is built.
        BLEInteractorImpl.bleDeviceMap.clear()
        // The card is attached before the interactor exists, so it is already on the air when any
        // scan starts.
        card = putOnAir(StandInCard(mac))
        interactor = BLEInteractorImpl(RxBleClient.create(app))
        interactor.setBLEListener(Recorder())
    }

    /**
     * Only the default card is stopped here; tests that attach further cards stop them themselves.
     */
    @After
    fun takeOffAir() = card.stop()

    /**
     * Attaches the card to CardRadio and returns it, so a card can be built and put on the air in
     * one expression.
     */
    protected fun putOnAir(card: StandInCard): StandInCard {
        CardRadio.attach(card)
        return card
    }

    /** Runs the main looper (where the interactor's results arrive) until the condition holds. */
    protected fun await(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
        // The condition is checked after each looper pass; on timeout the message lists every
        // recorded line, showing how far the exchange got.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what; events: $events")
    }

    /**
     * Matches a whole line exactly; events is never cleared within a test, so a line recorded
     * earlier also satisfies the wait.
     */
    protected fun awaitEvent(event: String, timeoutMs: Long = 20000) = await(event, timeoutMs) { events.contains(event) }

    /** Lets the main looper run for a while, for what must not happen. */
    protected fun idleFor(ms: Long) {
        // Never returns early: it waits out the full time, as a check that something does not
        // happen needs.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The bind screen's way in: the card's button pressed, a scan, a connection. */
    protected fun scanAndConnect(address: String = mac) {
        // The strong line must come before connect; for a card reported weak, the error-path tests
        // expect connect to do nothing.
        interactor.startBLEscan()
        awaitEvent("strong $address")
        interactor.connect(address, false)
        awaitEvent("services $address")
    }

    protected fun connectAndCommission() {
        // Without the button press the scan passes over the card.
        card.pressButton()
        scanAndConnect()
        interactor.writeConnectionParams(mac)
        awaitEvent("commissioned $mac true")
    }

    /**
     * Each line starts with a fixed word and the address, followed by the callback's values in
     * order, for example commissioned plus the address plus true.
     */
    inner class Recorder : BLEListener {
        override fun addBLEScanResult(macAddress: String) { events.add("scan $macAddress") }
        override fun onMonitorConnectionError(macAddress: String, state: BLEListener.SAFEDOMESTATUS, msg: String) { events.add("error $macAddress $msg") }
        /**
         * The line is recorded before onServices runs, so a follow-up such as
         * writeConnectionParams starts inside the discovery callback.
         */
        override fun onServiceDiscovered(macAddress: String) { events.add("services $macAddress"); onServices(macAddress) }
        override fun onPnPIdRead(macAddress: String, pnpid: String) { events.add("pnp $macAddress $pnpid") }
        override fun onFirmwareRead(macAddress: String, fwver: String) { events.add("firmware $macAddress $fwver") }
        override fun onBatteryRead(macAddress: String, batterlevel: Int) { events.add("battery $macAddress $batterlevel") }
        override fun onPeriPheralCommissioned(macAddress: String, success: Boolean) { events.add("commissioned $macAddress $success") }
        override fun onPeriPheralDeCommissioned(macAddress: String, success: Boolean) { events.add("decommissioned $macAddress $success") }
        override fun onStateChange(macAddress: String, state: BLEListener.SAFEDOMESTATUS) { events.add("state $macAddress $state") }
        override fun onWeakSignalDetected(macAddress: String) { events.add("weak $macAddress") }
        override fun onStrongSignalDetected(macAddress: String) { events.add("strong $macAddress") }
        override fun onOTAUpdateSuccess(macAddress: String) { events.add("ota success $macAddress") }
        override fun onOTAUpdateFailed(macAddress: String) { events.add("ota failed $macAddress") }
        override fun onOTAWriteStatus(macAddress: String, updatedPercent: Int, msg: String, writeFailed: Boolean) { events.add("ota $macAddress $msg $writeFailed") }
        override fun onRssiReceived(macAddress: String, rssi: Int?, isConnected: Boolean) { events.add("rssi $macAddress $rssi $isConnected") }
        override fun onRssiReadError(macAddress: String) { events.add("rssi error $macAddress") }
        override fun onDeviceTurnedOff(macAddress: String) { events.add("turned off $macAddress") }
        override fun onBLEGATTimeoutException(macAddress: String, reconnect: Boolean, pnpid: String) { events.add("gatt timeout $macAddress") }
    }
}
