package com.ixmeto.safedome.utils.manager

/**
 * Plays the app's sounds, one at a time, on a chosen audio stream (the alert-sound previews of the
 * settings).
 */
interface MediaManager {

    /** The stream the next sound plays on, one of the AudioManager.STREAM_* values. */
    fun setAlertAudioStream(stream: Int)

    fun isPlaying(): Boolean

    /** Stops the sound playing, if any. */
    fun stop()

    /**
     * Whether stop() puts the stream's volume back to what it was when the sound started, undoing
     * volume changes made while it played.
     */
    fun setResetVolumeOnStop(reset: Boolean)

    /** Plays the raw resource soundFileId once, stopping any sound playing; onComplete runs at its end. */
    fun playSound(soundFileId: Int, onComplete: () -> Unit)
}
