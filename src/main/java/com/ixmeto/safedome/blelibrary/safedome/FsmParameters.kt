/*
 * Converts the FSM_PARAMETERS settings block between a byte array and a FsmParameters value.
 * fromByteArray reads each field at a fixed offset and width into a Builder, then builds the
 * value. toByteArray writes the same fields at the same offsets and widths, so the two methods
 * must change together. The Builder starts every field at zero or false, so a field that is never
 * set is written as zero.
 */
package com.ixmeto.safedome.blelibrary.safedome

import com.ixmeto.safedome.blelibrary.util.BluetoothUtils

/**
 * The settings block of the FSM_PARAMETERS characteristic (0x2A30): whether the card is
 * commissioned to a phone, and how long and how often it advertises. The card stores the block as
 * written and advertises the commissioned flag (COMMISSIONED_MASK of the manufacturer data).
 *
 * On the air the block is 16 bytes, little-endian: commissioned (1 byte, 0 or 1), fsmBehaviour,
 * connectedTime, advertiseTimeShort, advertiseTimeLong, inactiveTime, advertisingIntervalShort,
 * advertisingIntervalLong (2 bytes each), ledBrightnessSetting (1 byte).
 */
data class FsmParameters(
    val commissioned: Boolean,
    val fsmBehaviour: Int,
    val connectedTime: Int,
    val advertiseTimeShort: Int,
    val advertiseTimeLong: Int,
    val inactiveTime: Int,
    val advertisingIntervalShort: Int,
    val advertisingIntervalLong: Int,
    val ledBrightnessSetting: Int
) {

    companion object {
        /**
         * 16 = 1 + 7 × 2 + 1: the commissioned byte, seven two-byte fields, then the brightness
         * byte. toByteArray allocates exactly this many bytes, and fromByteArray reads up to index
         * 15.
         */
        const val SIZE = 16

        /**
         * Reads a block as the card returns it; the array must hold at least SIZE bytes.
         */
        fun fromByteArray(bytes: ByteArray): FsmParameters {
            // Each offset is the previous offset plus the previous width: byte 0, then two-byte
            // fields at 1, 3, 5, 7, 9, 11 and 13, then one byte at 15. Any non-zero first byte
            // reads as commissioned, not only 1. The Long results of getIntFromByteArray are
            // narrowed with toInt.
            return Builder()
                .setCommissioned(BluetoothUtils.getIntFromByteArray(bytes, 0, 1) != 0L)
                .setFsmBehaviour(BluetoothUtils.getIntFromByteArray(bytes, 1, 2).toInt())
                .setConnectedTime(BluetoothUtils.getIntFromByteArray(bytes, 3, 2).toInt())
                .setAdvertiseTimeShort(BluetoothUtils.getIntFromByteArray(bytes, 5, 2).toInt())
                .setAdvertiseTimeLong(BluetoothUtils.getIntFromByteArray(bytes, 7, 2).toInt())
                .setInactiveTime(BluetoothUtils.getIntFromByteArray(bytes, 9, 2).toInt())
                .setAdvertisingIntervalShort(BluetoothUtils.getIntFromByteArray(bytes, 11, 2).toInt())
                .setAdvertisingIntervalLong(BluetoothUtils.getIntFromByteArray(bytes, 13, 2).toInt())
                .setLedBrightnessSetting(BluetoothUtils.getIntFromByteArray(bytes, 15, 1).toInt())
                .build()
        }
    }

    fun toByteArray(): ByteArray {
        val bytes = ByteArray(SIZE)
        // The Boolean is stored as a single byte holding 1 or 0. fromByteArray reads it back by
        // comparing it with zero.
        BluetoothUtils.putIntInByteArray(bytes, 0, if (commissioned) 1 else 0, 1)
        BluetoothUtils.putIntInByteArray(bytes, 1, fsmBehaviour, 2)
        BluetoothUtils.putIntInByteArray(bytes, 3, connectedTime, 2)
        BluetoothUtils.putIntInByteArray(bytes, 5, advertiseTimeShort, 2)
        BluetoothUtils.putIntInByteArray(bytes, 7, advertiseTimeLong, 2)
        BluetoothUtils.putIntInByteArray(bytes, 9, inactiveTime, 2)
        BluetoothUtils.putIntInByteArray(bytes, 11, advertisingIntervalShort, 2)
        BluetoothUtils.putIntInByteArray(bytes, 13, advertisingIntervalLong, 2)
        // The brightness takes the last byte, index 15 of the SIZE-byte array. Writing two bytes
        // here would run past the end of the array.
        BluetoothUtils.putIntInByteArray(bytes, 15, ledBrightnessSetting, 1)
        return bytes
    }

    /**
     * Each setter returns the builder through apply, so calls chain as they do in fromByteArray.
     * Fields left unset keep the zero or false defaults below.
     */
    class Builder {
        private var commissioned = false
        private var fsmBehaviour = 0
        private var connectedTime = 0
        private var advertiseTimeShort = 0
        private var advertiseTimeLong = 0
        private var inactiveTime = 0
        private var advertisingIntervalShort = 0
        private var advertisingIntervalLong = 0
        private var ledBrightnessSetting = 0

        fun setCommissioned(commissioned: Boolean) = apply { this.commissioned = commissioned }
        fun setFsmBehaviour(fsmBehaviour: Int) = apply { this.fsmBehaviour = fsmBehaviour }
        fun setConnectedTime(connectedTime: Int) = apply { this.connectedTime = connectedTime }
        fun setAdvertiseTimeShort(time: Int) = apply { this.advertiseTimeShort = time }
        fun setAdvertiseTimeLong(time: Int) = apply { this.advertiseTimeLong = time }
        fun setInactiveTime(inactiveTime: Int) = apply { this.inactiveTime = inactiveTime }
        fun setAdvertisingIntervalShort(interval: Int) = apply { this.advertisingIntervalShort = interval }
        fun setAdvertisingIntervalLong(interval: Int) = apply { this.advertisingIntervalLong = interval }
        fun setLedBrightnessSetting(brightness: Int) = apply { this.ledBrightnessSetting = brightness }

        fun build() = FsmParameters(
            commissioned, fsmBehaviour, connectedTime, advertiseTimeShort, advertiseTimeLong,
            inactiveTime, advertisingIntervalShort, advertisingIntervalLong, ledBrightnessSetting
        )
    }
}
