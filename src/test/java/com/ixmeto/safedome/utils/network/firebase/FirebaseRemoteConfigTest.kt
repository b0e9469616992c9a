/*
 * Checks the remote-config wrapper before any values are fetched. Its flags answer with the app's
 * defaults. The four localised-address getters together deliver four strings through
 * updateStringObject once fetching completes. The listener collects the strings, and the main
 * looper is run until all four have arrived.
 */
package com.ixmeto.safedome.utils.network.firebase

import android.app.Application
import com.ixmeto.safedome.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The remote-config flags and localised addresses, through the wrapper FirebaseModule provides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseRemoteConfigTest {

    @Test
    fun flagsAnswerWithTheAppDefaultsAndLocalisedValuesArriveAfterAFetch() {
        val config = FirebaseRemoteConfig(RuntimeEnvironment.getApplication())

        // Before any fetch, the flags read their defaults: copilot is on, the update check returns
        // the version string, and the other flag is off.
        assertTrue(config.isCopilotEnabled())
        assertEquals("1.36.93", config.checkforAppUpdate())
        assertFalse(config.isSDMINIEnabled())

        val values = mutableListOf<String>()
        val listener = object : FirebaseRemoteConfig.UpdateRemoteCofigResult {
            override fun updateStringObject(value: String) {
                values.add(value)
            }

            override fun updateBooleanObject(value: Boolean) {}
        }
        // All four getters report through the same listener, so values holds their results in the
        // order they arrive.
        config.getLocalizableFAQs(listener)
        config.getLocalizableHelp(listener)
        config.getLocalizableContactus(listener)
        config.getLocalizableShop(listener)
        // the project publishes no localised addresses, so each arrives as the empty default
        idleMainUntil { values.size == 4 }
        assertEquals(listOf("", "", "", ""), values)
    }
}
