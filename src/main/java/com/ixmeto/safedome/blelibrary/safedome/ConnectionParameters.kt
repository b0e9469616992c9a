package com.ixmeto.safedome.blelibrary.safedome

import com.ixmeto.safedome.blelibrary.util.BluetoothUtils

/**
 * The preferred connection parameters written to the CONNECTION_PARAMETERS characteristic
 * (0x2A31), in the units of the Bluetooth specification: intervals in 1.25 ms steps, the
 * supervision timeout in 10 ms steps. On the air: four 2-byte little-endian values, minimum
 * interval, maximum interval, slave latency, supervision timeout.
 */
data class ConnectionParameters(
    val minimumConnectionInterval: Int,
    val maximumConnectionInterval: Int,
    val slaveLatency: Int,
    val connectionSupervisionTimeout: Int
) {

    fun toByteArray(): ByteArray {
        val bytes = ByteArray(8)
        BluetoothUtils.putIntInByteArray(bytes, 0, minimumConnectionInterval, 2)
        BluetoothUtils.putIntInByteArray(bytes, 2, maximumConnectionInterval, 2)
        BluetoothUtils.putIntInByteArray(bytes, 4, slaveLatency, 2)
        BluetoothUtils.putIntInByteArray(bytes, 6, connectionSupervisionTimeout, 2)
        return bytes
    }

    class Builder {
        private var minimumConnectionInterval = 0
        private var maximumConnectionInterval = 0
        private var slaveLatency = 0
        private var connectionSupervisionTimeout = 0

        fun setMinimumConnectionInterval(interval: Int) = apply { this.minimumConnectionInterval = interval }
        fun setMaximumConnectionInterval(interval: Int) = apply { this.maximumConnectionInterval = interval }
        fun setSlaveLatency(latency: Int) = apply { this.slaveLatency = latency }
        fun setConnectionSupervisionTimeout(timeout: Int) = apply { this.connectionSupervisionTimeout = timeout }

        fun build() = ConnectionParameters(
            minimumConnectionInterval, maximumConnectionInterval, slaveLatency, connectionSupervisionTimeout
        )
    }
}
