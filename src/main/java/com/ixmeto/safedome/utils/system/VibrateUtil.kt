package com.ixmeto.safedome.utils.system

import android.content.Context
import com.ixmeto.safedome.utils.extensions.vibratorService

object VibrateUtil {
    val VIBRATE_DELAY = 0L
    var VIBRATE_DURATION = 1000L
        private set
    var VIBRATE_INTERVAL = 300L
        private set

    /**
     * Vibrates the phone
     * @param durationInMs The duration of the vibration
     */
    fun vibrate(context: Context, durationInMs: Long) {
        context.vibratorService.vibrate(durationInMs)
    }

    /**
     * Vibrates the phone three times, with pauses in between
     */
    fun vibrateWithPattern(context: Context) {
        // Even indices are pauses and odd ones vibrations: 0 wait, then 1000 on / 300 off three
        // times, about 3.9 s. -1 means no repeat.
        context.vibratorService.vibrate(longArrayOf(VIBRATE_DELAY,
                VIBRATE_DURATION, VIBRATE_INTERVAL,
                VIBRATE_DURATION, VIBRATE_INTERVAL,
                VIBRATE_DURATION, VIBRATE_INTERVAL), -1)
    }

    /**
     * @return The default vibrate pattern
     */
    val defaultVibratePattern: LongArray
        get() = longArrayOf(VIBRATE_DELAY, VIBRATE_INTERVAL)
}
