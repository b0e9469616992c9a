/*
 * Declares the callbacks a host receives for peripheral events, each keyed by the device's MAC
 * address string, plus a status enum and a data class pairing an address with a status.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

/**
 * Interface to be implemented for receiving notifications of BLE events associated with the peripheral.
 */
interface BLEListener {
    fun addBLEScanResult(macAddress: String)
    fun onMonitorConnectionError(macAddress: String, state: SAFEDOMESTATUS, msg: String)
    fun onServiceDiscovered(macAddress: String)
    fun onPnPIdRead(macAddress: String, pnpid: String)
    fun onFirmwareRead(macAddress: String, fwver: String)
    fun onBatteryRead(macAddress: String, batterlevel: Int)
    fun onPeriPheralCommissioned(macAddress: String, success: Boolean)
    fun onPeriPheralDeCommissioned(macAddress: String, success: Boolean)
    fun onStateChange(macAddress: String, state: SAFEDOMESTATUS)
    fun onWeakSignalDetected(macAddress: String)
    fun onStrongSignalDetected(macAddress: String)
    fun onOTAUpdateSuccess(macAddress: String)
    fun onOTAUpdateFailed(macAddress: String)
    fun onOTAWriteStatus(macAddress: String, updatedPercent: Int, msg: String, writeFailed: Boolean)
    /**
     * The rssi value is nullable and arrives with the connection flag, so implementations must
     * handle a call that has no reading.
     */
    fun onRssiReceived(macAddress: String, rssi: Int?, isConnected: Boolean)
    fun onRssiReadError(macAddress: String)
    fun onDeviceTurnedOff(macAddress: String)
    fun onBLEGATTimeoutException(macAddress: String, reconnect: Boolean, pnpid: String)

    /**
     * Each status carries a fixed integer code from 1 to 9, which is separate from its ordinal
     * that starts at 0.
     */
    enum class SAFEDOMESTATUS(val value: Int) {
        CONNECTING(1),
        CONNECTED(2),
        DISCONNECTING(3),
        DISCONNECTED(4),
        TURNED_OFF(5),
        TURNED_ON(6),
        BATTERY_DEAD(7),
        BLUETOOTH_OFF(8),
        LOCATION_OFF(9)
    }

    /**
     * Being a data class, two instances with the same address and the same status compare equal.
     */
    data class SafedomeConnectionStatus(val macAddress: String, val status: SAFEDOMESTATUS)
}
