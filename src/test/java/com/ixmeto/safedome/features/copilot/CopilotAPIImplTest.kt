/*
 * Drives the Copilot wrapper through sign-up, sign-out and sign-in against a backend started for
 * each test, and checks which analytics events reach Firebase Analytics. A Robolectric shadow
 * replaces FirebaseAnalytics.logEvent and adds each event name and bundle to a shared queue. The
 * test takes events from that queue in order, each with a bounded wait. Each test gets a new
 * backend and database in setUp, and tearDown closes both. The queue is cleared in setUp so events
 * from an earlier test cannot be read.
 */
package com.ixmeto.safedome.features.copilot

import android.app.Application
import android.os.Bundle
import com.cyvotia.CopilotTestSupport
import com.cyvotia.analytics.EventLogProvider
import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.authentication.model.enums.SignupError
import com.cyvotia.core.Copilot
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.datastore.SafedomeDatabase
import com.ixmeto.safedome.newDataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.backend.BackendServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The Copilot wrapper as AppModule provides it, against the replacement backend, with the SDK set up
 * as SafedomeApp does (FirebaseAnalyticsEventLogProvider its only provider).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [CopilotAPIImplTest.RecordingFirebaseAnalytics::class],
        instrumentedPackages = ["com.google.firebase.analytics"])
class CopilotAPIImplTest {

    /** Records what reaches Firebase Analytics, which keeps its events to itself. */
    @Implements(FirebaseAnalytics::class)
    class RecordingFirebaseAnalytics {
        /**
         * The queue sits in the companion because Robolectric creates the shadow instances itself,
         * so a static queue is where the test can read them. Its blocking poll also lets the test
         * wait for events logged off the test thread.
         */
        companion object {
            val events = LinkedBlockingQueue<Pair<String, Bundle>>()
        }

        @Implementation
        fun logEvent(name: String, parameters: Bundle) {
            events.add(name to parameters)
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var db: SafedomeDatabase

    @Before
    fun setUp() {
        server = CopilotTestSupport.startServer()
        db = SafedomeDatabase.newInstance(app)
        RecordingFirebaseAnalytics.events.clear()
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    /**
     * Each poll waits up to ten seconds and returns null on timeout. A missing event then fails at
     * the !! below instead of hanging the test.
     */
    private fun nextEvent() = RecordingFirebaseAnalytics.events.poll(10, TimeUnit.SECONDS)

    @Test
    fun accountCallsSucceedAndSignedInUsersEventsReachFirebaseAnalytics() {
        // Copilot is set up inside the test with the Firebase provider as its only provider, so
        // every recorded event comes through that provider.
        Copilot.setup(app, arrayListOf<EventLogProvider>(FirebaseAnalyticsEventLogProvider(app)).toList())
        val dataManager = newDataManager(app, db)
        val copilot: CopilotAPI = CopilotAPIImpl(dataManager)

        val signedUp = CopilotTestSupport.Result<Void?, SignupError>()
        copilot.userSignUp("ann@example.com", CopilotTestSupport.PASSWORD, "Ann", "Lee", signedUp)
        signedUp.awaitSuccess()
        // Sign-up logs two events. Reading both into one list checks their names and their order
        // in one assertion.
        assertEquals(listOf("signup", "onboarding_started"), listOf(nextEvent()!!.first, nextEvent()!!.first))
        val signedOut = CopilotTestSupport.Result<Void?, LogoutError>()
        copilot.userSignOut(signedOut)
        signedOut.awaitSuccess()
        assertEquals("logout", nextEvent()!!.first)
        val signedIn = CopilotTestSupport.Result<Void?, LoginError>()
        copilot.userSignIn("ann@example.com", CopilotTestSupport.PASSWORD, signedIn)
        signedIn.awaitSuccess()
        assertEquals("login", nextEvent()!!.first)

        // until the app records the user as signed in, its events are dropped
        copilot.logTapMenuEvent("Settings")
        // The user counts as signed in only after both writes below. The Settings tap logged above
        // is therefore expected to produce no event.
        dataManager.loggedInUserId = "ann@example.com"
        dataManager.updateCopilotUserData(CopilotUserData(email = "ann@example.com", isSignedIn = true))
        copilot.logCustomerUserEvent("find_phone", true)

        val (name, parameters) = nextEvent()!!
        assertEquals("find_phone", name)
        assertEquals("true", parameters.getString("is_fault"))
        // A one-second empty poll shows that the dropped tap event did not arrive late, so
        // find_phone was the only event after login.
        assertNull(RecordingFirebaseAnalytics.events.poll(1, TimeUnit.SECONDS))
    }
}
