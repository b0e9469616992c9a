/*
 * Shared BLE constants and helpers: scan mode and callback values, the Bluetooth base UUID with
 * its short-UUID byte lengths, and builders of names scoped to the library package for actions,
 * extras and preferences.
 */
package com.ixmeto.safedome.blelibrary.util

import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.ParcelUuid

object BluetoothConstants {
    var SCAN_MODE_LOW_POWER = 0

    var SCAN_MODE_BALANCED = 1

    var SCAN_MODE_LOW_LATENCY = 2

    var CALLBACK_TYPE_ALL_MATCHES = 1

    val BASE_UUID_SUFFIX = "0000-1000-8000-00805F9B34FB"
    /**
     * Per the Bluetooth standard, 16- and 32-bit UUIDs expand into the zeroed leading part of this
     * base.
     */
    val BASE_UUID = ParcelUuid.fromString("00000000-$BASE_UUID_SUFFIX")
    val UUID_BYTES_16_BIT = 2
    val UUID_BYTES_32_BIT = 4
    val UUID_BYTES_128_BIT = 16

    val ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    val STRONG_SIGNAL = -60

    init {
        // Scan settings are only available from API 21 on
        if (Build.VERSION.SDK_INT >= 21) {
            SCAN_MODE_LOW_POWER = 0
            SCAN_MODE_BALANCED = 1
            SCAN_MODE_LOW_LATENCY = 2
            CALLBACK_TYPE_ALL_MATCHES = 1
        }
    }

    /**
     * Action, extra and pref names differ only in the middle segment passed to relativeIdentifier.
     */
    fun actionName(action: String): String {
        return relativeIdentifier("action", action)
    }

    fun extraName(extra: String): String {
        return relativeIdentifier("extra", extra)
    }

    fun prefName(pref: String): String {
        return relativeIdentifier("pref", pref)
    }

    /**
     * Builds an identifier relative to the library package
     * @param characteristicType Identifier type
     * @param characteristicName Identifier name
     * @return Identifier in the format of canonical name
     */
    private fun relativeIdentifier(
        characteristicType: String,
        characteristicName: String
    ): String {
        // For example, actionName("CONNECT") gives
        // "com.ixmeto.safedome.blelibrary.action.CONNECT".
        return String.format(
            "%s.%s.%s", "com.ixmeto.safedome.blelibrary",
            characteristicType, characteristicName
        )
    }

    /**
     * Reads only the first byte as unsigned, so 0xFF gives 255 rather than -1; an empty array
     * throws.
     */
    fun convertByteArrayToInt(b: ByteArray): Int {
        return b[0].toInt() and 0xFF
    }

    val isBluetoothEnabled: Boolean
        get() {
            // getDefaultAdapter returns null on devices without Bluetooth, which is reported as
            // disabled.
            val adapter = BluetoothAdapter.getDefaultAdapter()
            return if (adapter != null) {
                adapter.isEnabled
            } else false
        }
}
