/*
 * Checks that Report.logEvent delivers each event only to the providers whose Grouping annotation
 * names a group the event belongs to, with the event's parameters and the signed-in user's details
 * added. Three recording providers, one per group, are handed to Copilot.setup, and a user signs
 * up against a backend started before each test and stopped after it. Two events are then logged,
 * and each provider's queue is read in arrival order, so both what reached a provider and the
 * order it arrived in are checked.
 */
package com.cyvotia.analytics

import android.app.Application
import com.cyvotia.CopilotTestSupport
import com.cyvotia.analytics.predifined.LoggedInAnalyticsEvent
import com.cyvotia.analytics.predifined.ThingConnectedAnalyticsEvent
import com.cyvotia.analytics.providers.ProviderGroup
import com.cyvotia.core.Copilot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Report.logEvent through the providers given to Copilot.setup, set up the way SafedomeApp.setupCopilot()
 * does it (a Kotlin list of the app's provider type).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportJobTest {

    /**
     * Records only logEvent calls, as name and parameter pairs, in a thread-safe queue so the test
     * thread can wait for events delivered on other threads; the other callbacks do nothing, and
     * it is open so the grouped subclasses can differ only by annotation.
     */
    open class RecordingProvider : EventLogProvider {
        val events = LinkedBlockingQueue<Pair<String, Map<String, String>>>()

        override fun logEvent(eventName: String, parameters: Map<String, String>) {
            events.add(eventName to parameters)
        }

        override fun logScreenLoadEvent(screenName: String, parameters: Map<String, String>) {}
        /**
         * The runtime class name gives each subclass its own provider name, such as MainProvider
         * or AllProvider.
         */
        override fun getProviderName() = javaClass.simpleName
        override fun activate() {}
        override fun deactivate() {}
        /**
         * Returns a copy with the same entries, so the parameters arrive in logEvent unchanged.
         */
        override fun transformParameters(parameters: Map<String, String>) = HashMap(parameters)
        override fun setUserId(pUserId: String?) {}

        /**
         * Waits up to 10 seconds for the oldest unread event; on timeout poll gives null and
         * assertNotNull fails with "no event" before the !! is reached.
         */
        fun next(): Pair<String, Map<String, String>> = events.poll(10, TimeUnit.SECONDS).also { assertNotNull("no event", it) }!!
    }

    @Grouping(groups = [ProviderGroup.Main])
    class MainProvider : RecordingProvider()

    @Grouping(groups = [ProviderGroup.Engagement])
    class EngagementProvider : RecordingProvider()

    @Grouping(groups = [ProviderGroup.All])
    class AllProvider : RecordingProvider()

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = CopilotTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun logEventReachesEveryProviderOfItsGroupWithItsParameters() {
        val main = MainProvider()
        val engagement = EngagementProvider()
        val all = AllProvider()
        // Setup must come before signUp, which goes through Copilot.getInstance(); toList passes a
        // read-only Kotlin List of the three providers.
        Copilot.setup(RuntimeEnvironment.getApplication(), arrayListOf(main, engagement, all).toList())
        // The sign-up supplies the user_email and user_id the events below are expected to carry.
        CopilotTestSupport.signUp("ann@example.com", "Ann", "Lee")

        Copilot.getInstance().Report.logEvent(ThingConnectedAnalyticsEvent("C0:FF:EE:00:00:01", "bind"))
        Copilot.getInstance().Report.logEvent(LoggedInAnalyticsEvent())

        // Each queue is first-in first-out, so the first event read from Engagement and All must
        // be the thing event.
        for (provider in listOf(engagement, all)) {
            val (name, parameters) = provider.next()
            assertEquals("thing_connected", name)
            assertEquals("C0:FF:EE:00:00:01", parameters["thing_id"])
            assertEquals("bind", parameters["screen_name"])
            assertEquals("Thing", parameters["event_origin"])
            assertEquals("ann@example.com", parameters["user_email"])
        }
        // All belongs to every group, so the login follows the thing event in its queue.
        assertEquals("login", all.next().first)
        // the thing event is not of the Main group: the first event Main sees is the login
        val (name, parameters) = main.next()
        assertEquals("login", name)
        assertEquals("User", parameters["event_origin"])
        // The user_id must equal the id the backend stored for this account, read straight from
        // the server.
        assertEquals(server.getUser("ann@example.com").get("id").asString, parameters["user_id"])
    }
}
