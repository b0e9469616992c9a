/*
 * Checks the alert sounds played through the shadow MediaPlayer. A preview from
 * SafedomeMediaManager ends by itself or on stop, and by default it puts the stream volume back to
 * its level at the start. The looping alert from MediaLoopPlayer raises the alarm stream to its
 * maximum while subscribed and restores it on dispose. The vibration helper sets a fixed pattern.
 * Each player created is recorded so its state can be read afterwards.
 */
package com.ixmeto.safedome.utils.manager

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import android.os.Vibrator
import com.ixmeto.safedome.utils.system.AudioUtils
import com.ixmeto.safedome.utils.system.VibrateUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Previewing the alert sounds, ringing the phone until stopped, and vibrating. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlertSoundsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Filled by the create listener with each MediaPlayer made during a test.
     */
    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun setUp() {
        // every sound lasts a second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Records each player as it is created, so the ringing test can reach the one
        // MediaLoopPlayer made.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    }

    @Test
    fun aPreviewPlaysToItsEndOrUntilStopped() {
        val mediaManager: MediaManager = SafedomeMediaManager(app)
        // The preview plays on the music stream, the one whose volume the later steps change.
        mediaManager.setAlertAudioStream(AudioManager.STREAM_MUSIC)
        var completed = false

        // With a one-second sound, two seconds of looper time let playback reach its end, which
        // runs the completion callback.
        mediaManager.playSound(soundFileId = AudioUtils.disconnectAlarmSounds[1].soundFileId) { completed = true }
        assertTrue(mediaManager.isPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(completed)
        assertFalse(mediaManager.isPlaying())

        // Volume is 5 when playback starts and is set to 9 during it; stop restores 5, the level
        // seen at the start.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        mediaManager.playSound(soundFileId = AudioUtils.disconnectAlarmSounds[0].soundFileId) {}
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0)
        mediaManager.stop()
        assertFalse(mediaManager.isPlaying())
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))

        // With reset turned off, stop leaves the volume set during playback, here 9.
        mediaManager.setResetVolumeOnStop(false)
        mediaManager.playSound(soundFileId = AudioUtils.disconnectAlarmSounds[0].soundFileId) {}
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0)
        mediaManager.stop()
        assertEquals(9, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun thePhoneRingsLoudUntilDisposed() {
        // The alarm stream starts low at 2, so both the raise and the restore can be seen.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0)

        val ringing = MediaLoopPlayer(app).playAlert().subscribe()
        // Five seconds of looper time let playback start; only one player is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val player = players.single()
        assertTrue(player.isPlaying)
        assertTrue(player.isLooping)
        // While ringing, the alarm stream is at its maximum volume.
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), audioManager.getStreamVolume(AudioManager.STREAM_ALARM))

        // Disposing the subscription ends the player in the END state and puts the alarm volume
        // back to 2.
        ringing.dispose()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertEquals(2, audioManager.getStreamVolume(AudioManager.STREAM_ALARM))
    }

    @Test
    fun theVibrationPatternIsThreePulses() {
        VibrateUtil.vibrateWithPattern(app)

        // The pattern begins with no delay, then three one-second pulses, each followed by a 300
        // ms pause.
        assertArrayEquals(longArrayOf(0, 1000, 300, 1000, 300, 1000, 300),
                shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).pattern)
    }
}
