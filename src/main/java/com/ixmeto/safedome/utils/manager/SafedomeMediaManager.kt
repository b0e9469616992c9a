/*
 * Plays one sound at a time: playSound stops any current sound, builds a prepared player for the
 * chosen stream and records that stream's volume, while stop or the end of the sound releases the
 * player and clears the record, and only stop restores the volume.
 */
package com.ixmeto.safedome.utils.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

import com.ixmeto.safedome.utils.extensions.audioManager

/**
 * MediaManager over Android's MediaPlayer: each sound gets a player of its own, released when the
 * sound ends or is stopped.
 */
class SafedomeMediaManager(private val context: Context) : MediaManager {

    private var mediaPlayer: MediaPlayer? = null
    private var audioStream = AudioManager.STREAM_MUSIC
    private var resetVolumeOnStop = true
    /**
     * -1 means no volume is recorded, so stop leaves the volume alone; for example, a sound
     * started at 5 and raised to 9 is set back to 5.
     */
    private var volumeAtStart = -1
    /**
     * Kept apart from audioStream, so a stream change during playback still restores the stream
     * the volume was read from.
     */
    private var volumeStream = AudioManager.STREAM_MUSIC

    override fun setAlertAudioStream(stream: Int) {
        audioStream = stream
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun stop() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
        if (resetVolumeOnStop && volumeAtStart >= 0) {
            context.audioManager.setStreamVolume(volumeStream, volumeAtStart, 0)
        }
        volumeAtStart = -1
    }

    override fun setResetVolumeOnStop(reset: Boolean) {
        resetVolumeOnStop = reset
    }

    override fun playSound(soundFileId: Int, onComplete: () -> Unit) {
        stop()
        val attributes = AudioAttributes.Builder().setLegacyStreamType(audioStream).build()
        // create() prepares the player; it gives null when the resource cannot be played.
        val player = MediaPlayer.create(context, soundFileId, attributes, context.audioManager.generateAudioSessionId())
        if (player == null) {
            Log.w(TAG, "cannot play sound $soundFileId")
            return
        }
        volumeStream = audioStream
        volumeAtStart = context.audioManager.getStreamVolume(audioStream)
        player.setOnCompletionListener {
            it.release()
            // Clears the fields only while this player is still the current one.
            if (mediaPlayer === it) {
                mediaPlayer = null
                volumeAtStart = -1
            }
            onComplete()
        }
        mediaPlayer = player
        player.start()
    }

    companion object {
        private const val TAG = "SafedomeMediaManager"
    }
}
