/*
 * Checks that uploadInfo posts a diagnostics form that the stub backend records. The stub is
 * started before each test and stopped after it. The test polls for the record for up to ten
 * seconds rather than checking at once.
 */
package com.ixmeto.safedome.utils.network

import android.app.Application
import android.os.Build
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** The diagnostics upload, recorded by the replacement backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadMonitorInfoTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Listens on its default port for the form uploadInfo sends.
        server = BackendServer.start(BackendServer.DEFAULT_PORT)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theConnectionStatusIsPostedAsAForm() {
        UploadMonitorInfo.uploadInfo("phone-1", "DISCONNECTED", "0", "left behind", "C0:FF:EE:00:00:01", "Wallet & keys",
                "51.5", "-0.12", "10.0", "-70", "4", "note", "ignored")

        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until a record arrives or ten seconds pass; single() below then fails
        // on none or on more than one.
        while (server.diagnosticsRecords.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val record = server.diagnosticsRecords.single()
        assertEquals("insert", record["mode"])
        assertEquals("phone-1", record["phone"])
        assertEquals("Wallet & keys", record["card_name"])
        assertEquals("left behind", record["reason"])
        // The user field is the device model, two spaces, then the version string.
        assertEquals(Build.MODEL + "  1.36.93", record["user"])
    }
}
