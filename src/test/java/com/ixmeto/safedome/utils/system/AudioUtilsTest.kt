package com.ixmeto.safedome.utils.system

import android.app.Application
import com.ixmeto.safedome.utils.extensions.getUriFromResId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The alert sounds the settings list and the alert notifications play, by the selected index. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioUtilsTest {

    @Test
    fun theSoundListNamesSixRawSoundsTheLastOfThirtySeconds() {
        val app: Application = RuntimeEnvironment.getApplication()
        val sounds = AudioUtils.disconnectAlarmSounds

        assertEquals(listOf("sonar_ping_double", "sonar_jarrah", "sonar_chime", "sonar_radio", "sonar_melody", "long_chime_up_30sec"),
                sounds.map { app.resources.getResourceEntryName(it.soundFileId) })
        assertEquals(listOf(5L, 5L, 5L, 5L, 5L, 30L), sounds.map { it.durationToPlayInSecs })
        assertEquals("android.resource://com.ixmeto.safedome/raw/sonar_chime", app.getUriFromResId(sounds[2].soundFileId).toString())
    }
}
