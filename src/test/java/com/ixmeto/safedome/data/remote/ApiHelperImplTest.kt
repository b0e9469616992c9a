/*
 * Runs ApiHelperImpl.checkMonitorFirmwareUpdate against a BackendServer on its default port that
 * offers one firmware image. The check finishes asynchronously, so the test pumps the main looper
 * with idleMainUntil while re-reading the monitor row until isUpdateAvailable is set. It then
 * expects the newer version on the row and the image saved as firmware_images, pnp id, version
 * .iso under the app's files directory.
 */
package com.ixmeto.safedome.data.remote

import android.app.Application
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.datastore.SafedomeDatabase
import com.ixmeto.safedome.idleMainUntil
import com.ixmeto.safedome.newDataManager
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.io.File

/** The firmware check as the service runs it, against the replacement backend's firmware server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiHelperImplTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var db: SafedomeDatabase

    @Before
    fun setUp() {
        // Started before the database and stopped in tearDown, freeing the port for the next test.
        server = BackendServer.start(BackendServer.DEFAULT_PORT)
        db = SafedomeDatabase.newInstance(app)
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    @Test
    fun aNewerFirmwareIsDownloadedAndRecordedOnTheMonitor() {
        val mac = "C0:FF:EE:00:00:01"
        val dataManager = newDataManager(app, db)
        dataManager.insertSafedomeMonitor(SafedomeMonitorData(macAddress = mac, isLinked = true,
                pnpId = "pnp7", firmwareversion = "1.2.0")).toBlocking().single()
        // The server offers 1.3.0 for this pnp id, newer than the stored 1.2.0, so the check is
        // expected to download it.
        server.addFirmware("pnp7", "1.3.0", byteArrayOf(1, 2, 3))

        ApiHelperImpl(app).checkMonitorFirmwareUpdate(mac, "1.2.0", "pnp7", dataManager)

        // Each call re-reads the row, blocking on the io scheduler, so every poll sees the latest
        // write.
        val stored = { dataManager.fetchSafedomeMonitor(mac).subscribeOn(Schedulers.io()).blockingGet() }
        idleMainUntil { stored().isUpdateAvailable }
        assertEquals("1.3.0", stored().updateFirmwareversion)
        val image = File(stored().updateFrimwareFilePath)
        assertEquals(File(app.filesDir, "firmware_images/pnp7/1.3.0.iso"), image)
        // The saved file holds exactly the three bytes the server was given.
        assertArrayEquals(byteArrayOf(1, 2, 3), image.readBytes())
    }
}
