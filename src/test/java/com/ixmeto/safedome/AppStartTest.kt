package com.ixmeto.safedome

import android.app.Activity
import com.ixmeto.safedome.features.intro.view.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (the README's start command): SafedomeApp from the manifest, the replacement
 * backend and one stand-in card running, the launcher activity launched as the launcher does. Each
 * screen the app shows, and each it then goes on to by itself, is written to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @get:Rule
    val host = AppHost.session()

    @Test
    fun start() {
        AppHost.card("C0:FF:EE:00:00:01")
        AppHost.launch()
        val shown = mutableListOf<Activity>()
        while (shown.lastOrNull() !== AppHost.activity) {
            shown += AppHost.activity
            assertTrue(AppHost.screenshot().length() > 0)
            AppHost.advance(2_000)
        }
        // a first run: the intro, which waits for the user
        assertEquals(listOf(IntroActivity::class.java), shown.map { it.javaClass })
    }
}
