/*
 * Exercises AppDataManager as newDataManager builds it, over a new SafedomeDatabase for each test.
 * It covers Room-backed monitors and alert zones, preferences-backed flags and per-monitor alert
 * data, and the Realm-backed legacy monitors. Reads returning a Single are subscribed on the io
 * scheduler and delivered through the main looper, which await pumps. Calls returning Observables
 * are read with toBlocking, and the database is closed after each test. Preferences outlive a
 * DataManager, which the preferences test uses to check persistence.
 */
package com.ixmeto.safedome.data

import android.app.Application
import android.arch.persistence.room.EmptyResultSetException
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitor
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.datastore.SafedomeDatabase
import com.ixmeto.safedome.idleMainUntil
import com.ixmeto.safedome.newDataManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDataManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var db: SafedomeDatabase
    private lateinit var dataManager: DataManager

    @Before
    fun setUp() {
        db = SafedomeDatabase.newInstance(app)
        dataManager = newDataManager(app, db)
    }

    @After
    fun tearDown() {
        db.close()
    }

    /** The callers subscribe on the io scheduler and observe on the main thread. */
    private fun <T> await(single: Single<T>): T {
        // test() subscribes at once, but values arrive only as the main looper is pumped; the loop
        // stops at the first value or error, and an error then fails at values()[0], whose list is
        // empty.
        val observer = single.subscribeOn(Schedulers.io()).test()
        idleMainUntil { observer.valueCount() + observer.errorCount() > 0 }
        return observer.values()[0]
    }

    @Test
    fun linkedMonitorsAreStoredReadUpdatedAndDeleted() {
        val mac = "C0:FF:EE:00:00:01"
        // fetchLinkedMonitors emits a new list on each change; queueing them lets each poll take
        // the next emission, the first being the empty table.
        val linkedLists = LinkedBlockingQueue<List<SafedomeMonitorData>>()
        val live = dataManager.fetchLinkedMonitors().subscribe { linkedLists.add(it) }
        assertEquals(emptyList<SafedomeMonitorData>(), linkedLists.poll(10, TimeUnit.SECONDS))

        dataManager.insertSafedomeMonitor(SafedomeMonitorData(macAddress = mac, isLinked = true,
                disConnectedAddress = arrayListOf("1 Main St", "Springfield"))).toBlocking().single()
        // Stored without isLinked, so the list expected next holds only the first address.
        dataManager.insertSafedomeMonitor(SafedomeMonitorData(macAddress = "C0:FF:EE:00:00:02")).toBlocking().single()
        assertEquals(listOf(mac), linkedLists.poll(10, TimeUnit.SECONDS)!!.map { it.macAddress })

        // Both updates return true, and the row read back shows them, with the disconnected
        // address list intact.
        assertTrue(await(dataManager.updateMonitorName(mac, "Wallet")))
        assertTrue(await(dataManager.updateMonitorBattery(mac, 42)))
        val stored = await(dataManager.fetchSafedomeMonitor(mac))
        assertEquals("Wallet", stored.name)
        assertEquals(42, stored.batteryLevel)
        assertEquals(listOf("1 Main St", "Springfield"), stored.disConnectedAddress)

        // updateSafedomeMonitor writes the whole object back, so fetchLinkedMonitors_ then shows
        // the flag on the one linked row.
        stored.isUpdateAvailable = true
        dataManager.updateSafedomeMonitor(stored).toBlocking().single()
        assertTrue(await(dataManager.fetchLinkedMonitors_()).single().isUpdateAvailable)

        assertTrue(await(dataManager.deleteSafedomeMonitor(mac)))
        // Unlike the other reads, this one waits with awaitTerminalEvent and expects Room's
        // EmptyResultSetException for the deleted row instead of a value.
        val missing = dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).test()
        missing.awaitTerminalEvent(10, TimeUnit.SECONDS)
        missing.assertError(EmptyResultSetException::class.java)
        // The live query is ended before tearDown closes the database.
        live.unsubscribe()
    }

    @Test
    fun alertZonesAreStoredReadUpdatedAndDeleted() {
        // The id comes first and the radius in metres just before the address list, whose second
        // entry reads back as addressLine2.
        dataManager.addAlertZone("home", "Home", 1, 2, 51.5, -0.12, 50.0,
                arrayListOf("1 Main St", "London", "1 Main St, London")).toBlocking().single()
        dataManager.addAlertZone("office", "Office", 3, 4, 51.6, -0.2, 100.0,
                arrayListOf("2 High St", "London", "2 High St, London")).toBlocking().single()
        // Same id and position as before; only the radius changes, from 50 to 200.
        dataManager.updateAlertZone("home", "Home", 1, 2, 51.5, -0.12, 200.0,
                arrayListOf("1 Main St", "London", "1 Main St, London")).toBlocking().single()

        // Both zones are expected back, home first and office second.
        val zones = await(dataManager.fetchAlertZones_())
        assertEquals(listOf("home", "office"), zones.map { it.id })
        assertEquals("London", zones[0].addressLine2)
        assertEquals(200.0, zones[0].radius, 0.0)
        // about 110 m north of home: inside its updated radius only
        assertEquals("home", AlertZoneHelper.getActiveZone(zones, 51.501, -0.12)?.id)

        // deleteAlertZone is expected to emit true once and complete; the timeout ends the wait
        // after 10 s if the stream never completes.
        assertEquals(listOf(true), dataManager.deleteAlertZone("home").toList()
                .timeout(10, TimeUnit.SECONDS).toBlocking().single())
        assertEquals(listOf("office"), dataManager.fetchAlertZones().toBlocking().first().map { it.id })
        dataManager.clearAlertZones().toBlocking().single()
        // After clearAlertZones, a lookup by id emits an empty list rather than an error.
        assertTrue(dataManager.fetchAlertZone("office").toBlocking().first().isEmpty())
    }

    @Test
    fun preferencesKeepFlagsSettingsAlertDataAndUserData() {
        // Written through this DataManager and read through a second one built on the same
        // application, so persistence is checked across instances.
        dataManager.isBaiduMapSelected = true
        dataManager.setMonitorMacAddress("C0:FF:EE:00:00:01")
        dataManager.totalMonitorsConnected = 3
        dataManager.setTotalMonitorsConnected(6)
        dataManager.loggedInUserId = "ann@example.com"
        dataManager.updateCopilotUserData(CopilotUserData(email = "ann@example.com", isSignedIn = true))
        dataManager.updateSeparationAlertData(SDMonitorNotifications(macAddress = "C0:FF:EE:00:00:01", separationAlertId = 7))

        // a DataManager built later reads the same file
        val later = newDataManager(app, db)
        assertTrue(later.isBaiduMapSelected())
        assertEquals("C0:FF:EE:00:00:01", later.monitorMacAddress)
        assertEquals(3, later.getTotalMonitorsConnected())
        // isFirstTime, the separation alert timer and the language en are never written in this
        // test, so these are the values read when nothing was set.
        assertTrue(later.isFirstTime)
        assertTrue(later.isSeparationAlertTimerON())
        assertEquals("en", later.selectedLanguage)
        // Both lookups are keyed by values read back from preferences: the logged-in user id and
        // the stored monitor address.
        assertTrue(later.getCopilotUserData(later.loggedInUserId)!!.isSignedIn)
        assertEquals(7, later.getSeparationAlertData(later.monitorMacAddress)!!.separationAlertId)

        // Setting an empty address removes the MONITOR_MACADDRESS key, and the first DataManager
        // no longer sees it.
        later.setMonitorMacAddress("")
        assertFalse(dataManager.getSharedPreferences().contains("MONITOR_MACADDRESS"))
    }

    @Test
    fun separationAlertDataIsKeptPerMonitor() {
        // Entries are kept per address: the second update for A replaces its id and triggered
        // flag, deleting B leaves A alone, and C, never stored, reads as null.
        dataManager.updateSeparationAlertData(SDMonitorNotifications(macAddress = "A", separationAlertId = 1))
        dataManager.updateSeparationAlertData(SDMonitorNotifications(macAddress = "B", separationAlertId = 2))
        dataManager.updateSeparationAlertData(SDMonitorNotifications(macAddress = "A", separationAlertId = 3,
                separationAlertTriggered = true))
        dataManager.deleteSeparationAlertData("B")

        assertEquals(3, dataManager.getSeparationAlertData("A")!!.separationAlertId)
        assertTrue(dataManager.getSeparationAlertData("A")!!.separationAlertTriggered)
        assertNull(dataManager.getSeparationAlertData("B"))
        assertNull(dataManager.getSeparationAlertData("C"))
    }

    @Test
    fun legacyRealmMonitorsAreAddedUpdatedAndDeleted() {
        // These go through the Realm helper, not Room; R2 is added without isLinked, so
        // getAllLinkedMonitors returns R1 alone.
        dataManager.addSafedomeData(SafedomeMonitor(macAddress = "R1", isLinked = true))
        dataManager.addSafedomeData(SafedomeMonitor(macAddress = "R2"))
        dataManager.updateCardName("R1", "Keys")
        dataManager.updateBatteryLevel("R1", 80)

        val linked = dataManager.getAllLinkedMonitors()
        assertEquals(listOf("R1"), linked.map { it.macAddress })
        assertEquals("Keys", linked[0].name)
        assertEquals(80, linked[0].batterylevel)

        dataManager.deleteSafedomeData("R1")
        assertNull(dataManager.getSafedomeData("R1"))
        assertEquals("R2", dataManager.getSafedomeData("R2")!!.macAddress)
    }
}
