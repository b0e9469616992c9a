package com.ixmeto.safedome.utils.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.extensions.audioManager

import io.reactivex.Completable

import java.io.IOException

/**
 * Rings the phone for "find my phone": a long chime looped on the alarm stream at full volume.
 */
class MediaLoopPlayer(private val context: Context) {

    /**
     * Starts ringing on subscription and rings until disposed, which stops the player and puts the
     * alarm volume back. It never completes; it fails only when the sound cannot be played.
     */
    fun playAlert(): Completable {
        return Completable.create { emitter ->
            val audioManager = context.audioManager
            val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build()
            val player = MediaPlayer.create(context, R.raw.long_chime_up_30sec, attributes, audioManager.generateAudioSessionId())
            if (player == null) {
                emitter.onError(IOException("cannot play the find-my-phone sound"))
                return@create
            }
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0)
            player.isLooping = true
            player.start()
            Log.d(TAG, "ringing")
            emitter.setCancellable {
                if (player.isPlaying) {
                    player.stop()
                }
                player.release()
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0)
            }
        }
    }

    companion object {
        private const val TAG = "MediaLoopPlayer"
    }
}
