/*
 * Reports whether audio output currently goes to headphones, and lists the alarm sounds played on
 * disconnect along with how long each one plays.
 */
package com.ixmeto.safedome.utils.system

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.extensions.audioManager

object AudioUtils {

    /**
     * Bluetooth media and call-audio outputs count as headphones, along with wired ones.
     */
    private val HEAD_PHONE_DEVICE_TYPE = setOf(
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
    )

    fun isHeadphoneConnected(context: Context): Boolean {
        // getDevices exists only from API 23, so older releases fall back to the AudioManager
        // headset flags.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.audioManager.run {
                isWiredHeadsetOn or isBluetoothA2dpOn
            }
        } else {
            // This is true as soon as any current output device has one of the listed types.
            context.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any() {
                HEAD_PHONE_DEVICE_TYPE.contains(it.type)
            }
        }
    }

    /**
     * Disconnect alarm soundfiels and its durations
     */

    val disconnectAlarmSounds: Array<AlarmSound>
        get() = arrayOf(
            AlarmSound(soundFileId = R.raw.sonar_ping_double),
            AlarmSound(soundFileId = R.raw.sonar_jarrah),
            AlarmSound(soundFileId = R.raw.sonar_chime),
            AlarmSound(soundFileId = R.raw.sonar_radio),
            AlarmSound(soundFileId = R.raw.sonar_melody),
            AlarmSound(soundFileId = R.raw.long_chime_up_30sec, 30L)
        )

    /**
     * The duration defaults to 5 seconds. In the list above, only the 30-second chime overrides
     * it.
     */
    data class AlarmSound(
        val soundFileId: Int,
        val durationToPlayInSecs: Long = 5,
    )

}
